/*
 * Shows the followed programs for one screen id in a ProgramView. On-air and archive items page
 * separately, and clicking an item starts playback. The wiring matches the channel view: load
 * stores the screen id and the refresh handler, and attaching subscribes to the program and error
 * streams until detach. It also refreshes once when the list is empty. load and the lateinit
 * fields must be set before attachment.
 */
package jp.co.cyberagent.valencia.ui.follow

import kotterknife.bindView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.util.view.ProgramView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates

class FollowProgramView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val programView: ProgramView by bindView(R.id.programView)

    /**
     * Read by both paging lambdas and on attach; reading it before load throws.
     */
    private var screenId: String by Delegates.notNull()

    lateinit var followStore: FollowFeedActions

    lateinit var followAction: FollowPresenter

    lateinit var followingsStore: FollowingStore

    lateinit var playerAction: ProgramPlayerPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.follow_program_view, this, true)

        programView.emptyMessageRes = R.string.follow_programs_empty
        // On-air and archive paging call different presenter methods with the same screen id.
        programView.loadNextOnairAction = { followAction.loadMorePrograms(screenId, it) }
        programView.loadNextArchiveAction = { followAction.loadMoreFollowPrograms(screenId, it) }

        // The thumbnail view is passed to launch together with the program.
        programView.onClickItem = { program, thumb -> playerAction.launch(program, thumb) }
    }

    fun load(screenId: String) {
        this.screenId = screenId

        programView.setOnRefreshListener {
            followAction.refreshPrograms(screenId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        followStore
                .fetchFollowingPrograms(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // Each emission replaces the shown programs and stops the refresh spinner.
                    programView.showPrograms(it)
                    programView.isRefreshing = false
                }

        followStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // Errors reset the paging trigger and stop the spinner, so loading can start
                    // again after a failure.
                    programView.resetLoadTrigger()
                    programView.isRefreshing = false
                }

        // 初回
        if (programView.isEmpty()) {
            // Runs only when the list has no items, so reattaching keeps already loaded programs.
            followAction.refreshPrograms(screenId)
        }
    }

    fun reset() {
        programView.scrollToTop()
    }

}
