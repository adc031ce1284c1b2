/*
 * Builds the settings screen as a single RecyclerView list whose rows are grouped into enum
 * sections that fix their order. Static rows are added once the view exists, while the video
 * quality, low latency, eco, notification, background playback and admin notification rows are
 * filled in or refreshed as the injected stores emit. Switch and click handlers write back through
 * the injected SettingsManager or open dialogs, external screens and snackbars. Background
 * playback needs either picture-in-picture permission or the overlay permission, so its flow
 * leaves the app with request code 0 and resolves the outcome in onActivityResult.
 */
package jp.co.cyberagent.valencia.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.satorufujiwara.binder.Section
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.getQualityLabel
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.settings.binder.SettingsItemType
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.SnackbarUtil
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.extensions.isPictureInPictureSupported
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isBackgroundPlaybackAllowed
import jp.co.cyberagent.valencia.util.extensions.isBackgroundPlaybackEnabled
import jp.co.cyberagent.valencia.util.extensions.isPictureInPictureAllowed
import jp.co.cyberagent.valencia.ui.settings.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithSwitchBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithNotificationBinder
import jp.co.cyberagent.valencia.ui.settings.binder.LabelBinder
import jp.co.cyberagent.valencia.ui.settings.binder.SectionDividerBinder
import kotterknife.bindView

/**
 * Every stream subscription here is bound to this fragment through AutoDispose, so emissions stop
 * being delivered once the fragment's lifecycle ends.
 */
class SettingsFragment : AbstractFragment() {
  override fun getScreenName(): String? = null

