/*
 * Builds the discover feed screen: a RecyclerView of program binders fed by Rx streams from the
 * injected feed, account, following and main stores. onCreate fixes a screenId, and that id keys
 * every feed request and the feed subscription. onCreateView assigns the views, which the later
 * callbacks read through notNull delegates, so it must run first. onViewCreated wires paging,
 * pull-to-refresh, rendering and the first load, and onResume adds scroll-to-top and error
 * handling. The shared state that ties these together is the screenIdPairs consumer, the in-feed
 * player's scroll lock and the swipe spinner; each feed emission or error resets or releases them.
 */
package jp.co.cyberagent.valencia.ui.discover

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.uber.autodispose.kotlin.autoDisposable
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.discover.binder.FeedItemType
import jp.co.cyberagent.valencia.ui.discover.binder.FeedProgramBinder
import jp.co.cyberagent.valencia.ui.discover.binder.ProgramLandscapeBinder
import jp.co.cyberagent.valencia.ui.discover.binder.ProgramPortraitBinder
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator as RecyclerAnimator
import jp.co.cyberagent.valencia.ui.util.extensions.setupSearchView
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.ui.util.extensions.showCastIntroOverlay
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import kotlin.properties.Delegates
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

class DiscoverFragment : AbstractAppBarFragment() {
    companion object Companion {
        fun newInstance() = DiscoverFragment()
    }

    @Inject
    lateinit var mainAction: MainActionsImpl

    @Inject
    lateinit var mainStore: MainOutputsImpl

    @Inject
    lateinit var discoverAction: FeedPresenter

    @Inject
    lateinit var discoverStore: FeedController

    @Inject
    lateinit var followingsStore: FollowingStore

    @Inject
    lateinit var userStore: AccountStreams

    @Inject
    lateinit var infeedPlayerInjector: MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>>

    @Inject
    lateinit var infeedPlayerComponentsInjector: MembersInjector<InfeedPresenterFactory>

    @Inject
    lateinit var discoverComponentsInjector: MembersInjector<AdDisposableHolder>

    @Inject
    lateinit var googleCastAction: CastPlayer

    @Inject
    lateinit var playerAction: ProgramPlayerPresenter

    private var infeedPlayer: InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>? = null

    private var initialLoadJob: Job? = null

    // Requests the next page of the feed for the latest sticky id and user id
    private val screenIdPairs =
        toOnceConsumer { (stickyId, userId): Pair<String, String> ->
            infeedPlayer?.lockScroll()

            // The offset passed is the number of FeedProgramBinder items now in FEED; with 20
            // programs shown, 20 is sent. Scroll stays locked until a feed emission, a
            // loadMoreSubject emission or an error unlocks it.
            discoverAction.loadMoreFeed(screenId, adapter.getSectionBinders(DiscoverSection.FEED)
                .count { it is FeedProgramBinder }, stickyId, caBaseId, userId)
        }

    /**
     * These delegates throw if read before onCreateView assigns them, so no listener may touch
     * them earlier.
     */
    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var swipeLayout: SwipeRefreshLayout by Delegates.notNull()
    private var layoutManager: LinearLayoutManager by Delegates.notNull()

    private val recyclerAnimator by lazy {
        RecyclerAnimator(recyclerView, RecyclerAnimator.AnimationDuration.NORMAL)
    }
    /**
     * Read once on first use and then cached for the fragment's life.
     */
    private val caBaseId: String by lazy { ParrotBase.to().deviceId }
    /**
     * The adapter lives as long as the fragment, not the view, so its items survive view
     * recreation until onDestroy clears it.
     */
    private val adapter = jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter<DiscoverSection, FeedItemType>()
    /**
     * Keys this screen's feed data in discoverStore; saved and restored so a recreated fragment
     * reads the same feed.
     */
    private var screenId: String by Delegates.notNull()

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Injection has to finish before onCreateView, which already uses mainAction,
        // googleCastAction and the injectors.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no saved state the hash code becomes the id, for example "123456789"; after
        // recreation the saved value wins.
        screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Returning null here skips onViewCreated, so none of the subscriptions below are set up.
        val activity = activity ?: return null
        val root = inflateLayout(R.layout.discover_fragment, inflater, container) ?: return null

