/*
 * Shows the user's followed content as four swipeable pages: programs, upcoming, channels and
 * purchased channels, under a toolbar with cast, settings and search items. onAttach injects the
 * fields, and onCreate fixes a screenId, either restored or newly made. onCreateView builds the
 * pages once, injects each one and starts its loading with that screenId, then connects the pager
 * and tabs. Page selections go to followAction, and each selection also fires a tracking call.
 * While resumed, each refresh from mainStore resets or reloads only the page that followStore
 * reports as selected.
 */
package jp.co.cyberagent.valencia.ui.follow

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.uber.autodispose.AutoDispose
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.util.extensions.setupSearchView
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.view.PagerItem
import jp.co.cyberagent.valencia.util.view.ViewPagerAdapter
import kotlin.properties.Delegates

class FollowFragment: AbstractAppBarFragment() {

    /**
     * Ordinals are used as pager positions, both as adapter keys and in the when branches, so
     * reordering the constants changes page order, refresh targets and tracking together.
     */
    enum class Tab {
        PROGRAM,
        UPCOMING,
        CHANNEL,
        PURCHASE,
    }

    companion object {
        fun newInstance(): FollowFragment = FollowFragment()
    }

    /**
     * The pages are built by hand from the activity, so these injectors fill in their members
     * afterwards in onCreateView.
     */
    @Inject lateinit var programViewInjector: MembersInjector<FollowProgramView>
    @Inject lateinit var upcomingViewInjector: MembersInjector<FollowUpcomingView>
    @Inject lateinit var channelViewInjector: MembersInjector<FollowChannelView>
    @Inject lateinit var subscribedChannelViewInjector: MembersInjector<FollowPurchasedChannelView>
    @Inject lateinit var followAction: FollowPresenter
    @Inject lateinit var followStore: FollowFeedActions
    @Inject lateinit var mainAction: MainActionsImpl
    @Inject lateinit var mainStore: MainOutputsImpl
    @Inject lateinit var googleCastAction: CastPlayer

    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var tabLayout: SmartTabLayout by Delegates.notNull()
    private var viewPager: ViewPager by Delegates.notNull()
    /**
     * Lazy and held by the fragment rather than the view, so it outlives onDestroyView and keeps
     * its pages. The first access needs an attached activity, or the !! throws.
     */
    private val adapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(activity!!)
    }
    private val programView: FollowProgramView by lazy { FollowProgramView(activity!!) }
    private val upcomingView: FollowUpcomingView by lazy { FollowUpcomingView(activity!!) }
    private val channelView: FollowChannelView by lazy { FollowChannelView(activity!!) }
    private val subscribedChannelView: FollowPurchasedChannelView by lazy { FollowPurchasedChannelView(activity!!) }
    /**
     * Passed to every page on load or bind.
     */
    private var screenId: String by Delegates.notNull()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance reuses its saved id, so its pages keep the same id across
        // recreation. A fresh one uses its hashCode as a decimal string.
        screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the fragment is detached there is no view, so it returns null.
        val activity = activity ?: return null

        val view = inflateLayout(R.layout.follow_fragment, inflater, container) ?: return null
        // The top margin equals the status bar height, so the app bar is drawn below the status
        // bar.
        view.applyMargins(0, activity.statusBarHeight(), 0, 0)

        appBar = view.findViewById<View>(R.id.appBar) as AppBarLayout
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        tabLayout = view.findViewById<View>(R.id.tabLayout) as SmartTabLayout
        viewPager = view.findViewById<View>(R.id.viewPager) as ViewPager

        // set up toolbar
        toolbar.inflateMenu(R.menu.menu_first_level)
        // The menu items are wired only while the fragment is added to its activity.
        if (isAdded) {
            val menu = toolbar.menu
            if (menu != null) {
                googleCastAction.attachMenuButton(menu, R.id.menu_cast)
                menu.setupSettingsMenuItem(activity)
                menu.setupSearchView(mainAction)
            }
        }

        // pages are only created once; the adapter survives view recreation
        if (adapter.count == 0) {
            adapter.addItem(Tab.PROGRAM.ordinal,
                PagerItem(R.string.follow_tab_programs, programView))
            adapter.addItem(Tab.UPCOMING.ordinal,
                PagerItem(R.string.follow_tab_upcoming, upcomingView))
            adapter.addItem(Tab.CHANNEL.ordinal,
                PagerItem(R.string.follow_tab_channels, channelView))
            adapter.addItem(Tab.PURCHASE.ordinal,
                PagerItem(R.string.follow_tab_subscription, subscribedChannelView))

            // Each page is injected before its load or bind call below runs.
            programViewInjector.injectMembers(programView)
            upcomingViewInjector.injectMembers(upcomingView)
            channelViewInjector.injectMembers(channelView)
            subscribedChannelViewInjector.injectMembers(subscribedChannelView)

            // Program and channel pages use load, while upcoming and purchase pages use bind, all
            // with the same screenId.
            programView.load(screenId)
            upcomingView.bind(screenId)
            channelView.load(screenId)
            subscribedChannelView.bind(screenId)
        }

        viewPager.adapter = adapter
        // With a limit of 4 and only 4 pages, every page stays alive offscreen. Their content is
        // never torn down by swiping.
        viewPager.offscreenPageLimit = Tab.values().size
        tabLayout.setViewPager(viewPager)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager view is new after each view creation, so this listener is attached once per
        // view.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                followAction.notifyPageSelected(position)
                selectTab(position)
            }
        })
        // onPageSelected does not fire for the starting page, so the initial position is reported
        // by hand.
        followAction.notifyPageSelected(viewPager.currentItem)
    }

    /**
     * withLatestFrom pairs each refresh with the last position emitted by followStore. Refreshes
     * that come before any position has been emitted are dropped. The subscription's lifetime is
     * handed to AutoDispose, scoped to this fragment.
     */
    override fun onResume() {
        super.onResume()

        // scroll the currently selected tab back to the top
        mainStore.refreshes
            .withLatestFrom(followStore.currentSelectedPosition(), BiFunction<Unit, Int, Int> { _, position -> position })
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forFlowable<Int>())
            .subscribe { position ->
                when (position) {
                    // A refresh resets the program and channel pages but reloads the upcoming and
                    // purchase pages. An unknown position does nothing.
                    Tab.PROGRAM.ordinal -> {
                        programView.reset()
                    }
                    Tab.UPCOMING.ordinal -> {
                        upcomingView.reload()
                    }
                    Tab.CHANNEL.ordinal -> {
                        channelView.reset()
                    }
                    Tab.PURCHASE.ordinal -> {
                        subscribedChannelView.reload()
                    }
                }
            }

        // The visible tab is tracked again on every resume, not only when the page changes.
        selectTab(viewPager.currentItem)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // onCreate reads this back, so the pages keep the same screenId after recreation.
        outState.putString("screenId", screenId)
    }

    /**
     * No single screen name is given here; screen tracking happens per tab in selectTab.
     */
    override fun getScreenName(): String? {
        return null
    }

    /**
     * Positions 0 to 3 each fire their own tracking call. Any other index tracks nothing.
     */
    private fun selectTab(index: Int) {
        when(index) {
            Tab.PROGRAM.ordinal -> {
                AppTracking.trackFollowingProgramsScreen()
            }
            Tab.UPCOMING.ordinal -> {
                AppTracking.trackFollowingUpcomingScreen()
            }
            Tab.CHANNEL.ordinal -> {
                AppTracking.trackFollowingChannelsScreen()
            }
            Tab.PURCHASE.ordinal -> {
                AppTracking.trackFollowingSubscriptionScreen()
            }
        }
    }
}
