/*
 * Checks the click throttle installed by setThrottledClickListener, moving time forward by idling
 * the Robolectric main looper. An accepted click starts a block that ClickThrottle holds for the
 * whole app. The tests therefore wait out any earlier block in @Before. They then show three
 * things: the block lasts 500 ms, it refuses clicks on other views too, and it refuses a click
 * fired from inside the callback.
 */
package jp.co.cyberagent.valencia.ui.util

import android.view.View
import org.junit.Assert.assertEquals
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
class ThrottledClickTest {

    private val view = View(RuntimeEnvironment.getApplication())

    /** The block is shared app-wide: each test starts after any earlier block has run out. */
    @Before
    fun letEarlierBlocksRunOut() {
        // Steps the looper clock 100 ms at a time until ClickThrottle reports no block; with none
        // active the loop body never runs.
        while (ClickThrottle.isBlocked()) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun aBurstOfClicksLetsOneThroughUntilTheDurationHasPassed() {
        var clicks = 0
        view.setThrottledClickListener { clicks++ }

        view.performClick()
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        // 499 ms is one short of the block's length, so this click is still refused; the next 1 ms
        // brings the total to 500 and the following click passes.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(1, clicks)

        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun theBlockIsSharedSoAClickOnOneViewRefusesAnotherViewsClick() {
        val other = View(RuntimeEnvironment.getApplication())
        var first = 0
        var second = 0
        view.setThrottledClickListener { first++ }
        other.setThrottledClickListener { second++ }

        view.performClick()
        other.performClick()

        assertEquals(1, first)
        assertEquals(0, second)
    }

    @Test
    fun aClickMadeWhileTheCallbackRunsIsRefused() {
        var clicks = 0
        // The nested performClick runs inside the block started by the outer click, so it is
        // refused and the callback does not recurse.
        view.setThrottledClickListener {
            clicks++
            view.performClick()
        }

        view.performClick()

        assertEquals(1, clicks)
    }
}
