package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.Optional
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.reactive.awaitFirst
import kotlinx.coroutines.experimental.launch

/**
 * Reacts to each quality, low-latency flag and cast state triple by reapplying the program setup
 * when needed and always reapplying the bitrate limit.
 */
private class PlayerStateConsumer(private val playerLayout: PlayerLayout2) : Consumer<Triple<VideoQualityClass, Boolean, Optional<CastPlaybackState>>> {

    override fun accept(actionAndContent: Triple<VideoQualityClass, Boolean, Optional<CastPlaybackState>>) {
        val (quality, lowLatency, castPlayback) = actionAndContent

        playerLayout.playerProgramStore?.let { store ->
            launch(UI) {
                // Waits for the current program from the store's stream
                val program = store.programStream.awaitFirst()
                // Setup is redone only for a playable low-latency program that cannot use cast;
                // setup runs before retry.
                if (lowLatency && program.isPlayable && !playerLayout.canUseCast(
                                program,
                                castPlayback.getOrNull()
                        )
                ) {
                    playerLayout.invokeLoadStream(program, true, quality)
                    playerLayout.playerProgramAction?.reload()
                }
            }
        }

        // Runs even without a store, and does not wait for the coroutine above.
        playerLayout.playerProgramAction?.setBitrateLimit(quality.limitBitrate)
    }
}
