/*
 * Shows one category's ranking as three tabbed pages (daily, weekly and monthly) in a ViewPager,
 * under a toolbar whose title follows the category that the ranking store emits. Dagger injects
 * members in onAttach. onCreate fixes a screen id, and onCreateView builds the pages and loads
 * each with that id. onViewCreated then picks the requested tab, binds the title and publishes the
 * category from the arguments. Both page selection and onResume report the visible tab together
 * with the current category to tracking. If no category can be resolved, the tabs and pager are
 * hidden and the error text is shown.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.uber.autodispose.kotlin.autoDisposable
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking.trackRankingCategoryScreen
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.view.PagerItem
import jp.co.cyberagent.valencia.util.view.ViewPagerAdapter
import kotlin.properties.Delegates

/**
 * レイアウトにタブアイテムを持つ、ランキングのメインのfragment
 */
class RankingDetailFragment : AbstractAppBarFragment() {

    /**
     * The ranking views are constructed by hand in onCreateView, so these injectors fill their
     * injected members before each view is loaded.
     */
    @Inject
    lateinit var dailyViewInjector: MembersInjector<DailyRankingView>

    @Inject
    lateinit var weeklyViewInjector: MembersInjector<RankingView>

    @Inject
    lateinit var monthlyViewInjector: MembersInjector<MonthlyRankingView>

    /**
     * Receives the resolved category through publishCategory in loadCategory.
     */
    @Inject
    lateinit var rankingAction: RankingPresenter

    /**
     * Its currentCategory stream drives both the toolbar title and the tracked category.
     */
    @Inject
    lateinit var rankingStore: RankingStore

    /**
     * Searched by id when the arguments carry only a category id.
     */
    @Inject
    lateinit var categoriesStore: CategoryStore

    @Inject
    lateinit var screenTracker: ProgramPlayerPresenter

    /**
     * Adds the Cast button to the options menu.
     */
    @Inject
    lateinit var googleCastAction: CastPlayer

    /**
     * Delegates.notNull makes any read before onCreateView assigns these views throw instead of
     * returning null.
     */
    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var title: TextView by Delegates.notNull()
    private var tabLayout: SmartTabLayout by Delegates.notNull()

    private var viewPager: ViewPager by Delegates.notNull()
    private var errorText: TextView by Delegates.notNull<TextView>()
    /**
     * Shared by all three pages and saved in onSaveInstanceState, so recreated pages load with the
     * same id as before.
     */
    private var screenId: String by Delegates.notNull<String>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Runs in onAttach so the injected fields exist before onCreate and onCreateView use them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A fresh fragment uses its own hashCode as a string, for example "123456789"; a restored
        // one reuses the saved string.
        screenId = savedInstanceState?.getString(STATE_SCREEN_ID) ?: hashCode().toString()

        // Shared element transitions only exist from Lollipop on, so older devices skip the move
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition =
                    TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without a host activity no pages can be built, so no view is returned.
        val activity = activity ?: return null
        val root = inflateLayout(R.layout.ranking_detail_fragment, inflater, container) ?: return null
        // The top margin equals the status bar height, which keeps the app bar from sitting
        // underneath it.
        root.applyMargins(0, activity.statusBarHeight(), 0, 0)
        appBar = root.findViewById<View>(R.id.appBar) as AppBarLayout
        toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
        title = root.findViewById<View>(R.id.title) as TextView
        tabLayout = root.findViewById<View>(R.id.tabLayout) as SmartTabLayout
        viewPager = root.findViewById<View>(R.id.viewPager) as ViewPager
        errorText = root.findViewById<View>(R.id.errorText) as TextView

