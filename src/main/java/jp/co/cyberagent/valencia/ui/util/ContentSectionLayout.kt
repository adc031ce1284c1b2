/*
 * A RelativeLayout base that lists channels, on-air, upcoming and archive programs and projects
 * from a content store in one RecyclerView, with at most five rows per kind plus a title row and
 * dividers. Subclasses supply the store, the actions, the views, the follow strings and the
 * read-more handlers. bind(screenId) subscribes to the store's streams and turns each emission
 * into adapter sections. request(...) then asks contentAction to load data, which comes back
 * through those same streams. bind must run before request, since request reads the
 * LinearLayoutManager that bind installs, and setSavedState must come before attach for the scroll
 * position to be restored.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.support.v7.widget.dataChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProjectBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.util.extensions.Quintet
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType

abstract class ContentSectionLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

  /**
   * position() returns the ordinal, so reordering or inserting constants changes the value each constant
   * reports.
   */
  enum class SectionType : Section {
    /**
     * Declaration order is the position each section reports, and the constants run title, items,
     * divider for each content kind in turn.
     */
    CHANNEL_TITLE,
    CHANNEL,
    CHANNEL_DIVIDER,
    ONAIR_PROGRAM_TITLE,
    ONAIR_PROGRAM,
    ONAIR_DIVIDER,
    UPCOMING_TITLE,
    UPCOMING,
    UPCOMING_DIVIDER,
    ARCHIVE_PROGRAM_TITLE,
    ARCHIVE_PROGRAM,
    ARCHIVE_DIVIDER,
    PROJECT_TITLE,
    PROJECT;

    override fun position() = ordinal
  }

  /**
   * viewType() returns the ordinal, so the same ordering rule applies here as for SectionType.
   */
  enum class ItemType : ViewType {
    CHANNEL,
    ONAIR_PROGRAM,
    UPCOMING,
    ARCHIVE_PROGRAM,
    PROJECT,
    DIVIDER,
    SECTION_LABEL;

    override fun viewType() = ordinal
  }

  companion object {}

  /**
   * Subclass-provided collaborators: contentStore feeds every observable in bind and request,
   * contentAction issues the loads, and the other three handle row clicks and follow toggles.
   */
  abstract var contentStore: ContentStore
  abstract var contentAction: ContentAction
  abstract var playerAction: ProgramPlayerPresenter
  abstract var followingsAction: FollowAction
  abstract var mainAction: MainActionsImpl
  /**
   * These three strings are passed unchanged as screen, page and location to
   * followingsAction.follow when a channel's follow button is toggled.
   */
  abstract val followPagePath: String
  abstract val followCategory: String
  abstract val followAt: String
  abstract val recyclerView: RecyclerView
  abstract val swipeRefreshLayout: SwipeRefreshLayout?
  abstract val emptyText: TextView?
  open var recyclerAnimation = true

  /**
   * One adapter is shared by all the subscriptions in bind, keyed by SectionType, so each stream
   * only touches its own sections.
   */
  protected val adapter = DiffRecyclerAdapter<SectionType, ItemType>()
  /**
   * Lazy because recyclerView is abstract and is only reliably available after the subclass has
   * constructed, not during this base constructor.
   */
  private val recyclerAnimator by lazy { RecyclerChildAnimator(recyclerView, RecyclerChildAnimator.AnimationDuration.FAST) }
  /**
   * Assigned in bind; reading it earlier throws UninitializedPropertyAccessException.
   */
  protected lateinit var layoutManager: LinearLayoutManager

  /**
   * Read each time the all-empty check emits true, so it can be changed after bind.
   */
  var emptyMessage: String? = null
  /**
   * Held until the adapter first gets items after attach, then handed to the layout manager.
   */
  private var savedState: Bundle? = null

  /**
   * These handlers receive the TextView of a section's subtitle row when its read-more part is
   * clicked.
   */
  abstract protected fun onClickReadMoreChannel(view: TextView)

  abstract protected fun onClickReadMoreOnairProgram(view: TextView)

  abstract protected fun onClickReadMoreUpcoming(view: TextView)

  abstract protected fun onClickReadMoreArchiveProgram(view: TextView)

  abstract protected fun onClickReadMoreProject(view: TextView)

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Restoring is deferred to the first data change that leaves the adapter non-empty. Restoring
    // into an empty list would have no rows to scroll to. The key must match the one written by
    // saveState.
    adapter.dataChanges()
        .map { adapter.itemCount }
        .filter { it > 0 }
        .firstElement()
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeMaybeOnDetach(this)
        .subscribe {
          savedState?.let {
            recyclerView.layoutManager?.onRestoreInstanceState(it.getParcelable<Parcelable>("layout_manger_state"))
          }
        }
  }

  /**
   * Each of the five content streams drives its own title and item sections here. Two combined
   * streams then manage the dividers and the empty text.
   */
  open fun bind(screenId: String) {
    layoutManager = LinearLayoutManager(context)
    recyclerView.layoutManager = layoutManager

    recyclerView.adapter = adapter
    // The item animator is turned off, so only the adapter's own change handling and
    // recyclerAnimator affect how rows appear.
    recyclerView.itemAnimator = null

    // Bind Channel View Data
    val channelObservable = contentStore.channels(screenId)
        .filter { it.isNotEmpty() }
    channelObservable
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe {
          // The read-more label appears only when the list has more rows than are shown. For
          // example, 7 channels show the label and the first 5, while exactly 5 show no label.
          val isShowLabel = it.size > 5
          adapter.add(SectionType.CHANNEL_TITLE, SubtitleBinder(context, ItemType.SECTION_LABEL, R.string.content_subtitle_channel, isShowLabel) { onClickReadMoreChannel(it) })
          // Each binder captures its own channel. A tap opens ChannelFragment with the tapped
          // view's transition name. The follow toggle passes the button's new checked state, and
          // flipping it back on failure keeps the button in line with the server.
          adapter.replaceAll(
              SectionType.CHANNEL,
              it.take(5).map { channel ->
                ChannelBinder(context, ItemType.CHANNEL, channel, { view ->
                  mainAction.postChangeFragment(
                      ChannelFragment.newInstance(channel, android.support.v4.view.ViewCompat.getTransitionName(view)),
                      view
                  )
                }, { button ->
                  followingsAction.follow(
                      channel,
                      button.isChecked,
                      program = null,
                      screen = followPagePath,
                      page = followCategory,
                      location = followAt,
                      onFailure = {
                        // Toggle the checked state back
                        button.isChecked = !button.isChecked
                      }
                  )
                })
              })
          // Called after every section change, as each of the other stream handlers also does.
          adapter.updateLayoutManager(layoutManager)
        }

    // Bind OnAir View Data
    val onAirProgramObservable = contentStore.onairPrograms(screenId)
        .filter { it.isNotEmpty() }
    onAirProgramObservable
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe {
          val isShowLabel = it.size > 5
          adapter.add(SectionType.ONAIR_PROGRAM_TITLE, SubtitleBinder(context, ItemType.SECTION_LABEL, R.string.content_subtitle_onair_program, isShowLabel) { onClickReadMoreOnairProgram(it) })
          // All three program kinds build the same ProgramBinder and differ only in ItemType and
          // section. A tap hands the program and the tapped element to the player presenter.
          adapter.replaceAll(
              SectionType.ONAIR_PROGRAM,
              it.take(5).map { program ->
                ProgramBinder(context, ItemType.ONAIR_PROGRAM, program, { element ->
                  playerAction.launch(program, element)
                })
              })
          adapter.updateLayoutManager(layoutManager)
        }

    // Bind Upcoming View Data
    val upcomingProgramObservable = contentStore.upcomings(screenId)
        .filter { it.isNotEmpty() }
    upcomingProgramObservable
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe {
          // Same five-row cap and read-more rule as the channel section.
          val isShowLabel = it.size > 5
          adapter.add(SectionType.UPCOMING_TITLE, SubtitleBinder(context, ItemType.SECTION_LABEL, R.string.content_subtitle_upcoming, isShowLabel) { onClickReadMoreUpcoming(it) })
          adapter.replaceAll(
              SectionType.UPCOMING,
              it.take(5).map { program ->
                ProgramBinder(context, ItemType.UPCOMING, program, { element ->
                  playerAction.launch(program, element)
                })
              })
          adapter.updateLayoutManager(layoutManager)
        }

    // Bind Archive View Data
    val archiveProgramObservable = contentStore.archivePrograms(screenId)
        .filter { it.isNotEmpty() }
    archiveProgramObservable
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe {
          // Same five-row cap and read-more rule as the channel section.
          val isShowLabel = it.size > 5
          adapter.add(SectionType.ARCHIVE_PROGRAM_TITLE, SubtitleBinder(context, ItemType.SECTION_LABEL, R.string.content_subtitle_archive_program, isShowLabel) { onClickReadMoreArchiveProgram(it) })
          adapter.replaceAll(
              SectionType.ARCHIVE_PROGRAM,
              it.take(5).map { program ->
                ProgramBinder(context, ItemType.ARCHIVE_PROGRAM, program, { element ->
                  playerAction.launch(program, element)
                })
              })
          adapter.updateLayoutManager(layoutManager)
        }

    // Bind Project View Data
    val projectObservable = contentStore.projects(screenId)
        .filter { it.isNotEmpty() }
    projectObservable
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe {
          // Same five-row cap and read-more rule as the channel section.
          val isShowLabel = it.size > 5
          adapter.add(SectionType.PROJECT_TITLE, SubtitleBinder(context, ItemType.SECTION_LABEL, R.string.content_subtitle_project, isShowLabel) { onClickReadMoreProject(it) })
          // Project rows open ProjectFragment using the tapped image's transition name as the
          // shared-element name.
          adapter.replaceAll(
              SectionType.PROJECT,
              it.take(5).map { project ->
                ProjectBinder(context, ItemType.PROJECT, project, { imageView ->
                  mainAction.postChangeFragment(
                      ProjectFragment.newInstance(project, android.support.v4.view.ViewCompat.getTransitionName(imageView)),
                      imageView
                  )
                })
              })
          adapter.updateLayoutManager(layoutManager)
        }

    // A section's divider is shown only while some later section has items
    Observables.combineLatest(
        contentStore.channels(screenId).startWith(emptyList<Channel>()),
        contentStore.onairPrograms(screenId).startWith(emptyList<Program>()),
        contentStore.upcomings(screenId).startWith(emptyList<Program>()),
        contentStore.archivePrograms(screenId).startWith(emptyList<Program>()),
        contentStore.projects(screenId).startWith(emptyList<Project>())
    ) { channels, onairPrograms, upcomings, archivePrograms, projects -> Quintet(channels, onairPrograms, upcomings, archivePrograms, projects) }
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe { (channels, onairPrograms, upcomings, archivePrograms, projects) ->
          if (channels.isNotEmpty()) {
            // combineLatest emits only after every source has emitted, and startWith gives each
            // source an empty list up front, so dividers update as each section arrives. For
            // example, with channels and projects loaded but the others pending, the channel
            // divider is added. The empty lists still reach this check, because these streams are
            // not filtered like the ones above.
            if (onairPrograms.isEmpty() && upcomings.isEmpty() && archivePrograms.isEmpty() && projects.isEmpty()) {
              adapter.removeAll(SectionType.CHANNEL_DIVIDER)
            } else {
              adapter.add(SectionType.CHANNEL_DIVIDER, DividerBinder(context, ItemType.DIVIDER, marginSize = R.dimen.margin_medium))
            }
          } else {
            adapter.removeAll(SectionType.CHANNEL_DIVIDER)
          }

          if (onairPrograms.isNotEmpty()) {
            if (upcomings.isEmpty() && archivePrograms.isEmpty() && projects.isEmpty()) {
              adapter.removeAll(SectionType.ONAIR_DIVIDER)
            } else {
              adapter.add(SectionType.ONAIR_DIVIDER, DividerBinder(context, ItemType.DIVIDER, marginSize = R.dimen.margin_medium))
            }
          } else {
            adapter.removeAll(SectionType.ONAIR_DIVIDER)
          }

          if (upcomings.isNotEmpty()) {
            if (archivePrograms.isEmpty() && projects.isEmpty()) {
              adapter.removeAll(SectionType.UPCOMING_DIVIDER)
            } else {
              adapter.add(SectionType.UPCOMING_DIVIDER, DividerBinder(context, ItemType.DIVIDER, marginSize = R.dimen.margin_medium))
            }
          } else {
            adapter.removeAll(SectionType.UPCOMING_DIVIDER)
          }

          // Archive has only projects after it, so its divider depends on projects alone. With
          // archives and no projects, it is removed.
          if (archivePrograms.isNotEmpty()) {
            if (projects.isNotEmpty()) {
              adapter.add(SectionType.ARCHIVE_DIVIDER, DividerBinder(context, ItemType.DIVIDER, marginSize = R.dimen.margin_medium))
            } else {
              adapter.removeAll(SectionType.ARCHIVE_DIVIDER)
            }
          } else {
            adapter.removeAll(SectionType.ARCHIVE_DIVIDER)
          }


          adapter.updateLayoutManager(layoutManager)
        }

    // These flags have no startWith, so the check below waits until every one of the five streams
    // has emitted at least once.
    val channelFlagObservable = contentStore.channels(screenId).map { it.isEmpty() }
    val onAirProgramFlagObservable = contentStore.onairPrograms(screenId).map { it.isEmpty() }
    val upcomingProgramFlagObservable = contentStore.upcomings(screenId).map { it.isEmpty() }
    val archiveProgramFlagObservable = contentStore.archivePrograms(screenId).map { it.isEmpty() }
    val projectFlagObservable = contentStore.projects(screenId).map { it.isEmpty() }

    // The empty text is shown only when every section is empty
    Observables.combineLatest(
        channelFlagObservable,
        onAirProgramFlagObservable,
        upcomingProgramFlagObservable,
        archiveProgramFlagObservable,
        projectFlagObservable
    ) { channelSize, onairSize, upcomingSize, archiveSize, projectSize ->
      channelSize && onairSize && upcomingSize && archiveSize && projectSize
    }
        .observeOn(AndroidSchedulers.mainThread())
        .autoDisposeObservableOnDetach(this)
        .subscribe { isEmpty ->
          swipeRefreshLayout?.isRefreshing = false
          // The refresh spinner is stopped on every emission, whether or not anything is empty.
          if (isEmpty) {
            emptyText?.text = emptyMessage
            emptyText?.show()
          } else {
            emptyText?.hide()
          }
        }
  }

  /**
   * Loads all five kinds for screenId with the same filters. The results arrive through the
   * streams subscribed in bind.
   */
  fun request(
      screenId: String,
      projectStatus: String? = null,
      projectCategory: String? = null,
      workingType: Channel? = null,
      refresh: Boolean = false
  ) {
    // Clearing the adapter first makes itemCount zero below, so a refresh also replays the
    // entrance animation when recyclerAnimation is on.
    if (refresh) {
      adapter.refresh()
    }
    // zip pairs the first emissions of all five streams, and the filter passes only when a row
    // past index 6 is visible, that is, at least eight rows are on screen. If no emission passes
    // within 1000 ms, the timeout error path animates anyway. The cast needs the
    // LinearLayoutManager set by bind.
    if (adapter.itemCount == 0 && recyclerAnimation) {
      recyclerAnimator.unlockChildren()
      // Animate once enough rows are laid out, or when the wait times out
      Observables.zip(
          contentStore.channels(screenId),
          contentStore.onairPrograms(screenId),
          contentStore.upcomings(screenId),
          contentStore.archivePrograms(screenId),
          contentStore.projects(screenId)
      ) { _, _, _, _, _ -> Unit }
          .filter { (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() > 6 }
          .timeout(1000, TimeUnit.MILLISECONDS)
          .firstElement()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDisposeMaybeOnDetach(this)
          .subscribe(
              { recyclerAnimator.animateChildren() },
              { recyclerAnimator.animateChildren() })
    }

    with(contentAction) {
      requestChannels(screenId, projectStatus, projectCategory, workingType)
      requestOnairPrograms(screenId, projectStatus, projectCategory, workingType)
      requestUpcomings(screenId, projectStatus, projectCategory, workingType)
      requestArchivePrograms(screenId, projectStatus, projectCategory, workingType)
      // Projects are requested without workingType, unlike the other four kinds.
      requestProjects(screenId, projectStatus, projectCategory)
    }
  }

  /**
   * Has effect only if called before onAttachedToWindow, which is where the restore subscription
   * is made.
   */
  fun setSavedState(state: Bundle) {
    savedState = state
  }

  /**
   * Stores only the layout manager's scroll state, under the key onAttachedToWindow reads back. If
   * no layout manager is set, the stored value is null.
   */
  fun saveState() = Bundle().also { bundle ->
    val lm = recyclerView.layoutManager
    bundle.putParcelable("layout_manger_state", lm?.onSaveInstanceState())
  }
}
