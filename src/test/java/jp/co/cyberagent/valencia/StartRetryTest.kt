package jp.co.cyberagent.valencia

import android.content.Intent
import android.view.View
import co.cyberz.fox.Fox
import jp.co.cyberagent.valencia.StandIns.await
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URI

/**
 * The start's error path under FeatureMainApp: with the API down, no token can be had, so the
 * launcher shows its retry view and stays; once the API is back, retry signs in the anonymous
 * user and opens the main screen, and the start's tracking event then carries that user's id.
 */
class StartRetryTest : WholeAppTest() {

    @Test
    fun withoutATokenTheLauncherShowsRetryAndRetryOpensTheMainScreen() {
        val api = StandIns.api
        val port = URI(api.baseUrl).port
        api.stop()
        api.pointApp() // the app keeps asking the stopped server
        var next: Intent? = null
        var up = false
        val launch = try {
            val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
            val retry = await { launch.get().findViewById<View>(R.id.retryButton)?.takeIf { it.isShown && it.isEnabled } }
            assertNotNull("the retry view shows", retry)
            assertNull(shadowOf(launch.get()).nextStartedActivity)
            assertFalse(FeatureMainApp.componentFrom(launch.get()).provideTokenHolder().hasAccessToken())

            api.start(port)
            api.pointApp()
            up = true
            synchronized(Fox.events) { Fox.events.clear() }
            retry!!.performClick()
            next = await { shadowOf(launch.get()).nextStartedActivity }
            launch
        } finally {
            if (!up) api.start(port).also { api.pointApp() }
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        val component = FeatureMainApp.componentFrom(launch.get())
        assertTrue(component.provideTokenHolder().hasAccessToken())

        val userId = component.provideAccountStreams().currentUser().blockingFirst().getOrNull()?.id
        assertNotNull(userId)
        val event = await { synchronized(Fox.events) { Fox.events.firstOrNull() } }
        assertEquals(userId, event?.buid)
    }
}