  /**
   * Resolves lazily from the fragment's view, so it can be read only between onViewCreated and
   * onDestroyView.
   */
  private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)

  /**
   * Created once per fragment instance without synchronization, since every access happens on the
   * main thread; it outlives each view and is emptied in onDestroyView.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) { RecyclerBinderAdapter<SettingsItem, SettingsItemType>() }

  @Inject
  lateinit var systemAction: SettingsManager

  @Inject
  lateinit var systemStore: VideoQualityController

  @Inject
  lateinit var dialogAction: DialogLauncherImpl

  @Inject
  lateinit var dialogStore: ReviewDialogHandler

  @Inject
  lateinit var userStore: AccountStreams

  /**
   * Declaration order is the on-screen order, because each section reports its ordinal as its
   * position, regardless of when rows are added to it.
   */
  private enum class SettingsItem : Section {
    TITLE,
    VIDEO,
    LATENCY,
    ECO,
    NOTIFICATION,
    BACKGROUND_PLAYING,
    DELETE_SEARCH_HISTORY,
    DIVIDER,
    OTHERS_TITLE,
    OFFICIAL_ANNOUNCEMENT,
    OTHERS,
    FOOTER,
    ;

    /**
     * For example, DIVIDER rows are added after bindOtherItems has filled OTHERS_TITLE, yet
     * DIVIDER (ordinal 7) still sits between DELETE_SEARCH_HISTORY (6) and OTHERS_TITLE (8).
     */
    override fun position(): Int = ordinal
  }

  companion object {
    fun newInstance() = SettingsFragment()
  }

  override fun onAttach(context: Context?) {
    // Injection runs before super.onAttach so that every @Inject field is set before any later
    // lifecycle callback reads it.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflateLayout(R.layout.settings_fragment, inflater, container)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Rows are built only while the fragment is attached to an activity; when it is detached, the
    // list stays empty.
    activity?.let { activity ->
      recyclerView.adapter = adapter
      recyclerView.layoutManager = LinearLayoutManager(activity)

      // Static rows and the admin notification subscription come first, and section ordinals put
      // them into their places between the streamed rows.
      bindOtherItems()

      adapter.add(SettingsItem.DIVIDER, SectionDividerBinder(activity))

      // This flowable is not limited to its first element, so each new quality replaces the VIDEO
      // row and its click handler with one that opens the chooser preselected to that quality.
      systemStore.videoQualitySetting()
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forFlowable<SettingsVideoQuality>())
          .subscribe { currentQuality ->
            adapter.replace(
                SettingsItem.VIDEO,
                ItemWithSubTextBinder(
                    activity,
                    getString(R.string.settings_video_playing_quality_settings),
                    activity.getQualityLabel(currentQuality)
                ) {
                  dialogAction.showVideoQualityChooser(activity, currentQuality)
                }
            )
            // The row goes in through replace and its divider through add, so the divider always
            // follows the row inside the VIDEO section.
            adapter.add(SettingsItem.VIDEO, DividerBinder(activity))
          }

      // Only the first stored value seeds the switch; later toggles are written through the
      // handler without rebuilding the row.
      systemStore.lowLatencySetting().firstElement()
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forMaybe<Boolean>())
          .subscribe { enabled ->
            adapter.replace(
                SettingsItem.LATENCY,
                ItemWithSwitchBinder(
                    activity,
                    getString(R.string.settings_low_latency),
                    getString(R.string.settings_low_latency_description),
                    enabled
                ) {
                  systemAction.setSubtitlesEnabled(it)
                }
            )
            adapter.add(SettingsItem.LATENCY, DividerBinder(activity))
          }

      systemStore.videoEcoSetting().firstElement()
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forMaybe<Boolean>())
          .subscribe { enabled ->
            adapter.replace(
                SettingsItem.ECO,
                ItemWithSwitchBinder(
                    activity,
                    getString(R.string.settings_video_eco),
                    getString(R.string.settings_video_eco_description),
                    enabled
                ) {
                  systemAction.setCaptionsVisible(it)
                }
            )
            adapter.add(SettingsItem.ECO, DividerBinder(activity))
          }

      // This read is moved to the io scheduler before the result comes back to the main thread for
      // binding, unlike the other setting reads here.
      systemStore.isGrowthPushNotificationEnabled().firstElement()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forMaybe<Boolean>())
          .subscribe { enabled ->
            adapter.replace(
                SettingsItem.NOTIFICATION,
                ItemWithSwitchBinder(
                    activity,
                    getString(R.string.settings_notification),
                    getString(R.string.settings_notification_description),
                    enabled
                ) {
                  systemAction.setNotificationSettings(it)
                }
            )
            adapter.add(SettingsItem.NOTIFICATION, DividerBinder(activity))
          }

      // Each emission rebinds the background playback switch, so a saved change made in
      // onActivityResult or onResume is reflected in the row.
      systemStore.autoBackgroundPlaying
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forFlowable<Boolean>())
          .subscribe {
            bindBackgroundPlaying(it)
          }
    }
  }

  override fun onResume() {
    super.onResume()

    val context = context
    if (context != null) {
      // Re-checks on every resume, because the required permission may have been revoked while the
      // user was away; the stored setting is then switched off and the row shown as off.
      if (!context.isBackgroundPlaybackEnabled) {
        systemAction.setBackgroundPlaying(false)
        bindBackgroundPlaying(false)
      }
    }

    dialogStore.videoQualityChosenEvents()
        .to(AutoDispose.with(this).forFlowable<Any>()).subscribe()

    // Reports the screen view on every resume, including returns from the permission and app
    // settings screens.
    AppTracking.trackSettingsScreen()
  }

  override fun onDestroyView() {
    // The adapter outlives the view, and onViewCreated adds its rows again, so without clearing, a
    // recreated view would show every added row and divider twice.
    adapter.clear()
    super.onDestroyView()
  }

  override fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ) {
    when (requestCode) {
      // Returning from the overlay permission or app settings screen
      0 -> {
        // Request code 0 is shared by the overlay permission request and the app settings screen
        // opened from bindBackgroundPlaying and from the snackbar action below.
        val activity = activity ?: return

        // The saved setting simply follows whether playback is now possible, whatever the user
        // chose on the other screen.
        val isOverlayAllowed = activity.isBackgroundPlaybackEnabled
        systemAction.setBackgroundPlaying(isOverlayAllowed)

        // With permission granted and no picture-in-picture support, background play uses the
        // overlay, so a notice is shown for 7000 ms; with permission granted and
        // picture-in-picture supported, the setting is saved with no message.
        if (isOverlayAllowed && !activity.isPictureInPictureSupported) {
          SnackbarUtil.makeSnackbar(
              activity,
              R.string.settings_background_playing_notice, 7000
          )
              .show()
        } else if (!isOverlayAllowed && activity.isPictureInPictureSupported) {
          // The switch was left on when the user tapped it, so it is redrawn as off before
          // offering another trip to app settings.
          bindBackgroundPlaying(false)

          SnackbarUtil.makeSnackbar(
              activity,
              R.string.background_picture_in_picture_failed, 0
          )
              .setAction(
                  R.string.background_picture_in_picture_action,
                  View.OnClickListener {
                    // Reopens app settings with the same request code, so the result re-enters
                    // this branch.
                    ExternalIntents.openFragmentAppSettings(this, 0)
                  })
              .show()
        } else {
          // The remaining refusal case has no settings screen to suggest, so a toast replaces the
          // snackbar.
          if (!isOverlayAllowed && !activity.isPictureInPictureSupported) {
            bindBackgroundPlaying(false)
            ToastUtil.show(
                activity, R.string.background_player_overlay_permission_request_failed
            )
          }
        }
      }
    }
  }

  /**
   * Adds the rows that do not depend on a stored setting, plus the admin notification row, which
   * is refreshed from its own stream.
   */
  private fun bindOtherItems() {
    activity?.let { activity ->
      adapter.add(
          SettingsItem.TITLE,
          LabelBinder(
              activity,
              getString(R.string.settings_settings_title)
          )
      )

      // This divider is added before the delete row in the same section, so it separates the
      // background playback row above, which gets no divider of its own.
      adapter.add(SettingsItem.DELETE_SEARCH_HISTORY, DividerBinder(activity))
      adapter.add(
          SettingsItem.DELETE_SEARCH_HISTORY,
          ItemWithSubTextBinder(
              activity,
              getString(R.string.settings_delete_search_history),
              onClickListener = {
                val callback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                  // Deletion is deferred until the snackbar goes away, so the empty action
                  // listener works as an undo: tapping it only dismisses with event 1.
                  override fun onDismissed(
                      snackbar: Snackbar,
                      event: Int
                  ) {
                    // 1: dismissed through the action, which cancels the deletion
                    if (event != 1) {
                      systemAction.deleteSearchHistory()
                    }
                  }
                }
                SnackbarUtil.makeSnackbar(
                    activity,
                    R.string.settings_delete_search_history_notice,
                    0)
                    .addCallback(callback)
                    .setAction(
                        R.string.settings_delete_search_history_action,
                        View.OnClickListener { }
                    ).show()
              }
          )
      )

      adapter.add(
          SettingsItem.OTHERS_TITLE,
          LabelBinder(activity, getString(R.string.settings_others_title))
      )

      // Each emission swaps in a row whose badge reflects whether an unread notification exists;
      // tapping it opens the blog and records the click.
      systemStore.adminNotification
          .observeOn(AndroidSchedulers.mainThread())
          .to(AutoDispose.with(this).forFlowable<Boolean>())
          .subscribe { hasNotification ->
            adapter.replace(
                SettingsItem.OFFICIAL_ANNOUNCEMENT,
                ItemWithNotificationBinder(
                    activity,
                    getString(R.string.settings_notification_to_users),
                    hasNotification
                ) {
                  ExternalIntents.openBlog(activity)
                  systemAction.notificationClick()
                }
            )
            // Refreshes the whole list after the replacement so the changed badge is redrawn.
            adapter.notifyDataSetChanged()
          }

      adapter.add(SettingsItem.OTHERS, DividerBinder(activity))
      adapter.add(
          SettingsItem.OTHERS,
          ItemWithSubTextBinder(
              activity,
              getString(R.string.settings_contact_us),
              onClickListener = {

                userStore.currentUser().firstElement().observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forMaybe<Optional<User>>())
                    .subscribe(Consumer {
                      // An empty Optional means there is no current user, so no mail is sent; the
                      // tracking call below still runs on every click.
                      it.getOrNull()?.let { user ->
                        ExternalIntents.sendSupportMail(activity, user.id)
                      }
                    }, Consumer { timber.log.Timber.e(it, "onError ") })

                AppTracking.trackSupportContactScreen()
              })
      )

      adapter.add(SettingsItem.OTHERS, DividerBinder(activity))
      adapter.add(
          SettingsItem.OTHERS,
          ItemWithSubTextBinder(
              context = activity,
              text = getString(R.string.settings_about),
              onClickListener = {
                activity.startActivity(SettingsAboutActivity.createIntent(activity))
              }
          )
      )

      // Closes the list with a section divider after the last OTHERS row.
      adapter.add(SettingsItem.FOOTER, SectionDividerBinder(activity))
    }
  }

  /**
   * Builds the background playback switch shown as isPlaying; turning it on first checks that the
   * needed permission exists, otherwise it leaves the app and lets onActivityResult save the
   * outcome.
   */
  private fun bindBackgroundPlaying(isPlaying: Boolean) {
    activity?.let { activity ->
      adapter.replace(
          SettingsItem.BACKGROUND_PLAYING,
          ItemWithSwitchBinder(
              activity,
              getString(R.string.settings_background_playing),
              getString(R.string.settings_background_playing_description),
              isPlaying
          ) { play ->
            fun updateSetting(play: Boolean) {
              systemAction.setBackgroundPlaying(play)
              // Devices without picture-in-picture support play in the background through the
              // overlay, and the notice is shown only when enabling it.
              if (!activity.isPictureInPictureSupported && play) {
                SnackbarUtil.makeSnackbar(
                    activity,
                    R.string.settings_background_playing_notice, 7000
                )
                    .show()
              }
            }

            if (play) {
              when {
                // Picture-in-picture is supported but not permitted for this app, so the user is
                // sent to app settings instead of saving the setting.
                activity.isPictureInPictureSupported && !activity.isPictureInPictureAllowed -> {
                  ExternalIntents.openFragmentAppSettings(this, 0)
                }
                // Without picture-in-picture support the overlay permission is needed; if it is
                // missing, the system permission screen is opened with request code 0.
                !activity.isPictureInPictureSupported && !activity.isBackgroundPlaybackAllowed -> {
                  startActivityForResult(
                      ExternalIntents.overlayPermissionIntent(activity.packageName),
                      0
                  )
                }
                else -> updateSetting(play)
              }
            } else {
              // Turning the switch off needs no permission, so it is saved at once.
              updateSetting(play)
            }
          }
      )
    }
  }
}
