/*
 * Maps three ControlMode predicates over one fixed list of modes and compares each result list,
 * entry by entry, with its expected flags.
 */
package jp.co.cyberagent.valencia.ui.player.state

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * MainActivity routes the back key and its window mode by the player's control mode.
 */
class ControlModeTest {

    /**
     * Every expected list below is aligned to this order, so adding a mode means adding an entry
     * at the same index in each list.
     */
    private val modes = listOf(
        ControlMode.Initial, ControlMode.Normal(), ControlMode.Normal(isMoving = true),
        ControlMode.Disabled, ControlMode.Ended, ControlMode.Hidden
    )

    @Test
    fun onlyTheOpenPlayerTakesTheBackKeyAndOnlyFullScreenIsImmersive() {
        assertEquals(listOf(false, true, true, false, false, false), modes.map { it.shouldHandleBack() })
        assertEquals(listOf(true, false, false, false, false, false), modes.map { it.isImmersive() })
        assertEquals(listOf(true, true, true, false, false, false), modes.map { it.isExpanded() })
    }
}
