package jp.co.cyberagent.valencia.ui.dispatch

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ValenciaGcmListenerService
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push notifications as the app joins them: the push service turns a received push into a notification (with push
 * notifications turned off, only the service's own pushes), and its tap goes through
 * DispatchActivity to the link's screen in MainActivity.
 */
class PushOpensDispatchTest : WholeAppTest() {

    private fun push(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    @Test
    fun aPushBecomesANotificationWhoseTapOpensItsLinkThroughDispatchActivity() {
        StandIns.signIn()
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val service = Robolectric.buildService(ValenciaGcmListenerService::class.java).create().get()

        // Push notifications turned off in the settings: a Growth Push message is dropped...
        app.getGrowthPushNotificationEnabled().set(false)
        service.onMessageReceived("gcm", push("message" to "Sale", "url" to "https://livestream.example/sale"))
        StandIns.await(1500) { null }
        assertTrue(manager.allNotifications.isEmpty())
        // ...the service's own (Fresh) message with a link is shown.
        service.onMessageReceived("gcm", push("message" to "Live now",
                "payload" to """{"provider":"fresh","link":"freshlive://channel/101","channelId":101}"""))
        val notification = StandIns.await { manager.allNotifications.singleOrNull() }!!
        assertEquals("Live now", shadowOf(notification).contentText.toString())

        // The tap opens DispatchActivity, which opens the link's screen in MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(DispatchActivity::class.java.name, tap.component?.className)
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, tap).setup()
        val next = StandIns.await { shadowOf(dispatch.get()).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }
}
