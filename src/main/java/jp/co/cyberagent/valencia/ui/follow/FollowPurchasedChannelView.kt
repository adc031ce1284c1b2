/*
 * Lists the user's purchased channels in a ChannelView: attaching subscribes to the
 * followed-channel stream and the store's error stream, and the presenter is asked for refreshes
 * and further pages. bind must run before the view is attached, because onAttachedToWindow reads
 * screenId to subscribe and, if the list is still empty, to request the first refresh. Both
 * results and errors stop the refresh spinner. Tapping a channel switches to its ChannelFragment,
 * with the icon passed along for the change.
 */
package jp.co.cyberagent.valencia.ui.follow

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import kotterknife.bindView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.follow.binder.FollowChannelBinder
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.util.view.ChannelView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import javax.inject.Inject
import kotlin.properties.Delegates

class FollowPurchasedChannelView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    private val channelView: ChannelView by bindView(R.id.channelView)
    /**
     * Delegates.notNull makes any read before bind throw IllegalStateException; the paging lambda,
     * the refresh listener path and onAttachedToWindow all depend on it being set.
     */
    private var screenId: String by Delegates.notNull()
    @Inject
    lateinit var followStore: FollowFeedActions
    @Inject
    lateinit var followAction: FollowPresenter
    @Inject
    lateinit var mainAction: MainActionsImpl

    init {
        LayoutInflater.from(context).inflate(R.layout.follow_purchased_channel_view, this@FollowPurchasedChannelView, true)
        channelView.emptyMessageRes = R.string.follow_subscription_empty
        // The lambda reads screenId only when the list asks for more, so it sees whatever bind
        // stored last.
        channelView.loadNextAction = {
            followAction.loadMorePurchasedChannels(screenId, it)
        }
        // Each binder casts context to Activity, so this view has to be inflated with an Activity
        // context or binding a row throws ClassCastException.
        channelView.onCreateBinder = { channel ->
            FollowChannelBinder((context as Activity),
                    ChannelView.ChannelItemType.CHANNEL,
                    channel,
                    { icon: ImageView ->
                        mainAction.postChangeFragment(ChannelFragment.newInstance(channel, ViewCompat.getTransitionName(icon)),
                                icon)
                    })
        }
    }

    fun bind(screenId: String) {
        this.screenId = screenId
        // The listener captures the bind argument rather than the field, so it keeps the id given
        // to this bind call.
        channelView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                followAction.refreshPurchasedChannels(screenId)

            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing happens before the refresh check below, so the result of that first request
        // reaches the list.
        followStore.fetchFollowedChannelList(screenId).observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@FollowPurchasedChannelView)
                .subscribe({
                    channelView.setChannels(it)
                    channelView.setRefreshing(false)
                })
        followStore.errors().observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this@FollowPurchasedChannelView)
                .subscribe({
                    // An error resets the list's load-next state and clears the spinner; the items
                    // already shown are not replaced.
                    channelView.resetLoadNext()
                    channelView.setRefreshing(false)
                })

        // Only an empty list triggers a refresh, so re-attaching while channels are already
        // displayed does not fetch again.
        if (channelView.isEmpty()) {
            followAction.refreshPurchasedChannels(screenId)
        }
    }

    /**
     * Reload only scrolls back to the top; new data comes from swipe-to-refresh or the empty check
     * on attach.
     */
    fun reload() {
        channelView.scrollToTop()
    }

}
