/*
 * Shows the followed channels for one screen id in a ChannelView. The init block sets the empty
 * message, the paging callback and a binder for each channel. load stores the screen id and the
 * pull-to-refresh handler. onAttachedToWindow subscribes on the main thread to the channel stream
 * and the error stream, disposes both on detach, and starts a refresh when the list is empty. load
 * and the four lateinit fields must be set before the view is attached, because attaching reads
 * them at once.
 */
package jp.co.cyberagent.valencia.ui.follow

import kotterknife.bindView

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.ui.util.view.ChannelView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import kotlin.properties.Delegates

class FollowChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val channelView: ChannelView by bindView(R.id.channelView)

    /**
     * Delegates.notNull throws if this is read before load assigns it, so paging or attaching
     * before load fails.
     */
    private var screenId: String by Delegates.notNull()

    /**
     * These collaborators are assigned from outside after construction; the init lambdas read them
     * only when invoked, so they only need to be set before the first scroll, click or attach.
     */
    lateinit var followStore: FollowFeedActions

    lateinit var followAction: FollowPresenter

    lateinit var followingsAction: FollowAction

    lateinit var mainAction: MainActionsImpl

    init {
        LayoutInflater.from(context).inflate(R.layout.follow_channel_view, this, true)

        channelView.emptyMessageRes = R.string.follow_channels_empty
        // Forwards the argument ChannelView supplies, together with the stored screen id, so pages
        // are fetched for the current screen.
        channelView.loadNextAction = { followAction.loadMoreFollowingChannels(screenId, it) }
        // The context is cast to Activity, so this view must be inflated from an Activity context
        // or binding an item throws.
        channelView.onCreateBinder = {
            ChannelBinder(context as Activity,
                    ChannelView.ChannelItemType.CHANNEL,
                    channel = it,
                    imageClickListener = { icon ->
                        mainAction.postChangeFragment(ChannelFragment.newInstance(it, ViewCompat.getTransitionName(icon)), icon)
                    },
                    toggleClickListener = { followButton ->
                        followingsAction.follow(it,
                                followButton.isChecked,
                                null,
                                "/followings/channels",
                                "followings",
                                "followChannels") {
                            // The trailing lambda inverts the button's checked state whenever
                            // follow invokes it.
                            followButton.isChecked = !followButton.isChecked
                        }
                    }
            )
        }
    }

    fun load(screenId: String) {
        this.screenId = screenId

        channelView.setOnRefreshListener {
            followAction.refreshFollowingChannels(screenId)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        followStore
                .fetchFollowedChannels(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // Each emission replaces the list and ends any pull-to-refresh spinner.
                    channelView.setChannels(it)
                    channelView.isRefreshing = false
                }

        followStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    // On any error the paging trigger is reset and the spinner is stopped, so a
                    // failed load does not leave the list stuck in a loading state.
                    channelView.resetLoadNext()
                    channelView.isRefreshing = false
                }

        // 初回
        if (channelView.isEmpty()) {
            // A list that already holds items is not refetched when the view is detached and
            // reattached.
            followAction.refreshFollowingChannels(screenId)
        }
    }

    fun reset() {
        // Only the scroll position changes; loaded channels stay as they are.
        channelView.scrollToTop()
    }

}
