/*
 * Kinds of program stream: only ARCHIVE, LIVE and LIVE_LINEAR override isPlayable to true, and the
 * rest keep false.
 */
package jp.co.cyberagent.valencia.ui.player.state

enum class ProgramKind {
    ARCHIVE {
        override val isPlayable = true
    },
    ARCHIVE_UNPUBLISHED,
    LIVE {
        override val isPlayable = true
    },
    LIVE_LINEAR {
        override val isPlayable = true
    },
    UPCOMING;

    open val isPlayable = false
}
