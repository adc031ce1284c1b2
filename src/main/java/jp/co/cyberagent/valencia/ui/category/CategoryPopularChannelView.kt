/*
 * Shows a list of popular channels for one category and connects the list's paging, icon taps and
 * follow toggles to the injected presenters. Channel lists and errors arrive as streams from
 * categoryStore and are drawn on the main thread. The four lateinit properties must be set first.
 * Then load(screenId) must run before bind(category), because bind reads screenId and the
 * callbacks read both values. bind fetches the first page only when the list is still empty.
 */
package jp.co.cyberagent.valencia.ui.category

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotterknife.bindView

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.category.binder.ChannelWithRankingBinder
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.util.view.ChannelView
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.view.ToggleIconButton

import kotlin.properties.Delegates

class CategoryPopularChannelView : FrameLayout {

    /**
     * This and the three properties below must be assigned from outside before load or bind runs;
     * reading one unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var categoryAction: CategoryPresenter
    lateinit var categoryStore: CategoryProgramActionCreator
    lateinit var mainAction: MainActionsImpl
    lateinit var followingsAction: FollowAction

    private val channelView: ChannelView by bindView(R.id.channelView)
    /**
     * With Delegates.notNull, reading screenId before load, or category before bind, throws
     * IllegalStateException.
     */
    private var screenId: String by Delegates.notNull()
    private var category: Category by Delegates.notNull()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.category_popular_channel_view, this, true)

        channelView.emptyMessageRes = R.string.category_popular_channel_empty

        // ChannelView calls this with a page number. The lambda reads screenId and category only
        // when it runs, so paging must not start before both load and bind.
        channelView.loadNextAction = { page ->
            categoryAction.loadChannelsFrom(screenId, category, page)
        }

        // Each channel gets a binder with two handlers. Tapping the icon opens ChannelFragment,
        // using the icon's transition name for the shared-element change. Tapping follow sends the
        // button's current checked state along with a path and labels built from category.code.
        channelView.onCreateBinder = { channel: Channel ->

        val action = { icon: ImageView ->
            mainAction.postChangeFragment(
                    ChannelFragment.newInstance(channel, ViewCompat.getTransitionName(icon)), icon)
        }

        val follow = { followButton: ToggleIconButton ->
            followingsAction.follow(
                    channel,
                    followButton.isChecked,
                    null,
                    "/category/${category.code}/channels",
                    "category",
                    "category_${category.code}_populality",
                    // restores the previous toggle state
                    onFailure = { followButton.setChecked(!followButton.isChecked) })

        }

            ChannelWithRankingBinder(context as Activity, channel, action, follow) }
    }

    /**
     * Pull-to-refresh reloads through loadChannels with no page argument, unlike paging, which
     * uses loadChannelsFrom. It reads category when it fires, so a refresh before bind throws.
     */
    fun load(screenId: String) {

        this.screenId = screenId

        channelView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                categoryAction.loadChannels(screenId, category)
            }
        })
    }

    fun bind(category: Category) {

        this.category = category

        // Each call to bind subscribes again. A new channel list replaces what ChannelView shows
        // and stops the refresh spinner.
        categoryStore.getChannels(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe { channelView.setChannels(it); channelView.setRefreshing(false) }

        // On an error, the paging trigger is reset so the same page can be requested again, and
        // the spinner stops.
        categoryStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe { channelView.resetLoadNext(); channelView.setRefreshing(false) }

        // Content already shown is not fetched again when the view is bound again; pull-to-refresh
        // is the way to reload it.
        if (channelView.isEmpty()) {
            categoryAction.loadChannels(screenId, category)
        }
    }
}
