/*
 * Abstract fragment that shows a pull-to-refresh, pageable list of channels for the screen id
 * stored in its arguments. Subclasses must assign commonStore, contentAction and contentStore in
 * initFragment, which runs from onAttach, because onViewCreated reads them without checks.
 * onViewCreated wires error handling, paging, refresh, item binders and the channel stream from
 * contentStore into channelView. The list state lives in upcomingViewState while the view is
 * destroyed and in the instance-state bundle across recreation; the bundle takes precedence when
 * both exist.
 */
package jp.co.cyberagent.valencia.ui.channel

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
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.util.ContentAction
import jp.co.cyberagent.valencia.ui.util.ContentStore
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.ui.util.view.ChannelView
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight

/**
 * ChannelListFragment class used for a fragment that shows [Channel]s.
 */
abstract class ChannelListFragment : AbstractFragment() {
  /**
   * Not injected: these three are left for the subclass's initFragment to fill, and reading them
   * before that throws UninitializedPropertyAccessException.
   */
  lateinit var commonStore: DispatcherStateSource
  lateinit var contentAction: ContentAction
  lateinit var contentStore: ContentStore
  @Inject lateinit var followingsAction: FollowAction
  @Inject lateinit var mainAction: MainActionsImpl

  /**
   * Read from the arguments once, on first access; null when there are no arguments or the key was
   * never stored.
   */
  protected val requestQuery: String? by lazy { arguments?.getString(REQUEST_QUERY) }
  protected val requestTag: String? by lazy { arguments?.getString(REQUEST_TAG) }

  private lateinit var channelView: ChannelView
  private lateinit var titleText: TextView
  private lateinit var toolbar: Toolbar

  /**
   * ChannelView state captured in onDestroyView. When the view is rebuilt without a
   * savedInstanceState, for example on return from the back stack, it is used to restore the list.
   */
  private var upcomingViewState: Bundle? = null

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // Runs at attach time so the subclass-provided fields exist before onCreate and onViewCreated
    // use them.
    initFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Apply default transition.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Fragment shared-element transitions need API 21, hence the version guard.
      sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflateLayout(R.layout.channel_list_fragment, inflater, container).also {
      it?.apply {
        // Moves the root view down by the activity's status bar height; this is skipped when the
        // fragment has no activity.
        activity?.let { applyMargins(0, it.statusBarHeight(), 0, 0) }
        channelView = findViewById<View>(R.id.channelView) as ChannelView
        titleText = findViewById<View>(R.id.title) as TextView
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    context?.let { context ->
      val followAt = arguments?.getString(FOLLOW_AT)
      val followCategory = arguments?.getString(FOLLOW_CATEGORY)
      val followPagePath = arguments?.getString(FOLLOW_PAGE_PATH)

      // Everything below runs only when SCREEN_ID was stored; without it the toolbar, paging,
      // refresh and data binding stay unwired.
      arguments?.getString(SCREEN_ID)?.let { screenId ->
        arguments?.getString(TRANSITION_NAME)?.let { ViewCompat.setTransitionName(titleText, it) }

        toolbar.setNavigationOnClickListener {
          activity?.onBackPressed()
        }

        // Any error from the shared store resets the load-next state and stops the refresh spinner
        // so a later load can be tried again. AutoDispose ends the subscription with this
        // fragment's lifecycle.
        commonStore.errors()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<ErrorEvent>())
            .subscribe {
              channelView.resetLoadNext()
              channelView.setRefreshing(false)
            }

        // Refresh handling.
        channelView.loadNextAction = { page ->
          contentAction.loadNextChannel(screenId, requestQuery, requestTag, offset = page)
        }
        // Pull-to-refresh reissues the first-page request with the same screen id, query and tag
        // as paging.
        channelView.setOnRefreshListener {
          contentAction.requestChannels(screenId, requestQuery, requestTag)
        }

        // Setup view.
        channelView.onCreateBinder = { channel ->
          ChannelBinder(context, ChannelView.ChannelItemType.CHANNEL, channel,
              { imageView ->
                mainAction.postChangeFragment(ChannelFragment.newInstance(channel, ViewCompat.getTransitionName(imageView)), imageView)
              },
              { followButton ->
                followingsAction.follow(channel, followButton.isChecked, null, followPagePath, followCategory, followAt) {
                  // The follow request takes the button's current checked state. FollowAction
                  // invokes this lambda, which inverts the button's checked state.
                  followButton.isChecked = !followButton.isChecked
                }
              })
        }

        // Restore previous list if possible.
        savedInstanceState?.getBundle(UPCOMING_VIEW_STATE)?.let { channelView.setSavedState(it) }
            ?: upcomingViewState?.let { channelView.setSavedState(it) }

        // Bind channels.
        contentStore.channels(screenId)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<List<Channel>>())
            .subscribe { channels ->
              channelView.setChannels(channels)
              // Every emission of the list also ends any pull-to-refresh in progress.
              channelView.setRefreshing(false)
            }
      }
    }
  }

  override fun onDestroyView() {
    // Captured before super while channelView still holds the live view. The field outlives the
    // view, so a later onSaveInstanceState can still persist it.
    upcomingViewState = channelView.saveState()
    super.onDestroyView()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Once the view is gone, this falls back to the state captured in onDestroyView. An example is
    // a fragment on the back stack whose activity is then saved.
    outState.putBundle(UPCOMING_VIEW_STATE, if (view != null) channelView.saveState() else upcomingViewState)
  }

  /**
   * Initializes this fragment. Called from [onAttach].
   */
  protected abstract fun initFragment()

  /**
   * The query is preferred over the tag; the result is null when neither was stored.
   */
  override fun getScreenName(): String? =
    arguments?.let { it.getString(REQUEST_QUERY) ?: it.getString(REQUEST_TAG) }

  /**
   * Sets fragment arguments for channel list fragments.
   */
  protected fun initArguments(screenId: String, requestQuery: String?, requestTag: String?, followAt: String, followCategory: String, followPagePath: String, transitionName: String?) {
    // Replaces the whole arguments bundle, so every key read by this class comes from this single
    // call.
    arguments = Bundle().apply {
      putString(FOLLOW_AT, followAt)
      putString(FOLLOW_CATEGORY, followCategory)
      putString(FOLLOW_PAGE_PATH, followPagePath)
      putString(REQUEST_QUERY, requestQuery)
      putString(REQUEST_TAG, requestTag)
      putString(TRANSITION_NAME, transitionName)
      putString(SCREEN_ID, screenId)
    }
  }

  /**
   * Keys for the arguments and saved-state bundles; only TRANSITION_NAME is visible outside the
   * class.
   */
  companion object {
    private const val SCREEN_ID = "screen_id"
    private const val REQUEST_QUERY = "requestQuery"
    private const val REQUEST_TAG = "requestTag"
    const val TRANSITION_NAME = "transition_name"

    private const val UPCOMING_VIEW_STATE = "upcoming_view_state"

    private const val FOLLOW_AT = "followAt"
    private const val FOLLOW_CATEGORY = "followCategory"
    private const val FOLLOW_PAGE_PATH = "followPagePath"
  }
}
