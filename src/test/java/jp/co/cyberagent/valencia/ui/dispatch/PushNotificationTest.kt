package jp.co.cyberagent.valencia.ui.dispatch

import android.app.Application
import android.os.Bundle
import com.google.gson.Gson
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.api.NotificationTokenService
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Which pushes make a notification (PushOpensDispatchTest follows one through the app). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    // The token service is never called by parseNotification.
    private val repository = NotificationRepository(app,
            Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(NotificationTokenService::class.java),
            JsonConverter(Gson()))

    private fun push(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    @Test
    fun aPushWithoutMessageOrLinkIsDropped() {
        assertNull(repository.parseNotification(push("url" to "streamapp://program/p-1")))
        assertNull(repository.parseNotification(push("message" to "hello")))
        // A plain url push (not from the app's own server) keeps its link.
        assertEquals("https://stream.example/ch/p-2", repository.parseNotification(push("message" to "m", "url" to "https://stream.example/ch/p-2"))!!.link)
    }
}
