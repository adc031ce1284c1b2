/*
 * Pairs each selectable playback rate, 0.25x to 2x in 0.25 steps, with a string resource for its
 * label and a drawable for its icon.
 */
package jp.co.cyberagent.valencia.ui.player.state

import jp.co.cyberagent.valencia.R
/**
 * speed is the rate multiplier, and toPlaybackSpeed maps any Float back onto these eight
 * constants.
 */
enum class PlaybackSpeed(
    val speed: Float,
    val displayNameId: Int,
    val svgId: Int
) {
    X0_25(0.25f, R.string.player_play_back_speed_x025, R.drawable.ic_speed_025),
    X0_50(0.50f, R.string.player_play_back_speed_x05, R.drawable.ic_speed_05),
    X0_75(0.75f, R.string.player_play_back_speed_x075, R.drawable.ic_speed_075),
    /**
     * Normal speed, also the fallback for values outside every range.
     */
    X1_00(1.00f, R.string.player_play_back_speed_x1, R.drawable.ic_speed_1),
    X1_25(1.25f, R.string.player_play_back_speed_x125, R.drawable.ic_speed_125),
    X1_50(1.50f, R.string.player_play_back_speed_x15, R.drawable.ic_speed_15),
    X1_75(1.75f, R.string.player_play_back_speed_x175, R.drawable.ic_speed_175),
    X2_00(2.00f, R.string.player_play_back_speed_x2, R.drawable.ic_speed_2)
}
