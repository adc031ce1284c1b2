/*
 * Builds a program guide screen that shows one ProgramGuideView per category as swipeable tabs.
 * Dependencies are injected in onAttach, views are looked up and the pager adapter is attached in
 * onCreateView, and onViewCreated subscribes to the category store. That subscription asks for a
 * load while the list is empty, then fills the adapter and wires the tabs once. Pages refresh when
 * selected, and the current page refreshes right after the tabs are built. The screenId survives
 * recreation through the saved state and is handed to every page in bind.
 */
package jp.co.cyberagent.valencia.ui.programguide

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
import com.uber.autodispose.AutoDispose

import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout

import kotlin.properties.Delegates

/**
 * 番組表画面。
 * カテゴリごとのタブとViewPagerを利用して [ProgramGuideView] を表示する。
 */
class ProgramGuideFragment : AbstractAppBarFragment() {

    /**
     * Backed by a notNull delegate, so reading it before onCreateView assigns it throws
     * IllegalStateException.
     */
    override var appBar: AppBarLayout by Delegates.notNull()

    /**
     * Applied to each ProgramGuideView built in the category subscription, before bind runs on it.
     */
    lateinit var upcomingViewInjector: MembersInjector<ProgramGuideView>

    private var toolbar by Delegates.notNull<Toolbar>()
    private var title by Delegates.notNull<TextView>()
    private var viewPager by Delegates.notNull<ViewPager>()
    private var tabLayout by Delegates.notNull<SmartTabLayout>()

    /**
     * One id shared by every page of this fragment, passed to each view's bind.
     */
    private var screenId by Delegates.notNull<String>()

    /**
     * Lives as long as the fragment, not its view, so pages built earlier are still present when
     * the view is recreated.
     */
    private val pagerAdapter = ProgramGuidePagerAdapter()

    lateinit var categoriesStore: CategoryStore

    lateinit var categoriesAction: CategoryLoader

    lateinit var googleCastAction: CastPlayer

    override fun getScreenName(): String? {
        return null
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injecting here sets the lateinit fields before onCreate and onViewCreated read them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A first creation uses this object's hashCode as a string; after recreation the value
        // written in onSaveInstanceState is read back, so the id stays the same.
        screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(
                context
            ).inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflateLayout(
            R.layout.programguide_fragment,
            inflater,
            container
        )

        if (rootView != null) {
            val activity = activity
            if (activity != null) {
                // Adds a top margin equal to the status bar height; skipped when no activity is
                // attached.
                rootView.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)
            }

            appBar = rootView.findViewById<View>(R.id.appBar) as AppBarLayout
            title = rootView.findViewById<View>(R.id.title) as TextView
            toolbar = rootView.findViewById<View>(R.id.toolbar) as Toolbar
            viewPager = rootView.findViewById<View>(R.id.viewPager) as ViewPager
            tabLayout = rootView.findViewById<View>(R.id.tabLayout) as SmartTabLayout

            viewPager.adapter = pagerAdapter
            // Pages exist here only when the retained adapter was filled before, e.g. on view
            // recreation; otherwise the subscription wires the tabs after addItems.
            if (pagerAdapter.count > 0) {
                tabLayout.setViewPager(viewPager)
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AbstractActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // Applies the name passed to newInstance to the title for the shared element transition;
        // without it the title keeps its default.
        arguments?.getString("key_transition_name", null)?.let { transitionName ->
            ViewCompat.setTransitionName(title, transitionName)
        }

        // NOTE: カテゴリ一覧が空であれば読み込みを要求し、タブは最初の一回だけ生成する
        categoriesStore.categories
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forFlowable<List<Category>>())
            .subscribe { categories ->
                val context = context ?: return@subscribe

                // TODO: カテゴリ一覧情報の読み込み中か、読み込みに失敗した時に ProgressBar やエラー画面の表示など
                // 何らかの処理をした方が丁寧かも

                if (categories.isEmpty()) {
                    // Returns without building tabs; a later non-empty emission goes through this
                    // handler again and builds them.
                    categoriesAction.loadCategories()
                    return@subscribe
                }

                // Once pages exist, later emissions are ignored, so a changed category list does
                // not change the tabs.
                if (pagerAdapter.count > 0) return@subscribe

                // Builds pages in the list's order, with nameJa as each tab title.
                val items = categories.map { category ->
                    ProgramGuideView(context)
                        .also {
                            // Injection comes before bind so the view's members are set when bind
                            // uses them.
                            upcomingViewInjector.injectMembers(it)
                            it.bind(screenId, category)
                        }
                        .let { programGuideView ->
                            return@map ProgramGuidePagerAdapter.Item(
                                category.nameJa,
                                programGuideView
                            )
                        }
                }
                pagerAdapter.addItems(items)
                // Called after addItems so the tabs are built from the filled adapter.
                tabLayout.setViewPager(viewPager)

                // NOTE: 現在選択されているタブの初回の読み込みを行う
                pagerAdapter.getItem(viewPager.currentItem)?.view?.refresh()
            }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Refreshes on every selection, so swiping back to a page refreshes it again.
                pagerAdapter.getItem(position)?.view?.refresh()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // The menu is inflated even when the fragment is not added; the cast button and settings
        // item are wired only when it is added.
        inflater?.inflate(R.menu.menu_low_level, menu)

        if (!isAdded) {
            return
        }

        menu?.let {
            googleCastAction.attachMenuButton(it, R.id.menu_cast)
            activity?.let { activity -> it.setupSettingsMenuItem(activity) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so a recreated fragment keeps the same screenId.
        outState.putString("screenId", screenId)
    }

    companion object {

        /**
         * @param transitionName タイトルに設定する共有要素の transition name
         */
        @JvmStatic
        fun newInstance(transitionName: String?): ProgramGuideFragment {

            val fragment = ProgramGuideFragment()

            // With a null name the bundle stays empty, so arguments is never null and
            // onViewCreated leaves the title unchanged.
            val args = Bundle().apply {
                if (transitionName != null) {
                    putString("key_transition_name", transitionName)
                }
            }

            fragment.arguments = args

            return fragment
        }
    }
}