        // Pushes the content down by the status bar height.
        root.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)

        appBar = root.findViewById<View>(R.id.appBar) as AppBarLayout
        toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
        recyclerView = root.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeLayout = root.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout

        toolbar.inflateMenu(R.menu.menu_first_level)
        if (isAdded) {
            toolbar.menu?.let { menu ->
                googleCastAction.attachMenuButton(menu, R.id.menu_cast)

                menu.showCastIntroOverlay(activity)
                menu.setupSettingsMenuItem(activity)
                menu.setupSearchView(mainAction)
            }
        }

        layoutManager = LinearLayoutManager(activity)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        // Attach the in-feed player right away while the feed has no items yet
        if (adapter.itemCount == 0) {
            // The adapter keeps its items across view recreation, so when items are present the
            // player is created instead on the first feed emission.
            infeedPlayer = InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>(discoverAction, discoverStore)
                .apply {
                    infeedPlayerInjector.injectMembers(this)
                    bind(recyclerView)
                }
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val context = context ?: return

        // LATEST keeps only the newest scroll trigger if the consumer falls behind. The filter
        // leaves the first page to the initial load.
        val paging = recyclerView.scrollEvents()
            .recyclerViewPaging(5)
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { !adapter.isSectionEmpty(DiscoverSection.FEED) }

        // withLatestFrom drops paging events until both a sticky id and a present user id have
        // been emitted.
        paging.withLatestFrom(discoverStore.stickyIdSubject,
                userStore.currentUser().distinctUntilChanged().unwrapPresentFlowable().map(User::id)) { _, stickyId, userId ->
            stickyId to userId
        }
            .autoDisposable(this)
            .subscribe(screenIdPairs)

        // DROP discards refresh gestures the consumer cannot take yet. Unlike the initial load
        // this does not wait for a user: an absent one sends a null id.
        swipeLayout.refreshes()
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(userStore.currentUser().distinctUntilChanged()) { _, user -> user }
            .autoDisposable(this)
            .subscribe { user ->
                infeedPlayer?.lockScroll()

                discoverAction.refreshFeed(screenId, caBaseId, user.getOrNull()?.id)
                discoverAction.loadFollowPrograms(screenId)
            }

        // Any change in orientation or feed rebuilds every binder and swaps the whole FEED
        // section.
        Flowables.combineLatest(mainStore.orientation(), discoverStore.feedPrograms(screenId))
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this)
            .subscribe { (orientation, feeds) ->
                val channelClick = { event: LoadChannelEvent ->
                    mainAction.postChangeFragment(ChannelFragment.newInstance(event.channel,
                        event.sharedElement?.let { ViewCompat.getTransitionName(it) }), event.sharedElement)
                }

                val searchTagClick = { tag: String, view: View ->
                    mainAction.postChangeFragment(SearchTagFragment.create(tag, ViewCompat.getTransitionName(view)), view)
                }

                // When orientation.isOne() is true a portrait binder is made, otherwise a
                // landscape one; both get the same click handlers.
                val items = feeds.map { program ->
                    if (orientation.isOne()) {
                        ProgramPortraitBinder(context,
                            infeedPlayerComponentsInjector, program,
                            { playerAction.launch(it.program, it.sharedElement) },
                            channelClick, searchTagClick)
                    } else {
                        ProgramLandscapeBinder(context,
                            infeedPlayerComponentsInjector, program,
                            { playerAction.launch(it.program, it.sharedElement) },
                            channelClick, searchTagClick)
                    }
                }

                adapter.replaceAll(DiscoverSection.FEED, items)
                // Covers the case where the view came back with the adapter already filled and
                // onCreateView skipped the player.
                if (infeedPlayer == null) {
                    infeedPlayer = InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>(discoverAction, discoverStore)
                        .apply {
                            infeedPlayerInjector.injectMembers(this)
                            bind(recyclerView)
                        }
                }

                // Once a page is shown, the consumer is reset, scroll is released and the spinner
                // stops, so the next paging or refresh can run.
                screenIdPairs.reset()
                infeedPlayer?.unlockScroll()
                swipeLayout.isRefreshing = false
            }

        // A load-more emission releases the scroll lock taken in screenIdPairs.
        discoverStore.loadMoreSubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this)
            .subscribe {
                infeedPlayer?.unlockScroll()
            }

        // Each following change reloads the follow programs; the subscriber runs on the io
        // scheduler.
        followingsStore.followingResults
            .observeOn(Schedulers.io())
            .autoDisposable(this)
            .subscribe {
                discoverAction.loadFollowPrograms(screenId)
            }

        // Load the feed once the current user id is known
        if (adapter.isSectionEmpty(DiscoverSection.FEED)) {
            // Runs on CommonPool and suspends until the first present user id arrives.
            // onDestroyView cancels it if the view goes first.
            initialLoadJob = launch(CommonPool) {
                discoverAction.refreshFeed(screenId, caBaseId,
                    userStore.currentUser().unwrapPresentFlowable().map(User::id).awaitFirst())
            }
        }
        // Follow programs load on every view creation, even when the feed is already filled.
        discoverAction.loadFollowPrograms(screenId)
    }

    override fun onResume() {
        super.onResume()

        // Asks the feed presenter for a refresh each time the screen resumes.
        discoverAction.requestRefresh()

        mainStore.refreshes
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this)
            .subscribe {
                // Far down, say first visible item 45, it jumps straight to the top; within 30
                // items it scrolls smoothly.
                if (layoutManager.findFirstVisibleItemPosition() > 30) {
                    recyclerView.scrollToPosition(0)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }

        // An error resets the paging consumer and releases scroll and spinner, so the user can
        // retry by scrolling or pulling.
        discoverStore.errors()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this)
            .subscribe {
                screenIdPairs.reset()

                recyclerAnimator.lockChildren()
                infeedPlayer?.unlockScroll()
                swipeLayout.isRefreshing = false
            }

        AppTracking.trackDiscoveryScreen()
    }

    override fun onPause() {
        // Flushes queued tracking events before the fragment pauses.
        EventTracker.flush()
        super.onPause()
    }

    override fun onDestroyView() {
        // Setting it to null lets the next view or feed emission create a new player bound to the
        // new RecyclerView.
        infeedPlayer?.dispose()
        infeedPlayer = null

        initialLoadJob?.cancel()
        initialLoadJob = null

        // Detaches the retained adapter so it does not stay attached to the destroyed
        // RecyclerView.
        recyclerView.adapter = null

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("screenId", screenId)
    }

    /**
     * This fragment reports no screen name.
     */
    override fun getScreenName(): String? = null

    override fun onDestroy() {
        // Items are cleared only here, when the fragment itself is destroyed, not when its view
        // is.
        adapter.clear()

        super.onDestroy()
    }

    /**
     * A single section, and its position is its ordinal, so FEED is 0.
     */
    enum class DiscoverSection : jp.satorufujiwara.binder.Section {
        FEED;

        override fun position() = ordinal
    }
}
