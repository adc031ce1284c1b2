package jp.co.cyberagent.valencia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: FeatureMainApp (from the manifest), then the launcher against the stand-in servers,
 * followed to the main screen. Prints what the main screen shows (the README's start command).
 */
class AppStartTest : WholeAppTest() {

    companion object {
        /** Every shown text under [view], depth first. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }

    @Test
    fun theLauncherSignsInAnAnonymousUserAndOpensTheMainScreen() {
        val next = StandIns.signIn()
        assertTrue(FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideTokenHolder().hasAccessToken())

        // The main screen runs endless animations: frames only when asked (signIn paused them), so idling ends.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(main.get().window.decorView)
        println("Main screen shows: " + shown.joinToString(" | "))
        assertTrue(shown.isNotEmpty())

        // The main screen starts the push token service (what it posts: PushTokenRulesTest; the sign-in has
        // already registered the device's token, so the service finds it there).
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(GcmRegisterTokenService::class.java.name, service?.component?.className)
    }
}
