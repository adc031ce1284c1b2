/*
 * Hosts the weekly ranking program list and connects it to the ranking store and presenters. The
 * injected store and presenters must be set before loadScreen runs, and playerAction before any
 * item is tapped. loadScreen opens three main-thread subscriptions that are disposed on detach:
 * ranking data fills the list, combined view state and category rebind the refresh and paging
 * callbacks, and errors stop the loading indicators. On detach the list's saved state goes to the
 * presenter.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotterknife.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates

class RankingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val programView: RankingProgramView by bindView(R.id.programView)
    /**
     * The notNull delegate throws IllegalStateException if read before loadScreen assigns it.
     */
    private var screenId: String by Delegates.notNull()
    /**
     * Reading any of these lateinit fields before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rankingStore: RankingStore
    lateinit var rankingAction: RankingPresenter
    lateinit var playerAction: ProgramPlayerPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.ranking_view, this, true)
        programView.emptyMessageRes = R.string.ranking_programs_empty
        programView.onClickItem = { program, sharedElement ->
            playerAction.launch(program, sharedElement)
        }
    }

    override fun onDetachedFromWindow() {
        // Hands the list state to the presenter before the detach disposes the subscriptions.
        rankingAction.emitWeeklyState(programView.saveState())
        super.onDetachedFromWindow()
    }

    fun loadScreen(screenId: String) {
        this.screenId = screenId

        rankingStore.getWeeklyRanking(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // Each emission replaces the shown programs and ends any pull-to-refresh
                    // spinner.
                    programView.showPrograms(it)
                    programView.setRefreshing(false)
                }

        // Fires again whenever either the view state or the category changes, so the refresh and
        // load-next callbacks always capture the latest category.
        Flowables.combineLatest(rankingStore.weeklyRankingViewState(), rankingStore.currentCategory())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe { (state, category) ->
                    programView.refreshAction = {
                        rankingAction.loadWeeklyRanking(screenId, category)
                    }

                    programView.loadNextAction = { page ->
                        rankingAction.loadWeeklyPage(screenId, page, category)
                    }

                    programView.restoreState(state)
                    // An empty state triggers a fresh load for this screen and the current
                    // category.
                    if (state.isEmpty) {
                        rankingAction.loadWeeklyRanking(this.screenId, category)
                    }
                }

        rankingStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // On error, both the paging indicator and the refresh spinner are stopped.
                    programView.cancelLoadMore()
                    programView.setRefreshing(false)
                }
    }
}
