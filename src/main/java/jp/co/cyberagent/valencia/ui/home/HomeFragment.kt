/*
 * Shows the home screen as one RecyclerView list divided into enum sections, and a binder fills
 * each section. onCreateView sets up the toolbar menu. It adds the rows that load their own
 * content, but only while the fragment-held adapter is still empty. onViewCreated subscribes to
 * the view model's recommended programs and tags, and replaces those sections whenever a new list
 * arrives. It then calls load, which asks the presenter for every kind of data. A screenId created
 * in onCreate and kept in saved state keys the program requests and the attention row. The in-feed
 * player is created for each view and disposed in onDestroyView.
 */
package jp.co.cyberagent.valencia.ui.home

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
import android.widget.TextView
import com.uber.autodispose.AutoDispose
import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Tag
import jp.co.cyberagent.valencia.ui.AbstractAppBarFragment
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.home.binder.AllAttentionProgramsBinder
import jp.co.cyberagent.valencia.ui.home.binder.EmptyRecommendProgramBinder
import jp.co.cyberagent.valencia.ui.home.binder.HomePickupBannerBinder
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeCategoryBinder
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeRecommendProgramBinder
import jp.co.cyberagent.valencia.ui.home.binder.PortraitCategoryBinder
import jp.co.cyberagent.valencia.ui.home.binder.PortraitRecommendProgramBinder
import jp.co.cyberagent.valencia.ui.home.binder.RecommendProgramBinder
import jp.co.cyberagent.valencia.ui.home.binder.RecommendViewType
import jp.co.cyberagent.valencia.ui.home.binder.SubtitleBinder
import jp.co.cyberagent.valencia.ui.home.binder.TagBinder
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import jp.co.cyberagent.valencia.ui.util.extensions.setupSearchView
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import kotlin.properties.Delegates
import kotterknife.bindView

/**
 * The home tab: pickup banners, trending (attention) programs, recommended programs, categories
 * and tags, one section each, keyed by screenId.
 */
class HomeFragment : AbstractAppBarFragment() {

    /**
     * newInstance passes no arguments, because the screenId is created in onCreate rather than
     * passed in.
     */
    companion object {
        fun newInstance(): HomeFragment = HomeFragment()

        /** Recommended programs asked for per load. */
        private const val COUNT_RECOMMEND = 10
    }

    // Set by HomeFragment_MembersInjector; the binders and the player apply them to what they create.
    lateinit var pickupBannerBinderInjector: MembersInjector<HomePickupBannerBinder>
    lateinit var portraitBinderInjector: MembersInjector<PortraitCategoryBinder>
    lateinit var landscapeBinderInjector: MembersInjector<LandscapeCategoryBinder>
    lateinit var attentionProgramBinderInjector: MembersInjector<AllAttentionProgramsBinder>
    internal lateinit var infeedPlayerInjector: MembersInjector<InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>>
    lateinit var infeedPlayerComponentsInjector: MembersInjector<InfeedPresenterFactory>
    /**
     * homeAction sends the requests (loads and refresh), and homeStore supplies the streams the
     * results come back on. The in-feed player is given both.
     */
    lateinit var homeAction: HomePresenter
    lateinit var homeStore: HomeViewModel
    lateinit var googleCastAction: CastPlayer
    lateinit var mainAction: MainActionsImpl
    lateinit var mainStore: MainOutputsImpl
    lateinit var playerAction: ProgramPlayerPresenter

    /**
     * The views are looked up again in each onCreateView. With Delegates.notNull, reading one
     * before it is set throws IllegalStateException.
     */
    override var appBar: AppBarLayout by Delegates.notNull()
    private var toolbar: Toolbar by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()
    private var swipeLayout: SwipeRefreshLayout by Delegates.notNull()

    /**
     * This field holds a controller only between onCreateView and onDestroyView. Each new view
     * gets a new controller bound to it.
     */
    private var infeedPlayer: InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>? = null

    /** Held by the fragment, so the rows outlive view recreation. */
    private val adapter = RecyclerBinderAdapter<HomeSection, RecommendViewType>()
    private var screenId: String by Delegates.notNull()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injecting here fills the lateinit fields before onCreate and onCreateView read them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored so a recreated fragment reads the same cached rows; a fresh one uses its hash code.
        screenId = savedInstanceState?.getString("screenId") ?: hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When this returns null, the fragment has no view, so onViewCreated is not called and no
        // subscriptions or loads start.
        val activity = activity ?: return null
        val view = inflateLayout(R.layout.home_fragment, inflater, container) ?: return null

