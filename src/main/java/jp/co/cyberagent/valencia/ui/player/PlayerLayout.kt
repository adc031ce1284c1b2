package jp.co.cyberagent.valencia.ui.player

import android.os.Bundle
import io.reactivex.d.c_2
import io.reactivex.d.i
import io.reactivex.d.j
import io.reactivex.d.q
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.googlecast.CastPlaybackState
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import jp.co.cyberagent.valencia.ui.player.type.PlayerStatus
import jp.co.cyberagent.valencia.ui.player.type.isFocused
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quartet

class PlayerLayout {

    /**
     * Keeps all four inputs in their incoming order; PictureInPictureFilter reads the screen mode
     * from first.
     */
    private object ScreenProgramsCombiner : j<ScreenMode, Program, Program, PlayerStateChangedEvent, Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>> {
        override fun a(screenMode: ScreenMode, program: Program, singleProgram: Program, event: PlayerStateChangedEvent): Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent> {
            return Quartet(screenMode, program, singleProgram, event)
        }
    }

    /**
     * The duration stays an Optional<*>, so an absent duration passes through instead of blocking
     * the combination.
     */
    private object CastPlayerCombiner : j<CastPlaybackState, Program, Optional<*>, Long, Quartet<CastPlaybackState, Program, Optional<*>, Long>> {
        override fun a(castPlaybackState: CastPlaybackState, program: Program, _duration: Optional<*>, playbackPosition: Long): Quartet<CastPlaybackState, Program, Optional<*>, Long> {
            return Quartet(castPlaybackState, program, _duration, playbackPosition)
        }
    }

    private object PlaybackWithStatus : c_2<PlaybackState, PlayerStatus, Pair<PlaybackState, PlayerStatus>> {
        override fun a(t1: PlaybackState, t2: PlayerStatus): Pair<PlaybackState, PlayerStatus> {
            return t1 to t2
        }
    }

    /**
     * The lifecycle stage is discarded; only the player status goes on.
     */
    private object PlayerStatusPicker : c_2<LifecycleStage, PlayerStatus, PlayerStatus> {
        override fun a(lifecycleStage: LifecycleStage, playerStatus: PlayerStatus): PlayerStatus {
            return playerStatus
        }
    }

    /**
     * The player status is discarded; only the boolean goes on.
     */
    private object BooleanPicker : c_2<PlayerStatus, Boolean, Boolean> {
        override fun a(playerStatus: PlayerStatus, bool: Boolean): Boolean {
            return bool
        }
    }

    private object ScreenModePicker : c_2<Boolean, ScreenMode, ScreenMode> {
        override fun a(t1: Boolean, t2: ScreenMode): ScreenMode {
            return t2
        }
    }

    /**
     * The screen mode is discarded; the result pairs event and ad state for PlaybackReadyFilter.
     */
    private object PlayerAdPairer : i<ScreenMode, PlayerStateChangedEvent, AdState, Pair<PlayerStateChangedEvent, AdState>> {
        override fun a(screenMode: ScreenMode, event: PlayerStateChangedEvent, adState: AdState): Pair<PlayerStateChangedEvent, AdState> {
            return Pair(event, adState)
        }
    }

    /**
     * The first argument is ignored. The result is ordered program, position, speed, the same
     * shape PipProgramSpeedCombiner yields.
     */
    private object ProgramSpeedCombiner : j<Pair<*, *>, Program, Long, PlaybackSpeed, Triple<Program, Long, PlaybackSpeed>> {
        override fun a(
            pair: Pair<*, *>,
            program: Program,
            currentPosition: Long,
            playbackSpeed: PlaybackSpeed
        ): Triple<Program, Long, PlaybackSpeed> {
            return Triple(program, currentPosition, playbackSpeed)
        }
    }

    private object PipProgramSpeedCombiner : j<PictureInPictureReceiver.PipAction, Program, Long, PlaybackSpeed, Triple<Program, Long, PlaybackSpeed>> {
        override fun a(
            pair: PictureInPictureReceiver.PipAction,
            program: Program,
            currentPosition: Long,
            playbackSpeed: PlaybackSpeed
        ): Triple<Program, Long, PlaybackSpeed> {
            return Triple(program, currentPosition, playbackSpeed)
        }
    }

    private object PauseFilter : q<LifecycleStage> {
        override fun a(lifecycleStage: LifecycleStage): Boolean {
            return lifecycleStage == LifecycleStage.PAUSE
        }
    }

    private object FocusCheck : (PlayerStatus) -> Boolean {
        override fun invoke(playerStatus: PlayerStatus): Boolean {
            return playerStatus.isFocused()
        }
    }

    /**
     * Blocks both split-screen and picture-in-picture modes; every other mode passes.
     */
    private object NotSplitOrPipFilter : q<ScreenMode> {
        override fun a(screenMode: ScreenMode): Boolean {
            return !(screenMode.isSplitOrPictureInPicture)
        }
    }

    /**
     * Passes true values only.
     */
    private object BooleanIdentity : q<Boolean> {
        override fun a(bool: Boolean): Boolean {
            return bool
        }
    }

    // Passes while playback is wanted, the player is buffering or ready, and no ad is playing
    private object PlaybackReadyFilter : q<Pair<PlayerStateChangedEvent, AdState>> {
        /**
         * For example, playWhenReady with a buffering player and no ad passes, but a paused player
         * or a running ad blocks.
         */
        override fun a(pair: Pair<PlayerStateChangedEvent, AdState>): Boolean {
            val (event, adState) = pair
            return event.playWhenReady && (event.isBuffering || event.isReady) && !adState.isAdPlaying
        }
    }

    private object StopActionFilter : q<Pair<ActionReceiver.ActionType, Bundle?>> {
        override fun a(pair: Pair<ActionReceiver.ActionType, Bundle?>): Boolean {
            return pair.first == ActionReceiver.ActionType.STOP
        }
    }

    /**
     * Gives null when the bundle is absent. A bundle without "current_position" yields 0 from
     * getLong, which looks the same as a stored zero.
     */
    private object PositionExtractor : (Pair<ActionReceiver.ActionType, Bundle?>) -> Long? {
        override fun invoke(pair: Pair<ActionReceiver.ActionType, Bundle?>): Long? {
            return pair.second?.getLong("current_position")
        }
    }

    private object PictureInPictureFilter : q<Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>> {
        override fun a(quartet: Quartet<ScreenMode, Program, Program, PlayerStateChangedEvent>): Boolean {
            return quartet.first.isPictureInPicture
        }
    }

    /**
     * Maps each action to whether it is sound-only.
     */
    private object SoundOnlyFunction : (PictureInPictureReceiver.PipAction) -> Boolean {
        override fun invoke(pipAction: PictureInPictureReceiver.PipAction): Boolean {
            return pipAction.isSoundOnly()
        }
    }
}
