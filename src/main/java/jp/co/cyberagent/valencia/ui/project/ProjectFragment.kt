/*
 * Shows a project's detail screen as one sectioned RecyclerView list driven by reactive streams
 * from ProjectViewModel. The arguments carry either a parcelled Project or only its id, and
 * onCreate opens that project in the view model. onViewCreated then subscribes one stream per
 * section (title, description/inquiry/responsibility, bonuses, supporter ranking, cheer history,
 * my-cheered), and each subscriber rebuilds only its own section in the shared binderAdapter
 * before notifying that section. The shared-element enter transition is postponed in onCreate and
 * is started by thumbnail load callbacks, by the inactive-cheer branch or by onDestroyView.
 * onResume binds project events and turns error events into a network-error prompt, or into the
 * empty message when the server answers 404.
 */
package jp.co.cyberagent.valencia.ui.project

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks

import com.uber.autodispose.AutoDispose

import dagger.MembersInjector
import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Flowables

import javax.inject.Inject

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.ProjectChannel
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.AbstractActivity
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.project.binder.EmptyCheerHistoryBinder
import jp.co.cyberagent.valencia.ui.project.binder.EmptySupporterRankingBinder
import jp.co.cyberagent.valencia.ui.project.binder.MyCheeredBinder
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerHistoryBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectItemViewType
import jp.co.cyberagent.valencia.ui.project.binder.ProjectSection
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitleLandscapeBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinder
import jp.co.cyberagent.valencia.ui.project.binder.ResponsibilityBinder
import jp.co.cyberagent.valencia.ui.project.binder.SupporterRankingBinder
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.SectionTitleBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.ui.util.binder.VerticalSpacerBinder
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.extensions.loadProjectImage
import jp.co.cyberagent.valencia.ui.util.ShareUtil
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.extensions.addListeners
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowable
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isOne
import jp.co.cyberagent.valencia.util.extensions.notifySectionChanged
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.ViewUtils.showNetworkError

class ProjectFragment : AbstractFragment() {

