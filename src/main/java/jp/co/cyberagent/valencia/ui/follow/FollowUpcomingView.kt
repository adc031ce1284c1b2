/*
 * Shows upcoming programs from followed channels in an UpcomingView, wired the same way as the
 * purchased-channel view. bind stores screenId and sets the swipe handler, and must precede
 * attachment, since onAttachedToWindow uses screenId to subscribe to programs and errors and to
 * request a first refresh when nothing is shown. Paging goes through the presenter's
 * loadMoreUpcomingPrograms, and tapping an item launches the player.
 */
package jp.co.cyberagent.valencia.ui.follow

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotterknife.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.view.UpcomingView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import javax.inject.Inject
import kotlin.properties.Delegates

class FollowUpcomingView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    private val upcomingView: UpcomingView by bindView(R.id.upcomingView)
    /**
     * Reading this before bind throws IllegalStateException, which would happen on attach or on
     * the first page request.
     */
    private var screenId: String by Delegates.notNull()
    @Inject
    lateinit var followStore: FollowFeedActions
    @Inject
    lateinit var followAction: FollowPresenter
    @Inject
    lateinit var playerAction: ProgramPlayerPresenter
    @Inject
    lateinit var followingsStore: FollowingStore

    init {
        LayoutInflater.from(context).inflate(R.layout.follow_upcoming_view, this@FollowUpcomingView, true)
        upcomingView.emptyMessageRes = R.string.follow_upcoming_empty
        // The lambda receives the list's paging argument and forwards it unchanged with the
        // current screenId.
        upcomingView.loadNextAction = {
            followAction.loadMoreUpcomingPrograms(screenId, it)
        }
        // The shared element may be null and is handed to the player as is.
        upcomingView.onClickItem = { program: Program,
                                     element: PlayerSharedElement? -> playerAction.launch(program, element) }
    }

    fun bind(screenId: String) {
        this.screenId = screenId
        // The refresh listener uses the bind parameter, so each bind call replaces the listener
        // with one for its own id.
        upcomingView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                followAction.refreshUpcomingPrograms(screenId)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The program stream is subscribed before the refresh below fires, so its first emission
        // fills the list and stops the spinner.
        followStore.fetchFollowingChannelPrograms(screenId).observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@FollowUpcomingView)
                .subscribe({
                    upcomingView.setUpcomings(it)
                    upcomingView.setRefreshing(false)

                })
        followStore.errors().observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@FollowUpcomingView)
                .subscribe({
                    // On an error the list's dispose is called, rather than the paging reset used
                    // by the channel view, and the spinner is cleared.
                    upcomingView.dispose()
                    upcomingView.setRefreshing(false)
                })
        // Only an empty list triggers a refresh, so re-attaching with programs already shown does
        // not request them again.
        if (upcomingView.isEmpty()) {
            followAction.refreshUpcomingPrograms(screenId)
        }
    }

    /**
     * Reload only scrolls to the top and does not fetch anything.
     */
    fun reload() {
        upcomingView.scrollToTop()
    }

}
