/*
 * Rounds a Float rate down to the nearest PlaybackSpeed step.
 */
package jp.co.cyberagent.valencia.ui.player.state

import kotlin.math.nextDown

/**
 * Each range ends just below the next step through nextDown, so no two overlap: 1.3f falls in 1.25
 * to below 1.50 and gives X1_25, and 0.1f gives X0_25.
 */
fun Float.toPlaybackSpeed(): PlaybackSpeed {
    return when (this) {
        in Float.MIN_VALUE..0.50f.nextDown() -> PlaybackSpeed.X0_25
        in 0.50f..0.75f.nextDown() -> PlaybackSpeed.X0_50
        in 0.75f..1.00f.nextDown() -> PlaybackSpeed.X0_75
        in 1.00f..1.25f.nextDown() -> PlaybackSpeed.X1_00
        in 1.25f..1.50f.nextDown() -> PlaybackSpeed.X1_25
        in 1.50f..1.75f.nextDown() -> PlaybackSpeed.X1_50
        in 1.75f..2.00f.nextDown() -> PlaybackSpeed.X1_75
        in 2.00f..Float.MAX_VALUE -> PlaybackSpeed.X2_00
        else -> {
            // Zero, negatives and NaN match no range and land here.
            PlaybackSpeed.X1_00
        }
    }
}
