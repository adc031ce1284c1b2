/*
 * Drives PlayerSwipeController under Robolectric with plain views for the player, the layout
 * beneath it, a shadow and a border, built for a 1080x1920 portrait parent. Each test either
 * changes the control mode or feeds touch events, then idles the main looper so that posted work
 * finishes before any view property is read. The tests check the scale and alphas of the mini and
 * full states, a fling that dismisses, reset, and the dismiss listener exposed as an Rx stream.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The swipe controller moves the player between the full and the mini player as the control mode
 * changes, and hands the dismiss tap on as a stream.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class PlayerSwipeControllerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val playerLayout = FrameLayout(context)
    private val underLayout = FrameLayout(context)
    private val shadowView = View(context)
    private val borderView = View(context)

    /** A 1080x1920 portrait screen: the mini player is 1080 / 2.3 wide. */
    private val controller = PlayerSwipeController.With(
            playerLayout = playerLayout,
            underLayout = underLayout,
            shadowView = shadowView,
            borderView = borderView,
            parentWidth = 1080,
            parentHeight = 1920,
            miniPlayerMargin = 16
    ).build(Configuration.ORIENTATION_PORTRAIT)

    /**
     * Runs posted main-looper work for one second of virtual time, so the views have reached their
     * end values by the time the assertions read them.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    @Test
    fun disabledModeShrinksToTheMiniPlayerAndNormalModeBringsItBack() {
        controller.onControlModeChanged(ControlMode.Disabled)
        settle()
        assertTrue(controller.isMini)
        // The mini scale is the reciprocal of the 2.3 divisor, about 0.435; on this 1080 px wide
        // parent that makes the mini player about 469.6 px wide.
        assertEquals(1 / 2.3f, playerLayout.scaleX, 0.001f)
        // In mini mode the border shows while the shadow and the under layout are hidden; Normal
        // mode swaps the border and the shadow back.
        assertEquals(1f, borderView.alpha, 0f)
        assertEquals(0f, shadowView.alpha, 0f)
        assertEquals(0f, underLayout.alpha, 0f)

        controller.onControlModeChanged(ControlMode.Normal(isMoving = false))
        settle()
        assertFalse(controller.isMini)
        assertEquals(1f, playerLayout.scaleX, 0f)
        assertEquals(0f, borderView.alpha, 0f)
        assertEquals(1f, shadowView.alpha, 0f)
    }

    @Test
    fun aMovingPlayerIsLeftWhereTheFingerHoldsIt() {
        controller.onControlModeChanged(ControlMode.Normal(isMoving = true))
        settle()
        assertFalse(controller.isMini)
        assertEquals(1f, playerLayout.scaleX, 0f)
    }

    @Test
    fun aQuickShortSidewaysFlingDismissesTheMiniPlayer() {
        controller.onControlModeChanged(ControlMode.Disabled)
        settle()
        // 200 px in 40 ms: less than half the mini player's width, but fast.
        listOf(0L to 500f, 20L to 620f, 40L to 700f).forEachIndexed { i, (t, x) ->
            controller.onTouchEvent(MotionEvent.obtain(0, t, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, 1700f, 0))
        }
        // The up event comes 10 ms after the last move and ends the gesture at 700 px, 200 px from
        // its start, which is under half of the mini width of about 470 px.
        controller.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 700f, 1700f, 0))
        settle()
        assertEquals(View.GONE, playerLayout.visibility)
    }

    @Test
    fun resetHidesThePlayerAndTellsTheListener() {
        var shown = 0
        // Counts calls to shownListener; reset must call it exactly once.
        controller.shownListener = { shown++ }
        controller.onControlModeChanged(ControlMode.Disabled)
        settle()

        controller.reset()

        assertEquals(View.GONE, playerLayout.visibility)
        assertEquals(View.GONE, underLayout.visibility)
        assertEquals(View.GONE, borderView.visibility)
        assertEquals(View.GONE, shadowView.visibility)
        assertFalse(controller.isMini)
        assertEquals(1, shown)
    }

    @Test
    fun dismissTapsArriveAsUnitsUntilDisposed() {
        // While the observer is subscribed, dismissListener is set and each invoke emits one Unit;
        // disposing the observer sets the listener back to null.
        val observer = controller.toBehaviorUnits().test()
        controller.dismissListener!!.invoke()
        controller.dismissListener!!.invoke()
        observer.assertValueCount(2)

        observer.dispose()
        assertNull(controller.dismissListener)
    }
}
