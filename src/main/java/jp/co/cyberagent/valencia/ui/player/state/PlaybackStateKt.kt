package jp.co.cyberagent.valencia.ui.player.state

/**
 * True only for EMPTY; PAUSE and the END states count as non-empty.
 */
fun PlaybackState.isEmpty(): Boolean {
    return this == PlaybackState.EMPTY
}
