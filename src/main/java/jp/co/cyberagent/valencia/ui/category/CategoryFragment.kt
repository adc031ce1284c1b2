/*
 * Shows one category as three swipeable tabs (programs, upcoming, popular channels) under a
 * toolbar title. The category comes from the arguments, either as a parcelable Category or as an
 * id that is looked up in the categories list, and is passed to categoryAction.selectCategory. The
 * fragment then takes the first category emitted by categoryStore.getCategory to set the title and
 * bind all three tab views. A screenId, kept across saved state, ties the tab views to this screen
 * instance. Each tab shown is reported to AppTracking once the category is known.
 */
package jp.co.cyberagent.valencia.ui.category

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

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.PagerItem
import jp.co.cyberagent.valencia.util.view.ViewPagerAdapter

import kotlin.properties.Delegates

class CategoryFragment : AbstractAppBarFragment() {

  companion object {
    /**
     * Builds the fragment from a full Category; the transition name is stored only when non-null
     * and is later set on the title for the shared-element animation.
     */
    fun newInstance(category: Category, transitionName: String? = null): CategoryFragment = CategoryFragment().apply {
      arguments = Bundle().also { bundle ->
        bundle.putParcelable("category", category)
        transitionName?.let { bundle.putString("key_transition_name", it) }
      }
    }

    /**
     * Builds the fragment from a category id alone; loadCategory then searches the category list
     * for that id.
     */
    fun newInstance(categoryId: String, transitionName: String? = null): CategoryFragment = CategoryFragment().apply {
      arguments = Bundle().also { bundle ->
        bundle.putString("categoryId", categoryId)
        transitionName?.let { bundle.putString("key_transition_name", it) }
      }
    }
  }

  /**
   * The ordinals serve as both the adapter item keys and the page positions that trackPage checks,
   * so this order must match the tab order.
   */
  enum class Tab {
    PROGRAM, UPCOMING, POPULAR_CHANNEL
  }

  @Inject
  lateinit var programViewInjector: MembersInjector<CategoryProgramView>
  @Inject
  lateinit var upcomingViewInjector: MembersInjector<CategoryView>
  @Inject
  lateinit var popularChannelViewInjector: MembersInjector<CategoryPopularChannelView>
  @Inject
  lateinit var categoryAction: CategoryPresenter
  @Inject
  lateinit var categoryStore: CategoryProgramActionCreator
  @Inject
  lateinit var categoriesStore: CategoryStore
  @Inject
  lateinit var programPlayerPresenter: ProgramPlayerPresenter
  @Inject
  lateinit var googleCastAction: CastPlayer

  /**
   * The adapter and tab views are fragment fields, not view fields, so they outlive a destroyed
   * view; activity!! means each may only be touched for the first time while the fragment is
   * attached.
   */
  private val adapter by lazy {
    ViewPagerAdapter(activity!!)
  }

  private val programView by lazy {
    CategoryProgramView(activity!!)
  }

  private val upcomingView by lazy {
    CategoryView(activity!!)
  }

  private val popularChannelView by lazy {
    CategoryPopularChannelView(activity!!)
  }

  /**
   * These view references throw if they are read before onCreateView assigns them.
   */
  override var appBar: AppBarLayout by Delegates.notNull<AppBarLayout>()
  private var toolbar: Toolbar by Delegates.notNull<Toolbar>()
  private var title: TextView by Delegates.notNull<TextView>()
  private var tabLayout: SmartTabLayout by Delegates.notNull<SmartTabLayout>()
  private var viewPager: ViewPager by Delegates.notNull<ViewPager>()
  private var errorText: TextView by Delegates.notNull<TextView>()