    companion object {

        /**
         * Bundle keys. KEY_PROJECT, KEY_PROJECT_ID and KEY_TRANSITION_NAME are read from the
         * arguments, while KEY_PROJECT_ID and SCREEN_ID are also written to the saved instance
         * state.
         */
        private const val KEY_PROJECT = "key_project"
        private const val KEY_PROJECT_ID = "key_projectId"
        private const val KEY_TRANSITION_NAME = "key_transition_name"
        private const val SCREEN_ID = "screen_id"

        /**
         * Builds the fragment from a full Project. onCreate passes this Project to
         * viewModel.openProjectDetail before calling openProject with its id. transitionName may
         * be null; it is later set as the transition name of whichever thumbnail is shown.
         */
        fun newInstance(
            project: Project,
            transitionName: String? = null
        ): ProjectFragment =
            ProjectFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PROJECT, project)
                    putString(KEY_TRANSITION_NAME, transitionName)
                }
            }

        /**
         * Builds the fragment from an id alone. onCreate then only calls openProject, so the
         * sections appear once the view model emits the project.
         */
        fun newInstance(
            projectId: String,
            transitionName: String? = null
        ): ProjectFragment =
            ProjectFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PROJECT_ID, projectId)
                    putString(KEY_TRANSITION_NAME, transitionName)
                }
            }
    }

    /**
     * Dagger members injectors are handed to binders that are constructed by hand here, so those
     * binders can have their own fields injected.
     */
    @Inject
    lateinit var postScriptBinderInjector: MembersInjector<PostScriptBinder>

    @Inject
    lateinit var inquiryBinderInjector: MembersInjector<ProjectInquiryBinder>

    @Inject
    lateinit var bonusBinderInjector: MembersInjector<ProjectBinder>

    @Inject
    lateinit var titlePortraitBinderInjector: MembersInjector<ProjectTitlePortraitBinder>

    /**
     * Injected in onAttach; every stream and action on this screen goes through this view model.
     */
    @Inject
    lateinit var viewModel: ProjectViewModel

    /**
     * Set in onCreate from the arguments, which must contain KEY_PROJECT or KEY_PROJECT_ID. It is
     * read later by onSaveInstanceState, onViewCreated, onResume and the read-more handler.
     */
    private lateinit var projectId: String

    /**
     * Restored from the saved state, so it stays the same when the fragment is recreated.
     * Otherwise it is this instance's hashCode as a string. It is passed to viewModel.setScreen
     * and to every ProjectBinder.
     */
    private lateinit var screenId: String

    private lateinit var toolbar: Toolbar

    private lateinit var landscapeThumbnail: ImageView

    private lateinit var recyclerView: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var emptyMessage: TextView

    /**
     * Automatic notifications are turned off. Every replace or replaceAll call below is followed
     * by notifySectionChanged for the same section, so only that section is redrawn.
     */
    internal val binderAdapter = RecyclerBinderAdapter<ProjectSection, ProjectItemViewType>().apply { notifyEnabled = false }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injection happens in onAttach, so viewModel and the injectors already exist when
        // onCreate uses them.
        AndroidSupportInjection.inject(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both ids are saved, but onCreate reads back only screenId; projectId is taken from the
        // arguments again.
        outState.putString(KEY_PROJECT_ID, projectId)
        outState.putString(SCREEN_ID, screenId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and to bind the share and cast items.
        setHasOptionsMenu(true)
        // Holds the shared-element enter transition until startPostponedEnterTransition is called
        // from a thumbnail load, from the inactive-cheer branch or from onDestroyView.
        postponeEnterTransition()
        // Transition inflation is used only on Lollipop and later. When the shared-element move
        // transition ends, viewModel.reload is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val sharedElementTransition = TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move)
            sharedElementTransition.addListeners(onEnd = {
                viewModel.reload()
            })
            sharedElementEnterTransition = sharedElementTransition
        }
        // A restored screenId is reused; only a fresh instance generates a new one from its
        // hashCode.
        screenId = savedInstanceState?.getString(SCREEN_ID) ?: hashCode().toString()
        // The Project branch sets the screen, pushes the parcelled project as the detail and then
        // fetches it by id. The return ends onCreate here, so the id-only branch below does not
        // also run.
        arguments?.getParcelable<Project>(KEY_PROJECT)?.let {
            projectId = it.id
            viewModel.setScreen(screenId)
            viewModel.openProjectDetail(it)
            viewModel.openProject(projectId)
            return
        }
        // The id-only branch skips openProjectDetail, because there is no Project object to show
        // yet.
        arguments?.getString(KEY_PROJECT_ID)?.let {
            projectId = it
            viewModel.setScreen(screenId)
            viewModel.openProject(projectId)
        }
    }

    /**
     * The view lookups inside also run only when inflateLayout returns a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflateLayout(R.layout.project_fragment, inflater, container)?.also {

        activity?.apply {
            // Adds a top margin equal to the status bar height, so the toolbar is laid out below
            // the status bar.
            it.applyMargins(0, ContextUtils.getStatusBarHeight(this), 0, 0)
        }

        // These lateinit views are used by the subscriptions in onViewCreated and by the error
        // handler in onResume.
        toolbar = it.findViewById<View>(R.id.toolbar) as Toolbar
        landscapeThumbnail = it.findViewById<View>(R.id.landscapeProjectThumbnail) as ImageView
        recyclerView = it.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeRefreshLayout = it.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        emptyMessage = it.findViewById<View>(R.id.emptyText) as TextView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Everything below runs only when context is non-null. This non-null parameter shadows the
        // fragment property and is what the context.run blocks use.
        context?.let { context ->

            (activity as AbstractActivity).setSupportActionBar(toolbar)

            // The toolbar's navigation icon acts like the system back button of the hosting
            // activity.
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@ProjectFragment.activity?.onBackPressed()
                }
            })

            // With itemAnimator set to null, the per-section change notifications redraw items
            // without change animations.
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = binderAdapter
                itemAnimator = null
            }

            // 引っ張ってリロード
            swipeRefreshLayout.refreshes()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    viewModel.project,
                    BiFunction<Unit, Project, Pair<Unit, Project>> { t, u -> Pair(t, u) }
                )
                .to(AutoDispose.with(this).forFlowable<Pair<Unit, Project>>())
                .subscribe({
                    // A swipe is paired with the latest project emitted so far, and swipes that
                    // come before any project are dropped by withLatestFrom. The same id is then
                    // both reopened and followed again.
                    val project = it.second
                    viewModel.openProject(project.id)
                    viewModel.followProject(project.id)
                })

            // Reload the landscape thumbnail once the enter transition has ended
            Flowables.zip(
                viewModel.orientation,
                viewModel.refreshSignal.toFlowable(BackpressureStrategy.LATEST)
            )
                .firstElement()
                .filter { !it.first.isOne() }
                .flatMap {
                    // This runs at most once. zip pairs the first orientation with the first
                    // refresh signal, firstElement keeps that pair, and the filter drops it when
                    // orientation.isOne() is true. Only then is the first project taken.
                    viewModel.project.firstElement()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe<Project>())
                .subscribe {
                    // Loads landscapeThumbnail again with sizeMode 2 and a placeholder, whereas
                    // the title subscriber below loads it with sizeMode 0.
                    it.loadProjectImage(landscapeThumbnail, sizeMode = 2, usePlaceholder = true)
                }

            // チャンネル
            viewModel.project
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Project>())
                .subscribe { project ->
                    viewModel.openChannel(project.hostProjectChannel.id)
                }

            // Title section. The project is compared only by id and isFinished, and the channel
            // only by isFollowing. For example, an update that changes only the description does
            // not rebuild the title. combineLatest waits until all three streams have emitted.
            Flowables.combineLatest(
                viewModel.project
                    .distinctUntilChanged { project -> Pair(project.id, project.isFinished) },
                viewModel.orientation,
                viewModel.channel
                    .distinctUntilChanged { channel -> channel.isFollowing }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Triple<Project, Int, Channel>>())
                .subscribe { triple ->

                    val (project, orientation, channel) = triple
                    // Opens ChannelFragment and passes the clicked icon, with its transition name,
                    // so the icon can serve as the shared element.
                    val onChannelIconClick = { projectChannel: ProjectChannel, icon: ImageView ->
                        viewModel.openFragment(
                            ChannelFragment.newInstance(
                                projectChannel.id,
                                ViewCompat.getTransitionName(icon)
                            ), icon
                        )
                    }

                    // orientation.isOne() selects the portrait binder, which receives the
                    // injector, the transition name and a load callback. Otherwise the landscape
                    // binder is used, and the separate landscapeThumbnail view carries the image.
                    val titleBinder = if (orientation.isOne()) {
                        context.run {
                            val onFollowClick = viewModel.createToggleFollowHandler(channel, project.id)
                            // May be null when the fragment was created without a transition name.
                            val transitionName = arguments?.getString(KEY_TRANSITION_NAME)
                            // The portrait thumbnail inside the list starts the postponed enter
                            // transition once it has loaded.
                            val onThumbnailLoaded: (View) -> Unit = {
                                startPostponedEnterTransition()
                            }
                            ProjectTitlePortraitBinder(
                                context,
                                titlePortraitBinderInjector,
                                channel,
                                project,
                                onFollowClick,
                                onChannelIconClick,
                                transitionName,
                                onThumbnailLoaded
                            )
                        }
                    } else {
                        // The landscape binder gets no transition name or callback; the transition
                        // is driven by landscapeThumbnail below.
                        context.run {
                            val onFollowClick = viewModel.createToggleFollowHandler(channel, project.id)
                            ProjectTitleLandscapeBinder(
                                context,
                                channel,
                                project,
                                onFollowClick,
                                onChannelIconClick
                            )
                        }
                    }

                    // The TITLE section holds exactly one binder, which is swapped on each
                    // emission.
                    binderAdapter.replace(ProjectSection.TITLE, titleBinder)

                    // In the isOne() case the list binder shows the thumbnail, so the separate
                    // view is hidden.
                    if (orientation.isOne()) {
                        landscapeThumbnail.hide()
                    } else {
                        // サムネイルのロード
                        landscapeThumbnail.run {
                            // Gives this view the transition name passed in the arguments, so the
                            // launching screen's shared element maps onto it.
                            ViewCompat.setTransitionName(
                                this,
                                arguments?.getString(KEY_TRANSITION_NAME)
                            )
                            // The postponed enter transition starts when loadProjectImage invokes
                            // onResult.
                            project.loadProjectImage(
                                this,
                                sizeMode = 0,
                                onResult = {
                                    startPostponedEnterTransition()
                                }
                            )
                            show()
                        }
                    }

                    // Notified after the thumbnail branch, because replace alone does not refresh
                    // the list.
                    binderAdapter.notifySectionChanged(ProjectSection.TITLE)
                }

            // 概要・お問い合わせ・注意事項
            Flowables.combineLatest(
                viewModel.project,
                viewModel.orientation
            )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Pair<Project, Int>>())
                .subscribe {

                    // There is no distinct filter here, so every project or orientation emission
                    // rebuilds all three sections.
                    val project = it.first
                    context.run {

                        // The description section is a divider, a title and the main description,
                        // followed by one dated PostScriptBinder per postscript. For example, two
                        // postscripts give five binders.
                        val descriptionBinders = listOf(
                            DividerBinder(context, ProjectItemViewType.DIVIDER),
                            SectionTitleBinder(
                                context,
                                R.string.project_description_title,
                                ProjectItemViewType.SECTION_TITLE_DESCRIPTION
                            ),
                            PostScriptBinder(context, postScriptBinderInjector, project.description)
                        ) + project.descriptionPostscripts.map {
                            PostScriptBinder(
                                context,
                                postScriptBinderInjector,
                                it.text,
                                it.createdAt
                            )
                        }

                        // replaceAll swaps the whole DESCRIPTION section, so postscripts that were
                        // removed from the project disappear as well.
                        binderAdapter.replaceAll(ProjectSection.DESCRIPTION, descriptionBinders)

                        // The inquiry section is a divider, a title and one ProjectInquiryBinder
                        // built from the whole project.
                        val inquiryBinders = listOf(
                            DividerBinder(context, ProjectItemViewType.DIVIDER),
                            SectionTitleBinder(
                                context,
                                R.string.project_inquiry_title,
                                ProjectItemViewType.SECTION_TITLE
                            ),
                            ProjectInquiryBinder(context, inquiryBinderInjector, project)
                        )

                        binderAdapter.replaceAll(ProjectSection.INQUIRY, inquiryBinders)

                        // The responsibility section is a divider followed by one
                        // ResponsibilityBinder.
                        val responsibilityBinders = listOf(
                            DividerBinder(context, ProjectItemViewType.DIVIDER),
                            ResponsibilityBinder(context, project)
                        )

                        binderAdapter.replaceAll(ProjectSection.RESPONSIBILITY, responsibilityBinders)

                        // One notification per rebuilt section, because the adapter does not
                        // notify on its own.
                        binderAdapter.notifySectionChanged(ProjectSection.DESCRIPTION)
                        binderAdapter.notifySectionChanged(ProjectSection.INQUIRY)
                        binderAdapter.notifySectionChanged(ProjectSection.RESPONSIBILITY)
                    }
                }

            // リターン（特典）
            viewModel.project
                .distinctUntilChanged(Project::bonuses)
                .filter { it.bonuses.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Project>())
                .subscribe { project ->
                    context.run {
                        // Rebuilds only when the bonuses list changes. An empty list is filtered
                        // out upstream, so in that case the BONUS section is neither built nor
                        // cleared.
                        val titleBinders = listOf(
                            DividerBinder(context, ProjectItemViewType.DIVIDER),
                            SectionTitleBinder(
                                context, R.string.project_bonus_title, ProjectItemViewType.SECTION_TITLE
                            )
                        )

                        // A notice is added when any bonus has a non-null limitUserCount. For
                        // example, bonuses with limits null and 10 give a divider, a title, the
                        // notice and two ProjectBinders, which is five items.
                        val hasLimitBonus = project.bonuses.any { it.limitUserCount != null }
                        val bonusBinders = if (hasLimitBonus) {
                            titleBinders + PostScriptBinder(
                                context,
                                postScriptBinderInjector,
                                getString(R.string.project_bonus_notice)
                            )
                        } else {
                            titleBinders
                        }

                        // Each bonus gets its own ProjectBinder, which also carries screenId and
                        // the whole project.
                        binderAdapter.replaceAll(ProjectSection.BONUS, bonusBinders + project.bonuses.map { bonus ->
                            ProjectBinder(
                                context,
                                bonusBinderInjector,
                                screenId,
                                bonus,
                                project
                            )
                        })

                        binderAdapter.notifySectionChanged(ProjectSection.BONUS)
                    }
                }

            // SupporterRanking
            viewModel.project
                .distinctUntilChanged(Project::supporterRanking)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Project>())
                .subscribe { project ->
                    context.run {
                        // A non-empty ranking produces a divider, a title, one binder per entry
                        // and a spacer. Ranks start at 1, because index 0 is passed as 1.
                        if (project.supporterRanking.isNotEmpty()) {
                            binderAdapter.replaceAll(
                                ProjectSection.SUPPORTER_RANKING,
                                listOf(
                                    DividerBinder(context, ProjectItemViewType.DIVIDER),
                                    SectionTitleBinder(
                                        context,
                                        R.string.project_top_supporters,
                                        ProjectItemViewType.SECTION_TITLE
                                    )
                                ) + project.supporterRanking.mapIndexed { index, ranking ->
                                    SupporterRankingBinder(context, index + 1, ranking)
                                } + VerticalSpacerBinder(context, ProjectItemViewType.SPACER, R.dimen.margin_medium)
                            )
                        } else {
                            // With no ranking, the section is removed once endAt has passed.
                            // Otherwise it shows the title with an empty-ranking placeholder.
                            if (DateUtil.isExpired(project.endAt)) {
                                binderAdapter.removeAll(ProjectSection.SUPPORTER_RANKING)
                            } else {
                                binderAdapter.replaceAll(
                                    ProjectSection.SUPPORTER_RANKING,
                                    listOf(
                                        DividerBinder(context, ProjectItemViewType.DIVIDER),
                                        SectionTitleBinder(
                                            context,
                                            R.string.project_top_supporters,
                                            ProjectItemViewType.SECTION_TITLE
                                        ),
                                        EmptySupporterRankingBinder(context)
                                    )
                                )
                            }
                        }

                        // This also covers the removeAll branch, so a removed section disappears
                        // from the list.
                        binderAdapter.notifySectionChanged(ProjectSection.SUPPORTER_RANKING)
                    }
                }

            // 推し客
            Flowables.combineLatest(
                viewModel.history,
                viewModel.channel
            )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Pair<Pair<Project?, Project>, Channel>>())
                .subscribe(CheerSectionConsumer(this, context))

            // マイ推し客
            Flowables.combineLatest(
                viewModel.project,
                viewModel.supporterRanking.toFlowable(BackpressureStrategy.LATEST)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Pair<Project, SupporterRanking>>())
                .subscribe { pair ->
                    val project = pair.first
                    // The supporterRanking stream is converted to a Flowable that keeps the latest
                    // value. Each project or ranking emission replaces the single MY_CHEERED
                    // binder.
                    val supportRanking = pair.second
                    // The MY_CHEERED section holds one binder and is replaced as a whole.
                    binderAdapter.replace(
                        ProjectSection.MY_CHEERED,
                        MyCheeredBinder(
                            context,
                            supportRanking,
                            project
                        )
                    )
                    binderAdapter.notifySectionChanged(ProjectSection.MY_CHEERED)
                }

            // 我が推し客
            viewModel.cheeredBalanceSubject
                .withLatestFrom(
                    viewModel.project,
                    BiFunction<Pair<CheeredBalance, List<CheeredItem>>, Project, Pair<Pair<CheeredBalance, List<CheeredItem>>, Project>> { t, u ->
                        Pair(t, u)
                    }
                )
                .to(AutoDispose.with(this).forFlowable<Pair<Pair<CheeredBalance, List<CheeredItem>>, Project>>())
                .subscribe {
                    // A cheered balance emission is dropped until a project exists. When one is
                    // paired with it, the supporter ranking from the balance is selected and the
                    // project is followed again by id.
                    viewModel.selectSupporter(it.first.first.supporterRanking)
                    viewModel.followProject(it.second.id)
                    // The top supporters come only with the project, so it is loaded again.
                    viewModel.openProject(it.second.id)
                }

            // Progress
            viewModel.loadingSubject.observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Boolean>())
                .subscribe { isRefresh -> swipeRefreshLayout.isRefreshing = isRefresh }

            // Cheer history section. It is rebuilt from scratch on every emitted list.
            viewModel.cheerHistorySubject.observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<List<ProjectCheerHistory>>())
                .subscribe {

                    // An empty list still keeps the subtitle, but without read-more, and adds an
                    // empty-history placeholder.
                    if (it.isNotEmpty()) {

                        // At most three entries are shown, and read-more appears only when there
                        // are more. For example, five entries show the first three with read-more;
                        // exactly three entries show no read-more.
                        val hasNext = it.size > 3
                        val items = it
                            .take(3)
                            .map { history ->
                                ProjectCheerHistoryBinder(context, ProjectItemViewType.CHEER_HISTORY, history)
                            }

                        // Read-more opens ProjectCheerHistoryFragment for this projectId and uses
                        // the clicked TextView's transition name for the shared element.
                        binderAdapter.replaceAll(
                            ProjectSection.CHEER_HISTORY,
                            listOf(
                                SubtitleBinder(
                                    context = context,
                                    viewType = ProjectItemViewType.SECTION_SUB_TITLE,
                                    titleResId = R.string.project_cheer_history_sub_title,
                                    showReadMore = hasNext,
                                    onReadMoreClick = { element: TextView ->
                                        viewModel.openFragment(
                                            ProjectCheerHistoryFragment.newInstance(
                                                projectId,
                                                ViewCompat.getTransitionName(element)
                                            ), element
                                        )
                                    }
                                )
                            ) + items + VerticalSpacerBinder(
                                context,
                                ProjectItemViewType.SPACER,
                                R.dimen.margin_medium
                            )
                        )
                    } else {
                        // In this branch SubtitleBinder is given no read-more flag or handler.
                        binderAdapter.replaceAll(
                            ProjectSection.CHEER_HISTORY,
                            listOf(
                                SubtitleBinder(
                                    context = context,
                                    viewType = ProjectItemViewType.SECTION_SUB_TITLE,
                                    titleResId = R.string.project_cheer_history_sub_title
                                ),
                                EmptyCheerHistoryBinder(context)
                            )
                        )
                    }
                    // Shared by both branches above.
                    binderAdapter.notifySectionChanged(ProjectSection.CHEER_HISTORY)
                }

            // Switches the screen between the list and the empty message.
            viewModel.cheerOpenSubject
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<Boolean>())
                .subscribe { isActive ->
                    val active = isActive
                    // When inactive, the postponed enter transition is started here, the list is
                    // hidden and the empty message is shown. The two section removals that follow
                    // are not notified, and the list is hidden at that point.
                    if (!active) {
                        startPostponedEnterTransition()
                        recyclerView.hide()
                        emptyMessage.show()
                        binderAdapter.removeAll(ProjectSection.MY_CHEERED)
                        binderAdapter.removeAll(ProjectSection.CHEER_HISTORY)
                    } else {
                        emptyMessage.hide()
                        recyclerView.show()
                    }
                }

            // Called once per view creation, after all of the subscriptions above are in place.
            viewModel.followProject(projectId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the error subscription below is created again on every resume.
        viewModel.bindProjectEvents()
        viewModel.errorsSubject.observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<ErrorEvent>())
            .subscribe { errorEvent ->
                swipeRefreshLayout.isRefreshing = false
                // The refresh indicator is cleared first for every error. NETWORK shows a
                // network-error prompt with a RecoverAction. OTHER switches to the empty message
                // only for a RetrofitException whose response code is 404; other codes and other
                // kinds change nothing else.
                when (errorEvent.kind) {
                    ErrorEvent.Kind.NETWORK -> {
                        activity?.let {
                            showNetworkError(it, RecoverAction(errorEvent))
                        }
                    }
                    ErrorEvent.Kind.OTHER -> {
                        // A 404 response means the project is no longer available
                        errorEvent.cause?.let { cause ->
                            if (cause is RetrofitException) {
                                cause.response?.code()?.let { code ->
                                    if (code == 404) {
                                        emptyMessage.show()
                                        recyclerView.hide()
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

        // Tracks the project screen with projectId on every resume.
        AppTracking.trackProjectScreen(projectId)
    }

    /**
     * The menu is cleared and menu_channel_fragment is inflated before the isAdded check. When the
     * fragment is not added, the items stay inflated but unbound.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()
        inflater?.inflate(R.menu.menu_channel_fragment, menu)
        if (!isAdded) {
            return
        }
        menu?.apply {
            // The view model sets up the cast item with id menu_cast.
            viewModel.prepareMenu(this, R.id.menu_cast)

            // Binding Share
            val shareItem = findItem(R.id.menu_share)
            // The share item must have an action view containing shareBtn; the not-null assertion
            // requires it.
            val shareBtn = MenuItemCompat.getActionView(shareItem).findViewById<ImageView>(R.id.shareBtn)!!
            // Share clicks are paired with the latest project through ProjectSelector, and clicks
            // that come before any project are dropped. The subscription ends at DESTROY_VIEW.
            shareBtn.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .withLatestFrom(
                    viewModel.project,
                    ProjectSelector()
                )
                .autoDisposeFlowable(this@ProjectFragment, FragmentLifecycleEvent.DESTROY_VIEW)
                .subscribe {
                    context?.let { context ->
                        ShareUtil.shareProject(context, it)?.run {
                            startActivity(this)
                        }
                    }
                }
        }
    }

    /**
     * Starting the postponed enter transition here means a transition that never got its trigger
     * is not left waiting. The view model's subscriptions are cleared before super.
     */
    override fun onDestroyView() {
        startPostponedEnterTransition()
        viewModel.clearSubscriptions()
        super.onDestroyView()
    }

    /**
     * Keeps only the project from a pair of a click (Unit) and a project, for use with
     * withLatestFrom.
     */
    private class ProjectSelector : BiFunction<Unit, Project, Project> {
        override fun apply(t: Unit, u: Project): Project {
            return u
        }
    }

    /**
     * The screen name is the project id from the arguments, taken from the parcelled Project
     * first, then KEY_PROJECT_ID. It is null when neither is present.
     */
    override fun getScreenName(): String? {
        var screenName: String? = null

        arguments?.apply {
            screenName =
                getParcelable<Project>(KEY_PROJECT)?.id ?: getString(KEY_PROJECT_ID)
        }

        return screenName
    }
}
