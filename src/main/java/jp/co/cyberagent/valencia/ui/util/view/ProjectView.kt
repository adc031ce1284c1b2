package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import com.jakewharton.rxbinding2.support.v7.widget.childAttachStateChangeEvents
import com.jakewharton.rxbinding2.support.v7.widget.dataChanges
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerAdapter
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer

/**
 * A component that shows list of projects.
 */
class ProjectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  SwipeRefreshLayout(context, attrs) {

  /**
   * The callback used to create a binder for the given project.
   */
  var onCreateBinder: ((Project) -> RecyclerBinder<ProjectRowType>)? = null

  /**
   * An action called by this view with the current item count
   * when the next page should be loaded.
   */
  var loadNextAction: ((nextPage: Int) -> Unit)? = null

  /**
   * The string resource shown as empty message if adapter doesn't have any content.
   */
  var emptyMessageRes: Int? = null

  /**
   * The state to restore, set by [setSavedState].
   */
  private var savedState: Bundle? = null

  /**
   * Asks for the next page with the current item count. setProjects and disposeScroll call reset
   * on it before another paging event is handled.
   */
  private val scrollLoader = toOnceConsumer<RecyclerViewPagingEvent> {
    loadNextAction?.invoke(adapter.itemCount)
  }

  private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
  private val emptyView: TextView by bindView(R.id.emptyView)

  private val layoutManager = LinearLayoutManager(context)

  private val adapter = DiffRecyclerAdapter<ProjectItemType, ProjectRowType>()

  private var fastScroller: RecyclerChildAnimator

  init {
    // Inflate first: recyclerView and emptyView are looked up by id inside this layout.
    LayoutInflater.from(context).inflate(R.layout.project_view, this, true)
    adapter.notifyEnabled = false
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    fastScroller = RecyclerChildAnimator(
      recyclerView, RecyclerChildAnimator.AnimationDuration.FAST
    )
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Read on each attach, so emptyMessageRes must be set before the view is attached. With no
    // resource the message is blank.
    emptyView.text = emptyMessageRes?.let { context.getString(it) } ?: ""

    // Paging uses a threshold of 5 items from the end of the list.
    recyclerView.scrollEvents()
      .recyclerViewPaging(5)
      .observeOn(AndroidSchedulers.mainThread())
      .autoDisposeObservableOnDetach(this)
      .subscribe(scrollLoader)

    // Restores the saved scroll state once, on the first data change that leaves items in the
    // adapter, so the position applies to real rows. Later changes never restore again.
    adapter.dataChanges()
      .map { adapter.itemCount }
      .filter { it > 0 }
      .firstElement()
      .observeOn(AndroidSchedulers.mainThread())
      .autoDisposeMaybeOnDetach(this)
      .subscribe {
        // Does nothing unless setSavedState was called before this first non-empty change.
        savedState?.also {
          layoutManager.onRestoreInstanceState(it.getParcelable<Parcelable>(BUNDLE_LAYOUT_MANAGER_STATE))
        }
      }
  }

  /**
   * Update the contents of the adapter with the new set of projects.
   */
  fun setProjects(projects: List<Project>) {
    // Only when the list starts empty: the first rows to attach after this are animated in.
    if (adapter.itemCount == 0) {
      fastScroller.unlockChildren()
      recyclerView.childAttachStateChangeEvents()
        .firstElement()
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeMaybeOnDetach(this)
        .subscribe {
          fastScroller.animateChildren()
        }
    }

    if (projects.isEmpty()) {
      emptyView.show()
    } else {
      emptyView.hide()
    }
    // If onCreateBinder is unset, no binder is made.
    val binders = projects.mapNotNull { onCreateBinder?.invoke(it) }
    adapter.replaceAll(ProjectItemType.PROJECTS, binders)
    adapter.updateLayoutManager(layoutManager)
    // New data arrived, so a further page may be requested.
    scrollLoader.reset()
  }

  /**
   * Resets the scroll loader.
   */
  fun disposeScroll() {
    scrollLoader.reset()
  }

  /**
   * Sets the state to restore into the layout manager.
   */
  fun setSavedState(state: Bundle) {
    savedState = state
  }

  /**
   * Save the current state of the layout manager.
   */
  fun saveState(): Bundle {
    return Bundle().apply {
      putParcelable(BUNDLE_LAYOUT_MANAGER_STATE, layoutManager.onSaveInstanceState())
    }
  }

  /**
   * Defines the section types of the adapter.
   */
  enum class ProjectItemType : Section {
    PROJECTS;

    /**
     * The ordinal is the type value, so reordering the constants changes it.
     */
    override fun position(): Int = ordinal
  }

  /**
   * Defines items types inside the RecyclerView.
   */
  enum class ProjectRowType : ViewType {
    PROJECT;

    override fun viewType(): Int = ordinal
  }

  companion object {

    /**
     * Contains bundle keys.
     */
    private const val BUNDLE_LAYOUT_MANAGER_STATE = "layout_manger_state"
  }
}
