/*
 * Playback outcomes that createPlaybackStatus picks from for a program.
 */
package jp.co.cyberagent.valencia.ui.player.state

enum class PlayabilityState {
    FREE_TRIAL,
    PLAYABLE,
    PAUSE,
    UPCOMING,
    UNPUBLISHED,
    UNPAID,
    UNSUPPORTED,
    UNKNOWN,
}
