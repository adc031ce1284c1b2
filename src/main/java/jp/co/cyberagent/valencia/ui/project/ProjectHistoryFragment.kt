/*
 * Shows a project list with pull-to-refresh, scroll paging and an empty-state message. Requests go
 * out through projectAction keyed by screenId, and lists come back through
 * projectStore.loadProjects. ProjectListConsumer turns each list into binders for the single
 * PROJECT section. Scroll paging and project errors both go through nextMarkerSubject, which the
 * consumer resets after each list. Injection must run first in onCreate, and screenId must be set
 * there before onViewCreated starts requests.
 */
package jp.co.cyberagent.valencia.ui.project

import android.content.Context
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
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.project.binder.ProjectListViewType
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.util.binder.ProjectBinder
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer

class ProjectHistoryFragment : AbstractFragment() {

    @Inject lateinit var googleCastAction: CastPlayer
    @Inject lateinit var projectAction: ProjectActions
    @Inject lateinit var projectStore: ProjectDetailViewModel
    @Inject lateinit var mainAction: MainActionsImpl

    private lateinit var title: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var emptyTextView: TextView
    /**
     * Created with the fragment, not the view, so rows survive view recreation until onDestroy
     * clears them; it holds one section, HistoryKey.PROJECT.
     */
    private val adapter = jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter<HistoryKey, ProjectListViewType>()
    /**
     * The lambda reads screenId only when called, which is after onCreate has set it; reset() is
     * called after each new list and on each project error.
     */
    private val nextMarkerSubject = toOnceConsumer { nextMarker: String ->
        projectAction.loadMoreProjects(screenId, nextMarker)
    }
    private lateinit var screenId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before any later
        // lifecycle method uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Shared element transitions exist only from API 21, so older devices skip the move
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }
        // A saved id is reused after recreation so requests keep the same key; a new fragment
        // falls back to its hashCode as text, e.g. 12345678 becomes "12345678".
        screenId = savedInstanceState?.getString("screen_id") ?: hashCode().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = activity ?: return null
        val layout = inflateLayout(R.layout.project_history_fragment, inflater, container) ?: return null
        layout.applyMargins(0, activity.statusBarHeight(), 0, 0)
        title = layout.findViewById<View>(R.id.title) as TextView
        swipeRefreshLayout = layout.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        recyclerView = layout.findViewById<View>(R.id.recyclerView) as RecyclerView
        emptyTextView = layout.findViewById<View>(R.id.emptyTextView) as TextView
        val toolbar = (layout.findViewById<View>(R.id.toolbar) as Toolbar).apply {
            setNavigationOnClickListener { activity.onBackPressed() }
            inflateMenu(R.menu.menu_low_level)
            // The menu hooks use googleCastAction and the activity, so they run only while the
            // fragment is attached.
            if (isAdded) {
                menu?.let { menu ->
                    googleCastAction.attachMenuButton(menu, R.id.menu_cast)
                    menu.setupSettingsMenuItem(activity)
                }
            }
        }
        return layout
    }

    override fun getScreenName(): String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        // When the caller passed a transition name, it is set on the title so the shared element
        // transition can match it; otherwise nothing is set.
        arguments?.getString("key_transition_name", null)?.apply {
            ViewCompat.setTransitionName(title, this)
        }
        layoutManager = LinearLayoutManager(context)
        recyclerView.apply {
            layoutManager = this@ProjectHistoryFragment.layoutManager
            adapter = this@ProjectHistoryFragment.adapter
        }
        // Scroll events pass recyclerViewPaging with threshold 5 and keep only the latest under
        // backpressure. Nothing passes while the PROJECT section is empty. Each event then takes
        // the first element of projectStore.errorEvents, keeps it only when present and hands the
        // string to nextMarkerSubject.
        RxRecyclerView.scrollEvents(recyclerView)
                .recyclerViewPaging(threshold = 5)
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { !adapter.isSectionEmpty(HistoryKey.PROJECT) }
                .flatMapMaybe { projectStore.errorEvents.firstElement() }
                .unwrapPresentFlowable()
                .to(AutoDispose.with(this).forFlowable<String>())
                .subscribe(nextMarkerSubject)

        // Pull-to-refresh reloads the whole list; the spinner stops when ProjectListConsumer
        // receives the result.
        swipeRefreshLayout.setOnRefreshListener {
            projectAction.loadProjectList(screenId)
        }
        // Results are observed on the main thread because ProjectListConsumer changes views.
        projectStore
                .loadProjects(screenId)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<List<Project>>())
                .subscribe(ProjectListConsumer(context))

        // Loads only when the adapter has no rows, so a recreated view whose fragment still holds
        // data does not refetch.
        if (adapter.itemCount == 0) {
            projectAction.loadProjectList(screenId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed on every resume; any ErrorEvent whose action is a ProjectActions resets
        // nextMarkerSubject.
        projectStore
                .errors()
                .filter(ProjectActionFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable<ErrorEvent>())
                .subscribe { nextMarkerSubject.reset() }
        AppTracking.trackMypageProjectsScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("screen_id", screenId)
    }

    override fun onDestroy() {
        // Rows are released only when the fragment itself is destroyed, matching the adapter's
        // fragment-level lifetime.
        adapter.clear()
        super.onDestroy()
    }

    companion object {

        /**
         * A null transitionName leaves the arguments bundle empty, so onViewCreated sets no
         * transition name.
         */
        fun newInstance(transitionName: String?) = ProjectHistoryFragment().apply {
            arguments = Bundle().apply {
                transitionName?.let { putString("key_transition_name", it) }
            }
        }
    }

    private enum class HistoryKey : jp.satorufujiwara.binder.Section {
        PROJECT;

        /**
         * Section position is the enum ordinal, so PROJECT is at 0.
         */
        override fun position(): Int {
            return ordinal
        }
    }

    /**
     * Receives each full project list for this screen and rebuilds the view state from it.
     */
    private inner class ProjectListConsumer(private val context: Context) : Consumer<List<Project>> {

        override fun accept(t: List<Project>) {
            // The whole section is replaced. Clicking a row posts a ProjectFragment for that
            // project, passing the clicked view and its transition name for the shared element.
            adapter.replaceAll(HistoryKey.PROJECT, t.map { project ->
                ProjectBinder(context, ProjectListViewType.ITEM, project) { iv ->
                    mainAction.postChangeFragment(ProjectFragment.newInstance(project, ViewCompat.getTransitionName(iv)), iv)
                }
            })
            // The empty message shows only for a zero-length list, and any refresh spinner stops.
            emptyTextView.setVisible(t.isEmpty())
            swipeRefreshLayout.isRefreshing = false
            nextMarkerSubject.reset()
        }
    }

    private object ProjectActionFilter : Predicate<ErrorEvent> {

        override fun test(event: ErrorEvent): Boolean {
            return event.action is ProjectActions
        }
    }
}
