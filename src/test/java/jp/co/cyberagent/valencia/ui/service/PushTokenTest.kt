package jp.co.cyberagent.valencia.ui.service

import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.prefs.getGcmToken
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The push token the login registers for the user is deleted from the API when the user logs
 * out from My page (AccountPresenter.logout unregisters it before signing out).
 */
class PushTokenTest : WholeAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun loggingOutFromMyPageDeletesTheRegisteredPushToken() {
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        val users = FeatureMainApp.componentFrom(app).provideAccountStreams()
        val userId = users.currentUser().blockingFirst().getOrNull()!!.id

        // A social account registered (only such a user can log out): the login registers the device's token for it.
        assertTrue(StandIns.registerSocialUser("Tweeter").isSocialLogin)
        val token = StandIns.await { app.getGcmToken().get() }!!
        assertEquals(setOf(token), StandIns.api.notificationTokens(userId))

        // My page's logout row asks first; confirmed, the app deletes the token and starts over at the launcher.
        StandIns.logOutFromMyPage(main)
        assertTrue(StandIns.await {
            generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == LaunchActivity::class.java.name }.takeIf { it }
        } == true)
        assertEquals(emptySet<String>(), StandIns.api.notificationTokens(userId))
        assertNull(app.getGcmToken().get())
    }
}
