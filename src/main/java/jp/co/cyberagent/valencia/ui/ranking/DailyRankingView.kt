/*
 * Shows a daily ranking list in an inflated RankingProgramView, driven by a RankingStore and
 * RankingPresenter that callers must assign before load runs. load subscribes to ranking items,
 * which fill the list, and to store errors, which clear the loading indicators. It also reads one
 * pair of saved view state and current category, binds refresh and paging to that category,
 * restores the state and requests the first page only when the state is empty. On detach the list
 * state is handed back to the presenter.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates
import kotterknife.bindView

class DailyRankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Must be set before load; rankingAction is also read on detach, and an unset lateinit throws
     * on access.
     */
    lateinit var rankingStore: RankingStore
    lateinit var rankingAction: RankingPresenter
    lateinit var playerAction: ProgramPlayerPresenter

    private val programView by bindView<RankingProgramView>(R.id.programView)
    /**
     * Assigned only in load, so reading it before then throws IllegalStateException.
     */
    private var screenId: String by Delegates.notNull()

    init {
        LayoutInflater.from(context).inflate(R.layout.ranking_view, this, true)
        programView.apply {
            emptyMessageRes = R.string.ranking_programs_empty
            onClickItem = { program, sharedElement ->
                playerAction.launch(program, sharedElement)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Passes the list's saved state to the presenter before the view leaves the window.
        rankingAction.emitDailyState(programView.saveState())
        super.onDetachedFromWindow()
    }

    fun load(screenId: String) {
        this.screenId = screenId

        rankingStore
            .getDailyRanking(screenId)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe { items ->
                programView.showPrograms(items)
                // Each items emission also ends any pull-to-refresh in progress.
                programView.setRefreshing(false)
            }

        // firstElement emits once both sources have produced a value and then stops, so later
        // category changes do not rebind refresh or paging here.
        Flowables
            .combineLatest(rankingStore.dailyRankingViewState(), rankingStore.currentCategory())
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeMaybeOnDetach(this)
            .subscribe { pair ->
                val (state, category) = pair
                // The category is captured from that first pair, so every refresh and page request
                // uses it.
                programView.refreshAction = {
                    rankingAction.loadDailyRanking(screenId, category)
                }
                programView.loadNextAction = { page ->
                    rankingAction.loadDailyPage(screenId, page, category)
                }
                programView.restoreState(state)
                // Nothing saved yet: load the first page
                if (state.isEmpty()) {
                    // this.screenId holds the same value as the screenId parameter used in the
                    // lambdas above.
                    rankingAction.loadDailyRanking(this.screenId, category)
                }
            }

        rankingStore
            .errors()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe {
                // On an error, both the paging footer and the refresh indicator are cleared.
                programView.cancelLoadMore()
                programView.setRefreshing(false)
            }
    }
}
