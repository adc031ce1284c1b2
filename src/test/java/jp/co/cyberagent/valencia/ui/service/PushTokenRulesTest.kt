package jp.co.cyberagent.valencia.ui.service

import android.app.Application
import com.google.gson.Gson
import com.growthpush.GrowthPush
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.api.NotificationTokenService
import jp.co.cyberagent.valencia.data.api.dto.ApiMeta
import jp.co.cyberagent.valencia.data.api.dto.ApiNotificationToken
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.prefs.getGcmToken
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import java.io.IOException

/**
 * The push token's rules (NotificationRepository, which GcmRegisterTokenService and the account's login and
 * logout call): when the device's push token is posted, and when the stored one is deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The API's two token calls, recorded; a delete answers [deleteStatus] (0: no network). */
    private val api = object : NotificationTokenService {
        val calls = mutableListOf<String>()
        var deleteStatus = 204
        override fun postNotificationToken(body: ApiNotificationToken) = Single.fromCallable {
            calls.add("post ${body.token}")
            ApiResponse(body, ApiMeta(null, null, null))
        }
        override fun deleteNotificationToken(body: ApiNotificationToken) = Single.fromCallable {
            calls.add("delete ${body.token}")
            if (deleteStatus == 0) Result.error<Unit>(IOException("no network"))
            else Result.response(if (deleteStatus < 300) Response.success(Unit) else Response.error<Unit>(deleteStatus, ResponseBody.create(null, "")))
        }
    }
    private val repository = NotificationRepository(app, api, JsonConverter(Gson()))

    /** The device's token as the push SDK gives it (null: not issued yet). */
    private val deviceToken = GrowthPush::class.java.getDeclaredField("token").apply { isAccessible = true }
    private val savedDeviceToken = deviceToken.get(GrowthPush.getInstance())

    @After
    fun restore() = deviceToken.set(GrowthPush.getInstance(), savedDeviceToken)

    private fun register(force: Boolean) = repository.registerToken(force).blockingGet().getOrNull()

    @Test
    fun theDeviceTokenIsPostedWhenThereIsOneAndItIsNotRegisteredYetOrTheLoginForcesIt() {
        deviceToken.set(GrowthPush.getInstance(), null)
        assertNull(register(true))
        assertEquals(emptyList<String>(), api.calls)

        deviceToken.set(GrowthPush.getInstance(), "t-1")
        assertEquals("t-1", register(false))
        assertEquals("t-1", app.getGcmToken().get())
        // The main screen's next start: registered already, nothing is sent; a login sends it again.
        assertEquals("t-1", register(false))
        assertEquals("t-1", register(true))
        // The device got a new token: sent without being forced.
        deviceToken.set(GrowthPush.getInstance(), "t-2")
        assertEquals("t-2", register(false))
        assertEquals(listOf("post t-1", "post t-1", "post t-2"), api.calls)
    }

    @Test
    fun theStoredTokenIsDeletedOnlyWhenThereIsOneAndTheApiAcceptsIt() {
        repository.unregisterToken().blockingAwait()
        assertEquals(emptyList<String>(), api.calls)

        app.getGcmToken().set("t-1")
        api.deleteStatus = 404
        assertFalse(repository.unregisterToken().blockingGet() == null)
        assertEquals("t-1", app.getGcmToken().get())
        // No network: the server still holds the token, so it stays stored.
        api.deleteStatus = 0
        assertFalse(repository.unregisterToken().blockingGet() == null)
        assertEquals("t-1", app.getGcmToken().get())

        api.deleteStatus = 204
        assertNull(repository.unregisterToken().blockingGet())
        assertNull(app.getGcmToken().get())
        assertEquals(listOf("delete t-1", "delete t-1", "delete t-1"), api.calls)
    }
}
