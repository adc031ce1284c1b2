/*
 * Checks which player failures the error handler treats as retryable, and that it finds a live
 * window left behind even when another exception wraps it.
 */
package jp.co.cyberagent.valencia.ui.player

import android.app.Application
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import java.io.IOException
import jp.co.cyberagent.valencia.ui.player.error.PlayerErrorHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// ExoPlaybackException reads the device clock, so the test runs on Robolectric's Android.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerErrorHandlerTest {

    @Test
    fun streamFailuresAreRetriedAndOtherFailuresAreNot() {
        assertTrue(PlayerErrorHandler.isRetryable(ExoPlaybackException.createForSource(IOException("timeout"))))
        // A bare BehindLiveWindowException, not wrapped in an ExoPlaybackException, counts as
        // retryable too.
        assertTrue(PlayerErrorHandler.isRetryable(BehindLiveWindowException()))
        // An unexpected-type playback error is not retried, even though it is an
        // ExoPlaybackException.
        assertFalse(PlayerErrorHandler.isRetryable(ExoPlaybackException.createForUnexpected(IllegalStateException())))
        assertFalse(PlayerErrorHandler.isRetryable(IllegalStateException()))
    }

    @Test
    fun aLiveWindowLeftBehindIsFoundAmongTheCauses() {
        // The live-window exception sits two causes deep: ExoPlaybackException, then IOException,
        // then BehindLiveWindowException.
        val wrapped = ExoPlaybackException.createForSource(IOException(BehindLiveWindowException()))
        assertTrue(PlayerErrorHandler.isBehindLiveWindow(wrapped))
        // A source error whose IOException has no cause gives false, so the source type alone does
        // not match.
        assertFalse(PlayerErrorHandler.isBehindLiveWindow(ExoPlaybackException.createForSource(IOException())))
    }
}
