package jp.co.cyberagent.valencia.ui.player.state

/**
 * True only for EMPTY; PAUSE and the END states count as non-empty.
 */
fun PlaybackState.isEmpty(): Boolean {
    return this == PlaybackState.EMPTY
}

/**
 * No message over the player: the plain playing (or empty) state.
 */
val PlaybackState.isIdleState: Boolean
    get() = this == PlaybackState.EMPTY

/**
 * The player waits for media (a remote cast device connecting) and shows its loading message.
 */
fun PlaybackState.isBufferingState(): Boolean = this == PlaybackState.REMOTE_MEDIA_CONNECTING

/**
 * The cast view shows a state for the program (EMPTY means nothing is cast or castable).
 */
fun PlaybackState.isCasting(): Boolean = this != PlaybackState.EMPTY
