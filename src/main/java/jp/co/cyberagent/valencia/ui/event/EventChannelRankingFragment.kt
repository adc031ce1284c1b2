/*
 * Shows the channel ranking list for one event and opens a channel screen when a ranking's
 * thumbnail is tapped. onCreate reads the event id from the arguments, passes it to the view model
 * with a screen id, and starts a load. onViewCreated connects the RecyclerView to the adapter and
 * subscribes to the view model's ranking and refreshing streams. Each ranking list that arrives
 * replaces the adapter's single section with one binder per ranking. onResume subscribes to
 * errors, which stop the refresh spinner and can reveal the empty text.
 */
package jp.co.cyberagent.valencia.ui.event

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.uber.autodispose.AutoDispose
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.event.binder.EventChannelRankingBinder
import jp.co.cyberagent.valencia.ui.event.binder.EventListItemType
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.show

class EventChannelRankingFragment : AbstractFragment() {

    /**
     * Receives each ranking list from the view model's flowable on the main thread. The generic
     * value is cast back to a list of rankings before the section is rebuilt.
     */
    class RankingLoadConsumer<T> internal constructor(
            private val fragment: EventChannelRankingFragment,
            private val context: Context) : Consumer<T> {

        override fun accept(eventRankings: T) {
            accept(eventRankings as List<EventRanking>)
        }

        fun accept(list: List<EventRanking>) {
            // Each ranking becomes one ITEM binder, and its click handler captures that ranking,
            // so a tap opens the matching channel.
            val binders = list.map { val itemType: EventListItemType = EventListItemType.ITEM;var handler : (ImageView) -> Unit = RankingThumbnailClickHandler(it, this);EventChannelRankingBinder(context ,itemType ,it,handler)}
            // replaceAll swaps out the whole section, so a reload or a pull-to-refresh shows only
            // the latest list instead of appending to it.
            fragment.adapter.replaceAll(RankingChannelType.CHANNEL_RANKING, binders)
        }

        /**
         * Holds the consumer only to reach its fragment's view model when a thumbnail is tapped.
         */
        private class RankingThumbnailClickHandler internal constructor(
                private val ranking: EventRanking,
                private val consumer: EventChannelRankingFragment.RankingLoadConsumer<*>) : (ImageView) -> Unit{

            override fun invoke(imageView: ImageView) {
                // The tapped image's transition name is passed to the new ChannelFragment, and the
                // image itself goes to openChannel, so the shared-element transition can pair the
                // two views.
                consumer.fragment.viewModel.openChannel(ChannelFragment.newInstance(ranking.channelId, ViewCompat.getTransitionName( imageView)), imageView)
            }

        }


    }

    @Inject
    lateinit var viewModel: EventChannelRankingViewModel

    /**
     * Created with the fragment rather than the view, so its items outlive view recreation;
     * onViewCreated relies on this to skip a reload.
     */
    private val adapter = RecyclerBinderAdapter<RankingChannelType, EventListItemType>()

    private lateinit var screenId: String
    private lateinit var eventId: String

    private lateinit var titleView: TextView
    private lateinit var emptyTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var layoutManager: LinearLayoutManager

    override fun getScreenName(): String? =
        null

    /**
     * The list has a single section, and its position is its ordinal, so CHANNEL_RANKING is 0.
     */
    private enum class RankingChannelType private constructor() : Section {
        CHANNEL_RANKING;

