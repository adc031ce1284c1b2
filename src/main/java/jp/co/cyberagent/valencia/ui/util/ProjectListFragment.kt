/*
 * Shows a refreshable, pageable list of projects for one screen, configured through the arguments
 * written by putArguments. Views are bound in onCreateView, then wired in onViewCreated so that
 * paging and refresh call contentAction, while the list is filled from
 * contentStore.projects(screenId) on the main thread. List state survives view destruction in
 * savedViewState and process recreation in the instance-state bundle. While resumed, errors from
 * ContentAction stop the spinner and scroll loading. The four lateinit collaborators must be
 * assigned before onViewCreated runs.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.util.binder.ProjectBinder
import jp.co.cyberagent.valencia.ui.util.view.ProjectView
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.ContextUtils

abstract class ProjectListFragment : AbstractFragment() {

  companion object {}

  lateinit var contentStore: ContentStore
  lateinit var contentAction: ContentAction
  lateinit var commonStore: DispatcherStateSource
  lateinit var mainAction: MainActionsImpl

    /**
     * Holds the list state captured in onDestroyView, so a return from the back stack can restore
     * it when savedInstanceState is null.
     */
    private var savedViewState: Bundle? = null

  private lateinit var projectView: ProjectView
  private lateinit var titleText: TextView
  private lateinit var toolbar: Toolbar

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // setUpViews runs in onAttach, before onCreateView, so it cannot touch projectView, titleText
    // or toolbar yet.
    setUpViews()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      sharedElementEnterTransition =
          TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflateLayout(R.layout.project_list_fragment, inflater, container)
    view?.run {
      activity?.let {
        // Pushes the layout below the status bar; the margin is skipped if there is no activity.
        applyMargins(0, ContextUtils.getStatusBarHeight(it), 0, 0)
      }
      projectView = findViewById(R.id.projectView)!!
      titleText = findViewById(R.id.title)!!
      toolbar = findViewById(R.id.toolbar)!!
    }
    return view
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    val context = context ?: return
    // Without a screen_id argument, nothing is wired or subscribed, and the list stays empty.
    val screenId = arguments?.getString("screen_id") ?: return

    arguments?.getString("transition_name")?.let { ViewCompat.setTransitionName(titleText, it) }
    toolbar.setNavigationOnClickListener {
      activity?.onBackPressed()
    }
    // The view supplies the offset, and paging reuses the same requestQuery as a refresh.
    projectView.loadNextAction = { contentAction.loadNextProjects(screenId, requestQuery, offset = it) }
    projectView.setOnRefreshListener { contentAction.requestProjects(screenId, requestQuery) }
    // The click callback gets the clicked view, and that view's transition name becomes the
    // shared-element name passed to ProjectFragment.
    projectView.onCreateBinder = { project ->
      ProjectBinder(
          context,
          ProjectView.ProjectRowType.PROJECT,
          project,
          { mainAction.postChangeFragment(ProjectFragment.newInstance(project, ViewCompat.getTransitionName(it)), it) }
      )
    }
        (savedInstanceState?.getBundle("project_view_state") ?: savedViewState)?.let {
      // The instance-state bundle takes priority over savedViewState, so a recreated fragment
      // restores from the bundle and a back-stack return restores from the field.
      projectView.setSavedState(it)
    }
    contentStore.projects(screenId)
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(this).forObservable<List<Project>>())
        .subscribe {
          projectView.setProjects(it)
          // Every emission ends a pull-to-refresh, even if the list is unchanged.
          projectView.setRefreshing(false)
        }
  }

    override fun onDestroyView() {
        savedViewState = projectView.saveState()
        super.onDestroyView()
    }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // onSaveInstanceState can run before onCreateView has assigned projectView, so the check
    // avoids an uninitialized-property exception.
    if (::projectView.isInitialized) {
      outState.putBundle("project_view_state", projectView.saveState())
    }
  }

  override fun onResume() {
    super.onResume()
    // Only errors whose action is a ContentAction are handled; they cancel pending scroll loading
    // and hide the spinner.
    commonStore.errors()
        .observeOn(AndroidSchedulers.mainThread())
        .filter { it.action is ContentAction }
        .to(AutoDispose.with(this).forObservable<ErrorEvent>())
        .subscribe {
          projectView.disposeScroll()
          projectView.setRefreshing(false)
        }
  }

  override fun getScreenName(): String? {
    // Prefers the query and falls back to the tag; returns null when neither is set.
    return arguments?.getString("requestQuery")
        ?: arguments?.getString("requestTag")
  }

  /**
   * Read once on first access, so later changes to the arguments are not seen.
   */
  protected val requestQuery: String? by lazy { arguments?.getString("requestQuery") }

  protected val requestTag: String? by lazy { arguments?.getString("requestTag") }

  /**
   * Replaces the whole arguments bundle; the keys must match those read in onViewCreated,
   * getScreenName and the lazy properties.
   */
  protected fun putArguments(screenId: String,
      requestQuery: String?,
      requestTag: String?,
      transitionName: String?
  ) {
    arguments = Bundle().apply {
      putString("requestQuery", requestQuery)
      putString("requestTag", requestTag)
      putString("transition_name", transitionName)
      putString("screen_id", screenId)
    }
  }

  protected abstract fun setUpViews()
}
