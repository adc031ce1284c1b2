/*
 * Shows one category's upcoming programs in a list and connects it to the program guide flux
 * classes. A host sets the three lateinit collaborators and calls bind before the view is
 * attached. On attach, the view subscribes to the store's program list for its screen key and to
 * its error stream. It then asks the action to load the first page if the list is still empty.
 * Paging, refresh and item clicks are routed back to the action and the player presenter.
 */
package jp.co.cyberagent.valencia.ui.programguide

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotterknife.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore
import jp.co.cyberagent.valencia.ui.util.view.UpcomingView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates

class ProgramGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val upcomingView by bindView<UpcomingView>(R.id.upcomingView)
    /**
     * Both delegates throw if read before bind has set them, and onAttachedToWindow reads them.
     */
    private var category by Delegates.notNull<Category>()
    private var screenId by Delegates.notNull<String>()

    lateinit var programGuideAction: ProgramGuideAction
    lateinit var programGuideStore: ProgramGuideStore
    lateinit var playerAction: ProgramPlayerPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.programguide_upcoming_view, this, true)
        upcomingView.emptyMessageRes = R.string.program_guide_upcomings_empty
        // These lambdas read the lateinit fields only when they run, so the fields may be injected
        // after construction but must be set before the first page request or click.
        upcomingView.loadNextAction = { offset -> programGuideAction.loadProgramsFrom(screenId, category, offset) }
        upcomingView.onClickItem = { program, source -> playerAction.launch(program, source) }
    }

    fun bind(screenId: String, category: Category) {
        // The category id is appended, so bind("guide", a category with id 7) gives the key
        // "guide7". The store subscription and every cache write use this same key, which keeps
        // each category's list separate.
        this.screenId = screenId + category.id
        this.category = category
        upcomingView.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            programGuideAction.loadPrograms(this.screenId, this.category)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing before the load below means the query is already listening when the action
        // writes the first page.
        programGuideStore.programs(screenId)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe({
                upcomingView.setUpcomings(it)
                upcomingView.setRefreshing(false)
            })
        // errors() takes no screen id; on any emission the list is disposed and the refresh
        // spinner is stopped.
        programGuideStore.errors()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe({
                upcomingView.dispose()
                upcomingView.setRefreshing(false)
            })
        // Loading only when empty lets a reattached view keep the items it already shows instead
        // of fetching page one again.
        if (upcomingView.isEmpty()) {
            programGuideAction.loadPrograms(screenId, category)
        }
    }

    fun refresh() {
        // Only reports the screen for tracking; fetching goes through the swipe listener set in
        // bind.
        AppTracking.trackUpcomingProgramsScreen(category)
    }
}