        override fun position(): Int =
            ordinal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything below touches viewModel.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 21) {
            // Uses the platform move transition for the shared-element enter animation; it is only
            // set on API 21 and above.
            this.sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        // The saved screen id is restored so the view model keeps reading the same store key after
        // recreation. On first creation the hash code is used, e.g. 12345 becomes "12345".
        screenId = savedInstanceState?.getString(ARGS_SCREEN_ID) ?: hashCode().toString()
        val arguments = arguments
        if (arguments != null) {
            val bundle = arguments
            val eventId = bundle.getString(KEY_EVENT_ID)
            if (eventId != null) {
                this.eventId = eventId
                // setIds has to run before loadPage, because loadPage reads both ids.
                viewModel.setIds(screenId, this.eventId)
                viewModel.loadPage(MAX_COUNT)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val activity = activity ?: return null

        val view = inflateLayout(R.layout.event_channel_ranking_fragment, inflater, container) ?: return null
        // Offsets the content by the status bar height
        view.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)
        titleView = view.findViewById<View>(R.id.title) as TextView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        emptyTextView = view.findViewById<View>(R.id.emptyTextView) as TextView
        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar

        // The toolbar's navigation icon acts like the system back button.
        toolbar.setNavigationOnClickListener(NavigationClickListener(activity))
        toolbar.inflateMenu(R.menu.menu_low_level)
        // The cast button and settings item are only set up while the fragment is attached. If the
        // menu is null, the view is returned without them.
        if (isAdded) {
            val menu2 = toolbar.menu
            if (menu2 == null) return view
            viewModel.setupCastMenu(menu2, R.id.menu_cast)
            menu2.setupSettingsMenuItem(activity)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return

        val arguments = arguments
        if (arguments != null) {
            // The caller's transition name goes on the title, so the shared-element enter
            // transition animates into the title view.
            val transitionName = arguments.getString(KEY_TRANSITION_NAME, null)
            if (transitionName != null) {
                ViewCompat.setTransitionName(titleView, transitionName)
            }
        }

        layoutManager = LinearLayoutManager(context)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Pull-to-refresh requests the same MAX_COUNT as the first load.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.loadPage(MAX_COUNT)
            }
        })

        // AutoDispose ties each of these subscriptions to the fragment's lifecycle, and observeOn
        // keeps adapter and spinner updates on the main thread.
        viewModel.ranking
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<List<EventRanking>>())
                .subscribe(RankingLoadConsumer<Any>(this, context))
        viewModel.refreshing
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe(Consumer<Boolean> { swipeRefreshLayout.setRefreshing(it) })

        // The adapter is empty on first creation, so a load is requested here as well; after the
        // view is recreated with items still held, no request is made.
        if (adapter.itemCount == 0) {//Refresh
            viewModel.loadPage(MAX_COUNT)
        }
    }

    override fun onResume() {
        super.onResume()

        // Makes the view model emit false on refreshing whenever a ranking list or an error
        // arrives.
        viewModel.loadRanking()
        viewModel.errors
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe(Consumer<ErrorEvent> { (_, _, kind) ->
                    swipeRefreshLayout.setRefreshing(false)
                    // Every error stops the spinner, but the empty text is shown only for the
                    // OTHER kind.
                    if (kind == ErrorEvent.Kind.OTHER) {
                        emptyTextView.show()
                    }
                })


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the screen id that onCreate reads back on recreation.
        outState.putString(ARGS_SCREEN_ID, screenId)
    }

    override fun onDestroy() {
        // Empties the adapter and clears the view model's subscriptions when the fragment is
        // destroyed.
        adapter.clear()
        viewModel.dispose()
        super.onDestroy()
    }

    private class NavigationClickListener internal constructor(private val activity: FragmentActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    companion object {

        /**
         * Passed as the page argument to every load.
         */
        private val MAX_COUNT = 100
        private val KEY_EVENT_ID = "key_eventId"
        private val KEY_TRANSITION_NAME = "key_transition_name"
        private val ARGS_SCREEN_ID = "screen_id"

        /**
         * The transition name is optional. When it is null, the key is left out and onViewCreated
         * leaves the title's transition name unchanged.
         */
        fun newInstance(eventId: String, transitionName: String?): EventChannelRankingFragment {
            val fragment = EventChannelRankingFragment()

            val args = Bundle()
            if (transitionName != null) {
                args.putString(KEY_TRANSITION_NAME, transitionName)
            }
            args.putString(KEY_EVENT_ID, eventId)
            fragment.setArguments(args)
            return fragment
        }
    }
}