        // Pages are added at each RankingType ordinal, so the pager position 0, 1 or 2 equals the
        // ordinal that parseRankingType and loadRanking rely on.
        viewPager.adapter = ViewPagerAdapter(activity).apply {
            val dailyView = DailyRankingView(activity)
            dailyViewInjector.injectMembers(dailyView)
            dailyView.load(screenId)
            addItem(RankingType.DAILY.ordinal,
                    PagerItem(RankingType.DAILY.titleResId, dailyView))

            val weekView = RankingView(activity)
            weeklyViewInjector.injectMembers(weekView)
            weekView.loadScreen(screenId)
            addItem(RankingType.WEEKLY.ordinal,
                    PagerItem(RankingType.WEEKLY.titleResId, weekView))

            val monthView = MonthlyRankingView(activity)
            monthlyViewInjector.injectMembers(monthView)
            monthView.load(screenId)
            addItem(RankingType.MONTHLY.ordinal,
                    PagerItem(RankingType.MONTHLY.titleResId, monthView))
        }

        // The limit of 3 keeps every page alive while the user swipes, so none is rebuilt and
        // loaded again.
        viewPager.offscreenPageLimit = RankingType.values().size

        // Must follow the adapter assignment so the tab strip can read the pages.
        tabLayout.setViewPager(viewPager)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AbstractActivity).run {
            // The cast throws if the host is not an AbstractActivity. Setting the toolbar as the
            // action bar is what places this fragment's options menu in it.
            setSupportActionBar(toolbar)
        }
        // The category name is shown in the separate title view, so the toolbar's own title stays
        // empty.
        toolbar.title = ""
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // select the tab of the requested ranking type
        arguments?.getString(FRAGMENT_RANKING_TYPE)?.let { typeString ->
            parseRankingType(typeString)?.let { type ->
                viewPager.currentItem = type.ordinal
            }
        }

        // Pairs the title view with the shared element move transition set in onCreate.
        arguments?.getString("key_transition_name", null)?.let {
            ViewCompat.setTransitionName(title, it)
        }

        rankingStore.currentCategory().observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this)
                .subscribe {
                    title.text = it.nameJa
                }

        // The category is resolved and published only on first creation. On restore this is
        // skipped, and the title depends on what rankingStore.currentCategory() emits.
        if (savedInstanceState == null) {
            // The callback is the failure path for when neither the Category argument nor the
            // category id lookup yields a category.
            loadCategory {
                tabLayout.hide()
                viewPager.hide()
                errorText.show()
            }
        }

        // The listener is added after the initial tab is chosen, so that choice does not fire it;
        // onResume handles tracking of the first page.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                loadRanking(position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Tracks the visible tab on every resume, including the first one.
        loadRanking(viewPager.currentItem)
    }

    override fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?) {
        menuInflater?.inflate(R.menu.menu_low_level, menu)

        // A detached fragment has no activity to build the Cast and settings items with.
        if (!isAdded) return

        menu?.let {
            val activity = activity ?: return

            // add Google Cast menu item
            googleCastAction.attachMenuButton(it, R.id.menu_cast)

            it.setupSettingsMenuItem(activity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SCREEN_ID, screenId)
    }

    /**
     * A parcelled Category takes precedence and is published at once. Otherwise the first
     * categories list is searched for the id, and a failed search calls the callback. For example,
     * if the id is "abc" and no category has id "abc", the error view is shown. If there is no id
     * either, the callback runs immediately.
     */
    private fun loadCategory(loadFailedCallback: (() -> Unit)?) {
        (arguments?.getParcelable(FRAGMENT_CATEGORY) as Category?)?.let {
            rankingAction.publishCategory(it)
        } ?: run {
            arguments?.getString(FRAGMENT_CATEGORY_ID)?.let { categoryId ->
                categoriesStore.categories.firstElement()
                        .map { Optional.ofNullable(it.firstOrNull { category -> category.id == categoryId }) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .autoDisposable(this)
                        .subscribe { optional ->
                            optional.getOrNull()?.let {
                                rankingAction.publishCategory(it)
                            } ?: run {
                                loadFailedCallback?.invoke()
                            }
                        }
            }
        } ?: loadFailedCallback?.invoke()
    }

    /**
     * Reports the category id from whichever argument is present, or null when the fragment has no
     * arguments.
     */
    override fun getScreenName(): String? {
        val arguments = this.arguments ?: return null
        return (arguments.getParcelable(FRAGMENT_CATEGORY) as Category?)?.id
                ?: arguments.getString(FRAGMENT_CATEGORY_ID)
    }

    /**
     * Unrecognised strings give null, which leaves the pager on its default first tab.
     */
    private fun parseRankingType(typeString: String): RankingType? {
        return when (typeString) {
            FRAGMENT_TYPE_DAILY -> RankingType.DAILY
            FRAGMENT_TYPE_WEEKLY -> RankingType.WEEKLY
            FRAGMENT_TYPE_MONTHLY -> RankingType.MONTHLY
            else -> null
        }
    }

    // tracks the screen of the selected ranking tab for the current category
    private fun loadRanking(position: Int) {
        // Takes only the current category emitted first and runs tracking on the IO scheduler. For
        // example, position 1 maps to "weekly" and is tracked together with that category. A
        // position outside 0 to 2 tracks nothing.
        rankingStore.currentCategory().firstElement()
                .observeOn(Schedulers.io())
                .subscribe { category ->
                    val trackingEventType = when (position) {
                        RankingType.DAILY.ordinal -> FRAGMENT_TYPE_DAILY
                        RankingType.WEEKLY.ordinal -> FRAGMENT_TYPE_WEEKLY
                        RankingType.MONTHLY.ordinal -> FRAGMENT_TYPE_MONTHLY
                        else -> null
                    }
                    trackingEventType?.let {
                        trackRankingCategoryScreen(category, it)
                    }
                }
    }

    /**
     * Declaration order sets both the tab order and the pager positions, so reordering these
     * entries changes which page each type string selects.
     */
    enum class RankingType(val titleResId: Int) {
        DAILY(R.string.ranking_tab_daily),
        WEEKLY(R.string.ranking_tab_weekly),
        MONTHLY(R.string.ranking_tab_monthly)
    }

    companion object {

        /**
         * These argument keys are read again in loadCategory, getScreenName and onViewCreated.
         */
        const val FRAGMENT_CATEGORY_ID = "categoryId"
        const val FRAGMENT_CATEGORY = "category"
        const val FRAGMENT_RANKING_TYPE = "rankingType"

        /**
         * Accepted values for the ranking type argument; the same strings are sent to tracking.
         */
        const val FRAGMENT_TYPE_DAILY = "daily"
        const val FRAGMENT_TYPE_WEEKLY = "weekly"
        const val FRAGMENT_TYPE_MONTHLY = "monthly"

        private val STATE_SCREEN_ID = "screenId"

        /**
         * make a new instance fragment for new instance category
         * @param category to show ranking
         */
        fun newInstanceForCategory(category: Category, transitionName: String?): RankingDetailFragment {
            // Carries the full Category and no ranking type, so the daily tab opens first.
            val fragment = RankingDetailFragment()
            val arguments = Bundle()
            arguments.putParcelable(FRAGMENT_CATEGORY, category)

            transitionName?.let {
                arguments.putString("key_transition_name", it)
            }
            fragment.arguments = arguments

            return fragment
        }

        /**
         * make a new instance fragment for new instance category
         * @param categoryId to show ranking
         *
         * @param type to detect which ranking type to show
         * Use FRAGMENT_TYPE_XXX to init ranking type
         */
        fun newInstance(categoryId: String, type: String? = null): RankingDetailFragment {
            // Only the id is stored, so loadCategory must look the category up, and the error view
            // appears if it is not found.
            val fragment = RankingDetailFragment()
            val arguments = Bundle()
            arguments.putString(FRAGMENT_CATEGORY_ID, categoryId)
            type?.let {
                arguments.putString(FRAGMENT_RANKING_TYPE, it)
            }
            fragment.arguments = arguments

            return fragment
        }
    }
}
