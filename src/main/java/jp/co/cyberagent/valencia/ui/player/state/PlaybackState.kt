/*
 * Lists the player's playback states; the helpers treat EMPTY as the idle state with nothing cast.
 */
package jp.co.cyberagent.valencia.ui.player.state

enum class PlaybackState {
    REMOTE_MEDIA_CONNECTING,
    EMPTY,
    PAUSE,
    FREE_TRIAL,
    END_FREE_TRIAL,
    WATCH_AGAIN,
    END_ONAIR,
    END_ONAIR_NEED_SUBSCRIPTION,
    ONAIR,
    ARCHIVE,
    END_ARCHIVE,
}
