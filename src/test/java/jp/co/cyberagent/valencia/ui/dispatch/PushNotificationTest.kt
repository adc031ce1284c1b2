package jp.co.cyberagent.valencia.ui.dispatch

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.gson.Gson
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.data.api.NotificationTokenService
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.ui.util.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** H2: a received push with a link becomes a notification whose tap opens DispatchActivity with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    // The token service is never called by parseNotification.
    private val repository = NotificationRepository(app,
            Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(NotificationTokenService::class.java),
            JsonConverter2(Gson()))

    private fun push(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    @Test
    fun aPushWithALinkIsShownAndItsTapOpensDispatchActivity() {
        val data = repository.parseNotification(push(
                "message" to "Live now", "payload" to """{"provider":"fresh","link":"streamapp://program/p-1","channelId":7}"""))!!
        assertEquals("streamapp://program/p-1", data.link)

        NotificationHelper.showNotification(app, data)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(manager).allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Live now", shadowOf(notification).contentText.toString())
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(DispatchActivity::class.java.name, tap.component?.className)
        assertEquals(data, tap.getParcelableExtra<NotificationData>("key_notification_data"))
    }

    @Test
    fun aPushWithoutMessageOrLinkIsDropped() {
        assertNull(repository.parseNotification(push("url" to "streamapp://program/p-1")))
        assertNull(repository.parseNotification(push("message" to "hello")))
        // A plain url push (not from the app's own server) keeps its link.
        assertEquals("https://stream.example/ch/p-2", repository.parseNotification(push("message" to "m", "url" to "https://stream.example/ch/p-2"))!!.link)
    }
}
