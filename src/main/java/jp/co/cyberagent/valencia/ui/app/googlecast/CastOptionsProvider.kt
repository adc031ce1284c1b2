/*
 * Builds the cast framework configuration: notification buttons, expanded controller target,
 * receiver launch behaviour and session reconnection. The notification options are nested into the
 * media options, and these and the launch options are nested into the final CastOptions, so each
 * builder feeds the next.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import android.content.Context
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.main.MainActivity
import java.util.Locale

class CastOptionsProvider : OptionsProvider {

  override fun getCastOptions(context: Context): CastOptions {
    val buttonActions = ArrayList<String>(listOf(
        MediaIntentReceiver.ACTION_REWIND,
        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
        MediaIntentReceiver.ACTION_FORWARD,
        MediaIntentReceiver.ACTION_STOP_CASTING))

    // Actions shown in the compact notification view: toggle playback and stop casting
    val compatButtonActionsIndices = intArrayOf(1, 3)

    // Rewind and forward jump by 30 * 1_000 = 30000 ms, and tapping the notification opens
    // MainActivity.
    val notificationOptions =
        NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setSkipStepMs(30 * 1_000L)
            .setTargetActivityClassName(MainActivity::class.java.name)
            .build()

    val mediaOptions =
        CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(MainActivity::class.java.name)
            .build()

    // Relaunches the receiver even when it is already running, and asks it to use the Japanese
    // locale.
    val launchOptions =
        LaunchOptions.Builder().setRelaunchIfRunning(true).setLocale(Locale.JAPAN).build()

    // The receiver id comes from a string resource, and reconnection plus saved-session resume let
    // a dropped session be restored.
    return CastOptions.Builder()
        .setReceiverApplicationId(context.getString(R.string.cast_app_id))
        .setEnableReconnectionService(true)
        .setResumeSavedSession(true)
        .setCastMediaOptions(mediaOptions)
        .setLaunchOptions(launchOptions)
        .build()
  }

  /**
   * Returning null adds no session providers beyond the default cast one.
   */
  override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
    return null
  }
}
