package jp.co.cyberagent.valencia.ui.util.playermessage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController

/**
 * 動画プレイヤーの action / store を保持し、再生を制御する
 */
interface VideoController<A : PlayerAction, S : PlayerStore> {
    val simplePlayerSystemStore: VideoQualityController?
    var videoAction: A?
    var videoStore: S?
    var program: Program?
    val playerCreatedLifecycleDisposable: CompositeDisposable
    /**
     * Holds the pending 5-second buffering check; bind replaces it on each buffering event, and
     * stopPlayback disposes it.
     */
    var reloadTimerDisposable: Disposable?
    fun isInForeground(): Boolean
    fun releaseResources() = clear()
    fun prepare()
    /** Whether the next idle state retries playback; the player error stream decides it. */
    var retryWhenIdle: Boolean

    /** Binds the player (prepare and the playback streams), then starts the program. */
    suspend fun awaitPlayerCreated() {
        bind()
        awaitPlay()
    }

    /** Drops the playback subscriptions and frees the player; bind can run again later. */
    fun releasePlayer() {
        unbind()
    }

    /** Starts following the message to show; overlays add their own subscriptions. */
    fun observeMessageType() {}

    /** Back to no message. */
    fun resetMessage() {}

    fun hideControls()
}
