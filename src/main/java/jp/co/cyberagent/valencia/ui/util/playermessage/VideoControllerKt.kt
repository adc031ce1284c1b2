package jp.co.cyberagent.valencia.ui.util.playermessage

import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.error.PlayerErrorHandler
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

/**
 * Does nothing when program is null, and throws when the action or either store is missing. Every
 * subscription is added to playerCreatedLifecycleDisposable, so unbind drops them all.
 * Returns the job that sets the stream (null without a program): a seek before it is lost.
 */
fun <A : PlayerAction, S : PlayerStore> VideoController<A, S>.bind(): Job? {
    val program = this.program ?: return null
    prepare()

    // prepare() runs before these reads, so values it assigns are visible here.
    val action = videoAction ?: error("You must set video action.")
    val videoStore = videoStore ?: error("You must set video store.")
    val systemStore = simplePlayerSystemStore ?: error("You must set syste store")

    action.preparePlayer(program)
    // simple player に再生対象のURLを登録する。
    // 再生対象のURLは Program型に問い合わせを行い判定する
    val streamSet = launch(UI) {
        // Both settings are awaited before the URL is chosen. When no URL results, playUrl is
        // skipped.
        val isLowLatency = systemStore.lowLatency().awaitFirst()
        val qualityClass = systemStore.targetQualityClass.awaitFirst()

        program.getStreamUrl(isLowLatency, qualityClass)?.let {
            action.playUrl(it)
        }
        // resume time が無い場合は開始位置 (放送時間が上限) へシークする
        if (program.startTime > 0 && program.attribute.resumeTime == null) {
            // startTime is capped by airTime and converted to milliseconds: startTime 120 with
            // airTime 90 seeks to 90000. A null airTime leaves startTime uncapped.
            action.seekTo(min(program.startTime, program.airTime
                ?: Int.MAX_VALUE) * 1000L)
        }
    }
    // 最新の番組情報を取得
    videoStore.currentProgram()
            .unwrapPresentFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.program = it }
            .addTo(playerCreatedLifecycleDisposable)

    // withLatestFrom drops player states that arrive before the first current program.
    val playbackWithProgram = videoStore.playerState()
            .withLatestFrom(videoStore.currentProgram().unwrapPresentFlowable(),
                    BiFunction<PlayerStateChangedEvent, Program, Pair<PlayerStateChangedEvent, Program>> { a, b ->
                        a to b
                    }).observeOn(AndroidSchedulers.mainThread())

    playbackWithProgram.subscribe { (e, p) ->
        when (e.playbackState) {
            SimpleExoPlayer.STATE_IDLE -> {
                // Retries once after a retryable error (the error stream sets the flag), only in the
                // foreground while playWhenReady is set, then clears the retry flag.
                if (isInForeground() && retryWhenIdle && e.playWhenReady) {
                    action.retry()
                    retryWhenIdle = false
                }
            }
            SimpleExoPlayer.STATE_BUFFERING -> {
                if (p.isPlayable) {
                    // Disposing the earlier timer keeps at most one buffering check pending.
                    reloadTimerDisposable?.dispose()
                    // 5秒後もバッファリング中であれば番組情報を更新して再試行する
                    reloadTimerDisposable =
                            Flowable.timer(5, TimeUnit.SECONDS)
                                    .withLatestFrom(videoStore.playerState(), TimerStateCombiner())
                                    .filter(PlayerStatePredicate)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        // p is the program captured when buffering began, not the
                                        // latest one.
                                        action.updateProgram(p)
                                        action.retry()
                                    }
                }
            }
            else -> {

            }
        }
    }.addTo(playerCreatedLifecycleDisposable)

    // Ignored until both the current program and the player state have emitted at least once.
    val readyPlayer =
            videoStore.programViews()
                    .withLatestFrom(videoStore.currentProgram().unwrapPresentFlowable(),
                            videoStore.playerState(),
                            Function3<Program, Program, PlayerStateChangedEvent, Triple<Program, Program, PlayerStateChangedEvent>> { a, b, c ->
                                Triple(a, b, c)
                            })
                    .observeOn(AndroidSchedulers.mainThread())

    readyPlayer.subscribe { (newProgram, currentProgram, playback) ->
        if (!newProgram.isEqualState(currentProgram) && !playback.isReady) {
            when {
                // The first matching branch wins, so availability is checked before pause,
                // upcoming, on-air and archive.
                !newProgram.isAvailable -> {
                    val copy = currentProgram.copy()
                    copy.updateWith(newProgram)
                    action.preparePlayer(copy)
                    action.mute()
                    action.release()
                }
                newProgram.isPause -> {
                    val copy = currentProgram.copy()
                    copy.updateWith(newProgram)
                    action.preparePlayer(copy)
                }
                newProgram.isUpcoming -> {
                    val copy = currentProgram.copy()
                    copy.updateWith(newProgram)
                    action.preparePlayer(copy)
                    action.release()
                }
                newProgram.isOnAir -> {
                    if (newProgram.isPause) {
                        action.resumePlayback()
                    } else {
                        action.stopPlayback()
                    }
                    val copy = currentProgram.copy()
                    copy.updateWith(newProgram)
                    action.preparePlayer(copy)
                }
                newProgram.isArchive -> {
                   if (!playback.isReady){
                        action.release()
                   }
                }
            }
        }
    }.addTo(playerCreatedLifecycleDisposable)

    videoStore.playerError()

            .subscribe {
                // The error decides whether the next idle state retries. The player is released
                // either way, on the emitting thread, because there is no observeOn here.
                val shouldRetry = PlayerErrorHandler.isRetryable(it)
                retryWhenIdle = shouldRetry
                action.release()
            }.addTo(playerCreatedLifecycleDisposable)

    return streamSet
}

suspend fun <A : PlayerAction, S : PlayerStore>VideoController<A,S>.awaitPlay(){

    // Returns without acting when program or store is null; otherwise suspends until a current
    // program is present.
    val program = this.program ?: return
    val videoStore = this.videoStore ?: return

    if (program.isOnAir || program.isUpcoming){
        videoAction?.startProgram(program)
    }

    val newProgram = videoStore.currentProgram()
            .unwrapPresentFlowable()
            .awaitFirst()

    if (newProgram.isPlayable) {
        videoAction?.stopPlayback()
    }
}

fun <A : PlayerAction, S : PlayerStore> VideoController<A, S>.stopPlayback(){
    // Cancels any pending buffering retry first.
    reloadTimerDisposable?.dispose()
    videoAction?.mute()
    videoAction?.resumePlayback()

}

/**
 * VideoControllerが所有するリソースの解放
 */
fun <A : PlayerAction, S : PlayerStore>VideoController<A,S>.unbind() {
    // clear() disposes the subscriptions but keeps the container usable, so bind can run again.
    playerCreatedLifecycleDisposable.clear()
    reloadTimerDisposable?.dispose()
    this.releaseResources()
}

/**
 * Playerに関連するControllerSetを初期化する
 */
fun <A : PlayerAction, S : PlayerStore>VideoController<A,S>.clear(){
    // After this, bind throws until an action and a store are set again.
    videoAction?.release()
    videoAction?.reload()
    videoStore?.reset()
    videoAction = null
    videoStore = null
}