        appBar = view.findViewById<View>(R.id.appBar) as AppBarLayout
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeLayout = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout

        toolbar.inflateMenu(R.menu.menu_first_level)
        // The cast button, the settings item and the search view are wired only if the toolbar
        // exposes a menu after inflation.
        toolbar.menu?.let { menu ->
            googleCastAction.attachMenuButton(menu, R.id.menu_cast)
            menu.setupSettingsMenuItem(activity)
            menu.setupSearchView(mainAction)
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The same fragment-held adapter is attached to every new RecyclerView, so rows built
        // before the view was destroyed appear again immediately.
        recyclerView.adapter = adapter

        // The rows that load their own content are added once; the adapter survives view recreation.
        if (adapter.itemCount == 0) {
            // The RECOMMEND and TAG sections are not added here. The subscriptions in
            // onViewCreated fill them as their data arrives.
            adapter.add(HomeSection.PICKUP_BANNER, HomePickupBannerBinder(activity, pickupBannerBinderInjector))
            adapter.add(HomeSection.ATTENTION_LABEL, SubtitleBinder(activity, R.string.home_attention_programs))
            adapter.add(HomeSection.ATTENTION, AllAttentionProgramsBinder(activity, attentionProgramBinderInjector, screenId))
            adapter.add(HomeSection.RECOMMEND_LABEL, SubtitleBinder(activity, R.string.home_recommend_programs))
            adapter.add(HomeSection.PROGRAM_GUIDE, ProgramGuideBinder(activity, ::openProgramGuide))
            adapter.add(HomeSection.CATEGORY_LABEL, SubtitleBinder(activity, R.string.home_categories))
            // The portrait or landscape category binder is chosen by isPortrait, and each variant
            // gets its own members injector.
            adapter.add(HomeSection.CATEGORY,
                    if (isPortrait()) PortraitCategoryBinder(activity, portraitBinderInjector)
                    else LandscapeCategoryBinder(activity, landscapeBinderInjector))
        }

        infeedPlayer = InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>(homeAction, homeStore)
                .apply {
                    // The controller is given its injected members before bind attaches it to the
                    // new RecyclerView.
                    infeedPlayerInjector.injectMembers(this)
                    bind(recyclerView)
                }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context, the refresh listener, both subscriptions and the first load are all
        // skipped.
        val context = context ?: return

        // A pull to refresh first notifies the presenter and then repeats every load request. The
        // spinner is turned off only in the recommended-programs subscriber below, when a new list
        // arrives.
        swipeLayout.setOnRefreshListener {
            homeAction.onRefresh()
            load()
        }

        // Each emitted list replaces the whole RECOMMEND section. An empty list shows a single
        // empty-state row; otherwise there is one binder per program, so three programs give three
        // rows.
        homeStore.fetchRecommendPrograms(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { programs ->
                    swipeLayout.isRefreshing = false
                    if (programs.isEmpty()) {
                        adapter.replace(HomeSection.RECOMMEND, EmptyRecommendProgramBinder(context))
                    } else {
                        adapter.replaceAll(HomeSection.RECOMMEND, programs.map { recommendBinder(context, it) })
                    }
                }

        // An empty tag list removes both the label and the tag row, so the label never appears
        // without tags. A non-empty list replaces both, and one TagBinder shows the whole list.
        homeStore.getTagSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { tags ->
                    if (tags.isEmpty()) {
                        adapter.removeAll(HomeSection.TAG_LABEL)
                        adapter.removeAll(HomeSection.TAG)
                    } else {
                        adapter.replace(HomeSection.TAG_LABEL, SubtitleBinder(context, R.string.home_tags))
                        adapter.replace(HomeSection.TAG, TagBinder(context, tags, ::openTag))
                    }
                }

        // The first load runs once both subscriptions are in place, and each pull to refresh
        // repeats it.
        load()
    }

    /**
     * This subscription is created again on each resume and is ended through the fragment's
     * AutoDispose scope, which is the same scope the other subscriptions use.
     */
    override fun onResume() {
        super.onResume()
        // Reselecting the tab scrolls back to the top.
        mainStore.refreshes
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { recyclerView.smoothScrollToPosition(0) }
        // Screen tracking is sent on every resume, not only the first time the screen is shown.
        jp.co.cyberagent.valencia.ui.app.AppTracking.trackHomeScreen()
    }

    override fun onDestroyView() {
        // The player is disposed before the list is released. Setting the RecyclerView's adapter
        // to null detaches the long-lived adapter from the old view.
        infeedPlayer?.dispose()
        infeedPlayer = null
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screenId", screenId)
    }

    override fun onDestroy() {
        // Rows are dropped only when the fragment itself is destroyed, which matches the adapter's
        // fragment-wide lifetime.
        adapter.clear()
        super.onDestroy()
    }

    /**
     * Returns null. Home screen tracking is sent from onResume instead.
     */
    override fun getScreenName(): String? = null

    /**
     * Sends four separate requests: banners, programs for this screenId, up to COUNT_RECOMMEND
     * (10) recommended programs, and tags. None of them returns anything here. Recommended
     * programs and tags come back through the homeStore streams subscribed in onViewCreated.
     */
    private fun load() {
        homeAction.loadPickupBanners()
        homeAction.loadPrograms(screenId)
        homeAction.loadRecommendPrograms(screenId, COUNT_RECOMMEND)
        homeAction.loadTags()
    }

    private fun recommendBinder(context: Context, program: Program): RecommendProgramBinder {
        // A program tap launches the player with the event's shared element view.
        val onClickItem = { event: LoadProgramEvent -> playerAction.launch(event.program, event.sharedElement) }
        // A channel tap opens ChannelFragment with the shared element's transition name, or with
        // null when the event carries no shared element.
        val onClickChannel = { event: LoadChannelEvent ->
            mainAction.postChangeFragment(ChannelFragment.newInstance(event.channel,
                    event.sharedElement?.let { ViewCompat.getTransitionName(it) }), event.sharedElement)
        }
        // Both variants receive the same arguments. Only the orientation at the moment the binder
        // is built decides which one is used.
        return if (isPortrait()) {
            PortraitRecommendProgramBinder(context, infeedPlayerComponentsInjector, program, onClickItem, onClickChannel)
        } else {
            LandscapeRecommendProgramBinder(context, infeedPlayerComponentsInjector, program, onClickItem, onClickChannel)
        }
    }

    private fun openTag(tag: Tag, view: View) {
        // The new fragment gets the tapped view's transition name, and postChangeFragment gets the
        // view itself as the shared element.
        mainAction.postChangeFragment(SearchTagFragment.create(tag.name, ViewCompat.getTransitionName(view)), view)
    }

    /** The program guide, its title taking the row's text as shared element. */
    private fun openProgramGuide(view: View) {
        mainAction.postChangeFragment(ProgramGuideFragment.newInstance(ViewCompat.getTransitionName(view)), view)
    }

    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    private fun isPortrait() = resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE

    /** Sections in the order the rows are shown. */
    enum class HomeSection : Section {
        PICKUP_BANNER,
        ATTENTION_LABEL,
        ATTENTION,
        RECOMMEND_LABEL,
        RECOMMEND,
        PROGRAM_GUIDE,
        CATEGORY_LABEL,
        CATEGORY,
        TAG_LABEL,
        TAG;

        /**
         * Each section's position is its ordinal, so PICKUP_BANNER is 0 and TAG is 9. Inserting a
         * constant shifts every later position.
         */
        override fun position(): Int = ordinal
    }
}

/**
 * The home list's program guide row: a tap opens the guide, the row's text being its shared element.
 */
internal class ProgramGuideBinder(
    context: Context,
    private val onClickFunc: (view: View) -> Unit
) : RecyclerBinder<RecommendViewType>(context, RecommendViewType.PROGRAM_GUIDE) {

    override fun layoutResId(): Int = R.layout.home_program_guide_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ProgramGuideViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val guideText = (holder as ProgramGuideViewHolder).programGuideText
        // The listener is set again on every bind. It passes guideText rather than the row, so
        // openProgramGuide reads that text view's transition name.
        holder.itemView.setOnClickListener { onClickFunc(guideText) }
    }

    class ProgramGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * kotterknife looks this view up in itemView lazily, on first access.
         */
        val programGuideText: TextView by bindView(R.id.programGuideText)
    }
}
