/*
 * Checks ToggleIconButton: an accepted click flips isChecked, swaps the text between textOff and
 * textOn, and passes the new state to onCheckedChange. Its clicks go through the app-wide
 * ClickThrottle. @Before therefore waits out any block left by an earlier test. A test that needs
 * a second click advances the main looper first.
 */
package jp.co.cyberagent.valencia.util.view

import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class ToggleIconButtonTest {

    /**
     * The texts are set before any click so the shown text can be checked against them after each
     * toggle.
     */
    private val button = ToggleIconButton(RuntimeEnvironment.getApplication()).apply {
        textOff = "Follow"
        textOn = "Following"
    }

    /** The click throttle is shared app-wide: each test starts after any earlier block has run out. */
    @Before
    fun letEarlierBlocksRunOut() {
        while (ClickThrottle.isBlocked()) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun aClickTogglesTheStateShowsItsTextAndReportsIt() {
        val reported = mutableListOf<Boolean>()
        button.onCheckedChange = { reported += it }

        button.performClick()
        assertTrue(button.isChecked)
        assertEquals("Following", button.text.toString())

        // One second of looper time clears the block left by the first click, so the next click is
        // accepted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        assertFalse(button.isChecked)
        assertEquals("Follow", button.text.toString())
        assertEquals(listOf(true, false), reported)
    }

    @Test
    fun aSecondClickWithinTheThrottleIsIgnored() {
        button.performClick()
        // No looper time passes between the clicks, so the second falls inside the first one's
        // block and neither the state nor the reports change.
        button.performClick()
        assertTrue(button.isChecked)
    }
}
