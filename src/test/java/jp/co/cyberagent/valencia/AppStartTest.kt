package jp.co.cyberagent.valencia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * The start: FeatureMainApp (from the manifest), then the launcher against the stand-in servers,
 * followed to the main screen. Prints what the main screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppStartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()

        /** Every shown text under [view], depth first. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }

    @After
    fun reset() = StandIns.reset()

    @Test
    fun theLauncherSignsInAnAnonymousUserAndOpensTheMainScreen() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 20_000
        var next = shadowOf(launch.get()).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            next = shadowOf(launch.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(FeatureMainApp.componentFrom(launch.get()).provideTokenHolder().hasAccessToken())

        // The main screen runs endless animations: frames only when asked, so idling ends.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(main.get().window.decorView)
        println("Main screen shows: " + shown.joinToString(" | "))
        assertTrue(shown.isNotEmpty())
    }
}
