/*
 * Fragment showing a project's cheer history as a paged, pull-to-refresh list. Requests go out
 * through projectAction, and results come back from projectStore.projectCheerHistories, which
 * appends each batch to the PROJECT section of sectionAdapter. Scrolling near the end takes the
 * first value of projectStore.errorEvents as a marker and hands it to nextMarkerConsumer, which
 * asks for the next page. Each history batch, and each project-related error seen while resumed,
 * resets that consumer so it can send another marker. The projectId argument must be present,
 * since every load uses it.
 */
package jp.co.cyberagent.valencia.ui.project

import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerHistoryBinder
import jp.co.cyberagent.valencia.ui.project.binder.ProjectCheerHistoryViewType
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class ProjectCheerHistoryFragment : AbstractFragment() {

    private lateinit var title: TextView
    private lateinit var emptyTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var screenId: String

    @Inject
    lateinit var projectAction: ProjectActions
    @Inject
    lateinit var projectStore: ProjectDetailViewModel
    @Inject
    lateinit var mainActions: MainActionsImpl
    @Inject
    lateinit var googleCastAction: CastPlayer

    private lateinit var projectId: String
    private val sectionAdapter = jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter<Category, ProjectCheerHistoryViewType>()

    /**
     * Loads the next page of cheer histories for the received marker.
     */
    private val nextMarkerConsumer = toOnceConsumer { nextMarker: String ->
        projectAction.loadMoreCheerHistory(projectId, nextMarker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before any lifecycle
        // code touches them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        // Keeps the saved screen id when one is stored under "screen_id", otherwise falls back to
        // this instance's hash code.
        screenId = savedInstanceState?.getString("screen_id") ?: hashCode().toString()

        // projectId is only assigned when the argument exists; if it is missing, later loads fail
        // on the uninitialized lateinit.
        arguments?.apply {
            getString("key_projectId")?.let {
                projectId = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when the fragment has no activity or the layout cannot be inflated.
        val activity = activity ?: return null
        val view = inflateLayout(R.layout.project_cheer_history_fragment, inflater, container) ?: return null
        // The top margin equals the status bar height, so the content starts below it.
        view.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)

        title = view.findViewById<View>(R.id.title) as TextView
        emptyTextView = view.findViewById<View>(R.id.emptyTextView) as TextView

        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView

        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener(BackClickListener(activity))
        toolbar.inflateMenu(R.menu.menu_low_level)
        // Menu setup needs the fragment to be attached, since it uses the cast player and the
        // activity.
        if (isAdded) {
            toolbar.menu?.let {
                googleCastAction.attachMenuButton(it, R.id.menu_cast)
                it.setupSettingsMenuItem(activity)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context ?: return

        // Gives the title the shared-element name passed by newInstance, matching the move
        // transition set in onCreate.
        arguments?.getString("key_transition_name", null)?.let {
            ViewCompat.setTransitionName(title, it)
        }

        layoutManager = LinearLayoutManager(ctx)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = sectionAdapter

        // Scroll events pass through recyclerViewPaging(5), keep only the latest under
        // backpressure, and are dropped until the section has items. Each one then takes a single
        // marker from projectStore.errorEvents and passes it to the consumer.
        RxRecyclerView.scrollEvents(recyclerView)
                .recyclerViewPaging(5)
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { !sectionAdapter.isSectionEmpty(Category.PROJECT) }
                .flatMapMaybe { projectStore.errorEvents.firstElement() }
                .unwrapPresentFlowable()
                .to(AutoDispose.with(this).forFlowable<String>())
                .subscribe(nextMarkerConsumer)

        // Refresh clears the section before reloading, so the next batch replaces the old rows
        // instead of being appended after them.
        swipeRefreshLayout.setOnRefreshListener {
            sectionAdapter.removeAll(Category.PROJECT)
            projectAction.loadCheerHistory(projectId)
        }

        projectStore.projectCheerHistories
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<List<ProjectCheerHistory>>())
                .subscribe { histories ->
                    sectionAdapter.addAll(Category.PROJECT, histories.map { ProjectCheerHistoryBinder(ctx, ProjectCheerHistoryViewType.ITEM, it) })
                    emptyTextView.setVisible(histories.isEmpty())
                    swipeRefreshLayout.setRefreshing(false)
                    nextMarkerConsumer.reset()
                }
        // The adapter lives on the fragment, not the view, so a recreated view that still holds
        // rows skips the first load.
        if (sectionAdapter.itemCount == 0) {
            projectAction.loadCheerHistory(projectId)
        }
    }

    override fun onResume() {
        super.onResume()
        // When a project action fails, the consumer is reset so the same page can be requested
        // again on a later scroll.
        projectStore.errors()
                .filter(ProjectActionFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<ErrorEvent>())
                .subscribe {
                    nextMarkerConsumer.reset()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * No screen name is reported for this screen.
     */
    override fun getScreenName(): String? {
        return null
    }

    companion object {
        /**
         * The transition name is optional and only stored when given; the project id is always
         * stored.
         */
        fun newInstance(projectId: String, transitionName: String?): ProjectCheerHistoryFragment {
            return ProjectCheerHistoryFragment().apply {
                arguments = Bundle().apply {
                    transitionName?.let {
                        putString("key_transition_name", it)
                    }
                    putString("key_projectId", projectId)
                }
            }
        }
    }

    /**
     * RecyclerView category
     */
    private enum class Category : jp.satorufujiwara.binder.Section {
        PROJECT;

        /**
         * Section position is the ordinal, so PROJECT is section 0.
         */
        override fun position(): Int {
            return ordinal
        }
    }

}
