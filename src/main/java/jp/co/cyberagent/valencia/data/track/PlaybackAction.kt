/*
 * Enumerates four playback events; nothing here attaches data or behaviour.
 */
package jp.co.cyberagent.valencia.data.track

enum class PlaybackAction {
    START, STOP, COMPLETED, PROGRAM_PLAY
}
