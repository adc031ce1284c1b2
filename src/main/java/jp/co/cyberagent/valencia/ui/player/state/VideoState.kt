/*
 * Bundles a program's kind, its playability and whether comments are available, compared by value.
 */
package jp.co.cyberagent.valencia.ui.player.state

data class VideoState(
    val videoType: ProgramKind,
    val status: PlayabilityState,
    val isCommentAvailable: Boolean
)
