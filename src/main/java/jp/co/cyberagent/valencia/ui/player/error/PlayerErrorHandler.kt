package jp.co.cyberagent.valencia.ui.player.error

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import jp.co.cyberagent.valencia.data.model.Program
import timber.log.Timber

/**
 * Sorts the player's errors: what the layout retries when the player falls idle, and the live
 * stream falling behind its window, which a program refresh recovers.
 */
object PlayerErrorHandler {

    /**
     * True when [error] or one of its causes is a [BehindLiveWindowException].
     */
    fun isBehindLiveWindow(error: Throwable): Boolean {
        var cause: Throwable? = error
        while (cause != null) {
            if (cause is BehindLiveWindowException) return true
            cause = cause.cause
        }
        return false
    }

    /**
     * Failures of the stream (network, HTTP, a live window left behind) are retried; renderer and
     * unexpected failures are not.
     */
    fun isRetryable(error: Exception): Boolean =
        isBehindLiveWindow(error) || (error is ExoPlaybackException && error.type == ExoPlaybackException.TYPE_SOURCE)

    fun report(error: Exception, program: Program) {
        Timber.w(error, "Playback error of program %s; retrying when idle", program.id)
    }
}