  private var screenId: String by Delegates.notNull<String>()
  private var category: Category? = null

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    AndroidSupportInjection.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)

    // Reusing the saved id keeps the tab views tied to the same screen after recreation; a fresh
    // instance falls back to its own hash code.
    screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()

    // アニメーション設定
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflateLayout(R.layout.category_fragment, inflater, container)
    view?.apply {
      activity?.apply {
        applyMargins(0, ContextUtils.getStatusBarHeight(this), 0, 0)
      }
      appBar = findViewById<View>(R.id.appBar) as AppBarLayout
      toolbar = findViewById<View>(R.id.toolbar) as Toolbar
      title = findViewById<View>(R.id.title) as TextView
      tabLayout = findViewById<View>(R.id.tabLayout) as SmartTabLayout
      viewPager = findViewById<View>(R.id.viewPager) as ViewPager
      errorText = findViewById<View>(R.id.errorText) as TextView


      // This block runs once per fragment: when the view is recreated later, the adapter already
      // holds its three items, so the views are not added, injected or loaded again.
      if (adapter.count == 0) {
        adapter.addItem(Tab.PROGRAM.ordinal,
            PagerItem(R.string.category_tab_program, programView))
        adapter.addItem(Tab.UPCOMING.ordinal,
            PagerItem(R.string.category_tab_upcoming, upcomingView))
        adapter.addItem(Tab.POPULAR_CHANNEL.ordinal,
            PagerItem(R.string.category_tab_popular_channel, popularChannelView))
        programViewInjector.injectMembers(programView)
        upcomingViewInjector.injectMembers(upcomingView)
        popularChannelViewInjector.injectMembers(popularChannelView)

        programView.load(screenId)
        upcomingView.bindScreen(screenId)
        popularChannelView.load(screenId)
      }

      viewPager.run {
        setAdapter(this@CategoryFragment.adapter)
        // A limit of 3 keeps every tab page alive while the user swipes.
        offscreenPageLimit = Tab.values().size
      }
      tabLayout.setViewPager(viewPager)
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (activity as AbstractActivity).setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }

    arguments?.apply {
      val transitionName = getString("key_transition_name", null)
      if (transitionName != null) {
        ViewCompat.setTransitionName(title, transitionName)
      }
    }

    // タイトル設定
    categoryStore.getCategory()
        .firstElement()
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(this).forMaybe())
        .subscribe({
          // Only the first emitted category is used. Storing it lets the page listener below track
          // later tab changes, and the current tab is tracked right away.
          this@CategoryFragment.category = it
          title.text = it.nameJa
          programView.bind(it)
          upcomingView.bindCategory(it)
          popularChannelView.bind(it)
          trackPage(viewPager.currentItem, it)
        })

    viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        // Page changes are not tracked until the category has arrived.
        category?.also {
          trackPage(position, it)
        }
      }
    })

    // The lookup runs only on first creation, not when state is restored. If no category can be
    // resolved, the tabs and pager are hidden and the error text is shown.
    if (savedInstanceState == null) {
      loadCategory {
        tabLayout.hide()
        viewPager.hide()
        errorText.show()
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    inflater?.inflate(R.menu.menu_low_level, menu)
    // The menu is inflated even when the fragment is detached, but the cast button and the
    // settings item are set up only while it is added.
    if (!isAdded) {
      return
    }
    menu?.apply {
      googleCastAction.attachMenuButton(this, R.id.menu_cast)
      activity?.apply {
        menu.setupSettingsMenuItem(this)
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString("screenId", screenId)
  }

  /**
   * Tries the parcelable Category first, then the id. The returns inside the inline run and apply
   * blocks leave loadCategory itself, so the final onNotFound runs only when neither argument
   * exists.
   */
  private fun loadCategory(onNotFound: (() -> Unit)?) {
    val category = arguments?.getParcelable<Category>("category")
    category?.run {
      categoryAction.selectCategory(this)
      return
    }
    val categoryId = arguments?.getString("categoryId")
    // Inside apply, this is the id string, so the filter receives the id and AutoDispose has to
    // name the fragment explicitly.
    categoryId?.apply {
      categoriesStore.categories
          .firstElement()
          .map(CategoryIdFilter(this))
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this@CategoryFragment).forMaybe())
          .subscribe {
            // Only the first emitted list is searched; an id with no match in it calls onNotFound.
            val category = it.getOrNull()
            if (category != null) {
              categoryAction.selectCategory(category)
            } else {
              onNotFound?.invoke()
            }
          }
      return
    }
    onNotFound?.invoke()
  }

  /**
   * Returns the category id from either argument form, or null when there are no arguments.
   */
  override fun getScreenName() = arguments?.run {
    getParcelable<Category>("category")?.id ?: getString("categoryId")
  }

  private fun trackPage(position: Int, category: Category) {
    // For example, position 1 equals Tab.UPCOMING.ordinal and tracks the upcoming screen;
    // positions outside the three tabs track nothing.
    when {
      position == Tab.PROGRAM.ordinal -> AppTracking.trackCategoryProgramsScreen(category)
      position == Tab.UPCOMING.ordinal -> AppTracking.trackCategoryUpcomingScreen(category)
      position == Tab.POPULAR_CHANNEL.ordinal -> AppTracking.trackCategoryChannelsScreen(category)
    }
  }

}
