/*
 * Handles incoming push messages. The payload is parsed into a notification, which is shown when
 * growth push notifications are enabled or the message is from fresh. Each shown push is tracked
 * with its text, a program id taken from its link, and its type. Injection happens in onCreate so
 * the repository and store are set before messages are handled.
 */
package jp.co.cyberagent.valencia

import android.os.Bundle

import com.google.android.gms.gcm.GcmListenerService

import dagger.android.AndroidInjection

import java.util.regex.Pattern

import javax.inject.Inject

import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackActionType
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.util.NotificationHelper

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitSingle
import timber.log.Timber

class ValenciaGcmListenerService : GcmListenerService() {

    @Inject
    lateinit var notificationRepository: NotificationRepository
    @Inject
    lateinit var systemStore: VideoQualityController

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }
    override fun onMessageReceived(from: String?, data: Bundle?) {
        Timber.d("onMessageReceived from : %s, data : %s", from, data)
        // A null bundle, or a payload the repository cannot parse, ends handling without any
        // notification.
        val notification = notificationRepository.parseNotification(data ?: return) ?: return
        launch(UI) {
            // Runs on the UI dispatcher and suspends until the setting emits its value.
            val enabled = systemStore.isGrowthPushNotificationEnabled().awaitSingle()
            // A disabled setting suppresses only non-fresh pushes; fresh pushes are shown either
            // way.
            if (!enabled && !notification.isFromFresh) return@launch

            NotificationHelper.showNotification(applicationContext, notification)
            EventTracker.trackAction(TrackActionType.RECEIVE_PUSH, params = mapOf(
                    "text" to notification.message,
                    "program_id" to (extractProgramId(notification.link) ?: ""),
                    "push_type" to (if (notification.isFromFresh) "other" else "growthpush")))
        }
    }

    override fun onDeletedMessages() {
    }

    private fun extractProgramId(url: String): String? {
        val p1 = Pattern.compile("^(streamapp|streamappalt|streamappmain)://program/([^/]*)\$")
        val m1 = p1.matcher(url)
        if (m1.find()) {
            return m1.group(2)
        }
        val p2 = Pattern.compile("^https://stream.example/([^/]*)/([^/]*)\$")
        val m2 = p2.matcher(url)
        if (m2.find()) {
            return m2.group(2)
        }
        return null
    }

}
