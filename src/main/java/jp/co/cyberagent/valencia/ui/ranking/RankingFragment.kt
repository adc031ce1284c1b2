/*
 * Shows a ranking grid with one cell per category, each paired with that category's top channel
 * from the ranking store. Injection happens in onAttach, views are bound in onCreateView, and
 * onViewCreated combines the latest categories, top channels and orientation into CategoryBinder
 * items in a lazily created adapter. Pull-to-refresh and the initial load both call loadChannels,
 * while new data or an error from the ranking store stops the refresh spinner. The adapter lives
 * as long as the fragment instance, so reloading and the entry animation happen only while it is
 * empty.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables

import javax.inject.Inject

import jp.satorufujiwara.binder.Section
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.ranking.binder.CategoryBinder
import jp.co.cyberagent.valencia.ui.ranking.binder.RankingViewType
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator as RecyclerAnimator
import jp.co.cyberagent.valencia.ui.util.extensions.setupSearchView
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

import kotlin.properties.Delegates

class RankingFragment: AbstractAppBarFragment() {
    @Inject
    lateinit var rankingAction: RankingPresenter
    @Inject
    lateinit var rankingStore: RankingStore
    @Inject
    lateinit var mainAction: MainActionsImpl
    @Inject
    lateinit var mainStore: MainOutputsImpl
    @Inject
    lateinit var categoriesAction: CategoryLoader
    @Inject
    lateinit var googleCastAction: CastPlayer
    @Inject
    lateinit var categoriesStore: CategoryStore

    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    /**
     * Created once per fragment instance rather than per view, so items survive view recreation
     * and are released only in onDestroy.
     */
    private val adapter by lazy {
        RecyclerBinderAdapter<RankingSection, RankingViewType>()
    }
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var swipeRefreshLayout: SwipeRefreshLayout by Delegates.notNull()
    private var recyclerAnimator: RecyclerAnimator by Delegates.notNull()
    /**
     * Kept across recreation via the saved state bundle, falling back to this instance's hash code
     * as a string on first creation.
     */
    private var screenId: String by Delegates.notNull()

    companion object {
        fun newInstance(): RankingFragment = RankingFragment()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs after super.onAttach and before any lifecycle method that reads the injected
        // fields.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no activity or inflation fails.
        val activity = activity ?: return null
        val view = inflateLayout(R.layout.ranking_fragment,
                inflater, container) ?: return null
        val context: Context = activity
        // Pushes the whole layout below the status bar by its height.
        view.applyMargins(0, ContextUtils.getStatusBarHeight(context), 0, 0)
        appBar = view.findViewById<View>(R.id.appBar) as AppBarLayout
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
        // set up toolbar
        toolbar.inflateMenu(R.menu.menu_first_level)
        // The cast button, settings item and search view are attached only while the fragment is
        // added.
        if (isAdded) {
            val menu = toolbar.menu
            if (menu != null) {
                googleCastAction.attachMenuButton(menu, R.id.menu_cast)
                menu.setupSettingsMenuItem(activity)
                menu.setupSearchView(mainAction)
            }
        }
        // set up recycler view
        recyclerView.layoutManager = GridLayoutManager(context,
                if (ContextUtils.isTablet(context)) 2 else 3)
        recyclerAnimator = RecyclerAnimator(recyclerView, RecyclerAnimator.AnimationDuration.FAST)

        recyclerView.adapter = adapter

        return view
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        // Emits only after all three sources have produced a value, then again whenever any of
        // them changes; the subscription is tied to this fragment through AutoDispose.
        Flowables.combineLatest(
                categoriesStore.categories,
                rankingStore.rankingTopChannels(),
                mainStore.orientation())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    val (categories, channels, orientation) = it
                    // Pairs each category with the first channel whose category code matches, or
                    // null. For example, categories A and B with channels only in A give (A,
                    // channelA) and (B, null).
                    val channelsPerCategory = categories.map {
                        it to channels.firstOrNull { channel ->
                            it.code == channel.category.code
                        }
                    }
                    // Cleared before the empty check so an empty result still stops the spinner.
                    swipeRefreshLayout.isRefreshing = false
                    // Empty only when there are no categories, in which case categories are
                    // requested and the grid is left unchanged until the store emits again.
                    if (channelsPerCategory.isEmpty()) {
                        categoriesAction.loadCategories()
                        return@subscribe
                    }
                    (recyclerView.layoutManager as GridLayoutManager)
                            .spanCount = if (orientation.isOne()) 2 else 3
                    val categoryItems = channelsPerCategory.map { (category, channel) ->
                        val action: (TextView) -> Unit = { _imageView ->
                            mainAction.postChangeFragment(
                                    RankingDetailFragment.newInstanceForCategory(
                                            category, _imageView.let { ViewCompat.getTransitionName(it) } ),
                                    _imageView)
                        }
                        CategoryBinder(context, RankingViewType.CATEGORY,
                                category, channel, action)
                    }
                    // Replaces the whole category section, and the full notify redraws every cell.
                    adapter.replaceAll(RankingSection.CATEGORY, categoryItems)
                    adapter.notifyDataSetChanged()
                }

        swipeRefreshLayout.setOnRefreshListener {
            rankingAction.loadChannels()
        }

        // True only on first display or after the adapter was cleared, so returning to an existing
        // view neither reloads nor replays the animation.
        if (adapter.itemCount == 0) {
            recyclerAnimator.unlockChildren()
            // Waits for the first child view to attach so the animation starts once rows actually
            // exist.
            RxRecyclerView.childAttachStateChangeEvents(recyclerView).firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forMaybe())
                    .subscribe {
                        recyclerAnimator.animateChildren()
                    }
            rankingAction.loadChannels()
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Each refresh signal from the main screen scrolls the grid back to the top.
        mainStore.refreshes
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    recyclerView.scrollToPosition(0)
                }
        // swipe view の無限 loading を抑止する
        rankingStore.errors()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    swipeRefreshLayout.isRefreshing = false
                }

        // Sends a ranking screen tracking event on every resume.
        AppTracking.trackRankingScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screenId", screenId)
    }

    override fun onDestroy() {
        // Clears the adapter items before the fragment is destroyed.
        adapter.clear()
        super.onDestroy()
    }

    override fun getScreenName(): String? = null

    enum class RankingSection : Section {
        CATEGORY
        ;
        /**
         * Orders sections by declaration order, so CATEGORY is at position 0.
         */
        override fun position(): Int = ordinal
    }
}
