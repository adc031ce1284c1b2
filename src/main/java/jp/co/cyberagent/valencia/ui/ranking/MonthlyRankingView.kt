/*
 * Monthly counterpart of the daily ranking screen: it fills a RankingProgramView from the store's
 * monthly ranking and routes item clicks to the player presenter. load wires three subscriptions:
 * ranking items update the list, store errors stop both loading indicators, and the first combined
 * monthly view state and category set the refresh and paging actions. That state is then restored,
 * and the first monthly page is requested only when the state is empty. Detaching emits the list
 * state to the presenter through emitMonthlyState.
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

class MonthlyRankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Must be assigned before load is called, and rankingAction also before detach, or the access
     * throws.
     */
    lateinit var rankingStore: RankingStore
    lateinit var rankingAction: RankingPresenter
    lateinit var playerAction: ProgramPlayerPresenter

    private val programView by bindView<RankingProgramView>(R.id.programView)
    /**
     * Delegates.notNull throws IllegalStateException if this is read before load sets it.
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
        // Saves the list state through the presenter before detaching.
        rankingAction.emitMonthlyState(programView.saveState())
        super.onDetachedFromWindow()
    }

    fun load(screenId: String) {
        this.screenId = screenId

        rankingStore
            .getMonthlyRanking(screenId)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe { items ->
                programView.showPrograms(items)
                // Any emission ends a pull-to-refresh in progress.
                programView.setRefreshing(false)
            }

        // Only the first state and category pair is taken, once both sources have emitted; a later
        // category change does not update the actions bound below.
        Flowables
            .combineLatest(rankingStore.monthlyRankingViewState(), rankingStore.currentCategory())
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeMaybeOnDetach(this)
            .subscribe { pair ->
                val (state, category) = pair
                // The lambda captures the category from that pair.
                programView.refreshAction = {
                    rankingAction.loadMonthlyRanking(screenId, category)
                }
                programView.loadNextAction = { page ->
                    rankingAction.loadMonthlyPage(screenId, page, category)
                }
                programView.restoreState(state)
                // Nothing saved yet: load the first page
                if (state.isEmpty()) {
                    // The first monthly page is requested only when there is no saved state to
                    // restore.
                    rankingAction.loadMonthlyRanking(this.screenId, category)
                }
            }

        rankingStore
            .errors()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe {
                // Store errors clear the load-more footer and the refresh indicator.
                programView.cancelLoadMore()
                programView.setRefreshing(false)
            }
    }
}
