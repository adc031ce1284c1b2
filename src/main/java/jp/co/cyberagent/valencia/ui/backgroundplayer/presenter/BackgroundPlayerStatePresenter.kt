/*
 * Exposes the view model's shared processors as a PlayerStore and, while observing, derives two
 * outputs from program data: a ContentStatus message for the overlay and a VideoState for
 * playback. Both pipelines pair the latest present program with the latest program-views update,
 * and the first pipeline also reads the latest player-state event. Each computed value is pushed
 * back into a view model processor, so subscribers of those processors see the result. observe
 * adds new subscriptions on every call, and reset clears them, so reset should run before the same
 * instance observes again.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramViewsInterface
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.PlayInAppRequest
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.ui.player.state.createPlaybackStatus
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.toTriple
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class BackgroundPlayerStatePresenter(
    private val dispatcher: BackgroundPlayerViewModel
) : DispatcherStateSource(dispatcher), PlayerStore {

    /**
     * These accessors return the view model's own subjects, so anything emitted on them is shared
     * with every other holder of the same view model.
     */
    override fun currentProgram() = dispatcher.programResultSubject
    override fun programViews() = dispatcher.updatedProgramSubject
    override fun playerError() = dispatcher.errorSubject
    override fun playerState() = dispatcher.playerStateSubject
    override fun messageType() = dispatcher.messageTypeProcessor

    /**
     * Holds the subscriptions made in observe; clear() disposes them but leaves the container
     * usable for a later observe.
     */
    private val disposables = CompositeDisposable()

    override fun reset() {
        // Clearing rather than disposing keeps the container open, so a later observe can add to
        // it again.
        disposables.clear()
    }

    /**
     * In both pipelines programViews is seeded with the first present program, so combineLatest
     * can emit before any view update arrives; withLatestFrom then drops pairs until playerState
     * has emitted once, and a player-state change alone never triggers a new message.
     */
    override fun observe(programId: String, option: String?) {
        // 番組情報と再生状態からメッセージ種別を求める
        Flowables
            .combineLatest(currentProgram().unwrapPresentFlowable(), programViews().startWith(currentProgram().unwrapPresentFlowable().take(1)))
            .withLatestFrom(playerState()) { pair, event -> pair.toTriple(event) }
            .subscribeOn(Schedulers.computation())
            .map(PlaybackStatusMapper::mapToPlaybackState)
            .distinctUntilChanged()
            .subscribe(Consumer<ContentStatus> { dispatcher.messageTypeProcessor.onNext(it) })
            .addTo(disposables)

        // 番組情報から再生状態を求める
        Flowables
            .combineLatest(currentProgram().unwrapPresentFlowable(), programViews().startWith(currentProgram().unwrapPresentFlowable().take(1)))
            .map(ProgramViewsStatusMapper::toPlaybackStatus)
            .distinctUntilChanged(Function<VideoState, Int>(PlaybackStatusOrdinalMapper::toStatusCode))
            .subscribe(Consumer<VideoState> { dispatcher.videoStateProcessor.onNext(it) })
            .addTo(disposables)
    }

    /**
     * 再生速度を取得するProcessorを取得する
     * @return 再生速度
     */
    fun playbackSpeedProcessor(): FlowableProcessor<PlaybackSpeed> = dispatcher.playbackSpeedSubject

    /**
     * 音量を制御するProcessorを取得する
     * @return 音量
     */
    fun volumeProcessor(): FlowableProcessor<Int> = dispatcher.audioFocusSubject

    /**
     * 再生位置を更新するFlowabelを取得する
     * @return 更新された再生位置
     */
    fun playbackPositionFlowable(): Flowable<Long> = dispatcher.positionSubject.onBackpressureDrop()

    /**
     * アプリ内再生を開始する旨を通知するProcessorを取得する
     */
    fun mediaStateProcessor(): FlowableProcessor<PlayInAppRequest> = dispatcher.playInAppSubject

    /**
     * 再生位置を変更したい旨を受け取るProcessorを取得する
     * @return 再生位置を変更したい旨の通知を受け取るProcessor
     */
    fun playbackPositionProcessor(): FlowableProcessor<Long> = dispatcher.seekSubject

    /**
     * Branches are tested in order and the first match wins, so a PAUSE status hides every payment
     * or archive case below it.
     */
    private object PlaybackStatusMapper {
        fun mapToPlaybackState(it: Triple<Program, Program, PlayerStateChangedEvent>): ContentStatus {
            val currentProgram: Program = it.first            // 最新の番組情報
            // The second Program is cast to ProgramViewsInterface; a Program that does not
            // implement it fails here with a ClassCastException.
            val programViews: ProgramViewsInterface = it.second as ProgramViewsInterface           // 最新の更新情報
            val playback: Int = it.third.playbackState

            // Create state
            val playbackStatus: VideoState = currentProgram.createPlaybackStatus(programViews)
            val type = playbackStatus.videoType
            val status = playbackStatus.status
            // Example: status UNPAID, on air, livePaymentType "freeToSupport", isLiveFreeTrial
            // false and a closed requiredProjectBonus gives END_FREE_TRIAL_CLOSED_PROJECT_BONUS;
            // the same input with an open bonus and a published archive gives END_FREE_TRIAL.
            val messageType: ContentStatus =
                    if (status == PlayabilityState.PAUSE) {
                        ContentStatus.PAUSE                                              // ポーズ中
                    } else if (status === PlayabilityState.UNSUPPORTED) {
                        ContentStatus.UNSUPPORTED                                        // 未対応状態である
                    } else if (status === PlayabilityState.UNPUBLISHED) {
                        // A missing channel counts as not followed.
                        val channel: Channel? = currentProgram.channel
                        if (channel != null && channel.isFollowing) {
                            ContentStatus.UNPUBLISHED_FOLLOWED                           // フォロー中の場合
                        } else {
                            ContentStatus.UNPUBLISHED                                    // 未掲載
                        }
                    } else if (status === PlayabilityState.UNKNOWN) {
                        ContentStatus.UNKNOWN
                    } else if (status === PlayabilityState.UNPAID &&
                            programViews.isOnAir &&
                            ("freeToSubscription" == programViews.livePaymentType ||
                                    "freeToSupport" == programViews.livePaymentType ||
                                    "freeToSubscriptionOrSupport" == programViews.livePaymentType) &&
                            programViews.isLiveFreeTrial == false) {
                        // A closed project bonus only matters for the "freeToSupport" type; the
                        // other two free-to-pay types go straight to the archive check.
                        val requiredProjectBonus: Bonus? = programViews.requiredProjectBonus
                        if ("freeToSupport" == programViews.livePaymentType &&
                                requiredProjectBonus != null &&
                                requiredProjectBonus.isClosed) {
                            ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS           // 無料生放送期間終了(プロジェクト終了)
                        } else if (programViews.isArchivePublished) {
                            ContentStatus.END_FREE_TRIAL                                // 無料生放送期間終了
                        } else {
                            ContentStatus.END_FREE_TRIAL_UNPUBLISHED                    // 無料生放送期間終了：アーカイブ未掲載
                        }
                    } else if (playback != 3 && currentProgram.isOnAir && programViews.isArchive) {
                        // 放送中だった番組がアーカイブになった場合
                        if (status === PlayabilityState.UNPAID) {
                            // Reached when a program that the first element still marks as on air
                            // now has an archive in the views and the playback state is not 3;
                            // UNPAID takes priority over the archive-published check here.
                            ContentStatus.THANKS_AND_SUBSCRIBE
                        } else if (programViews.isArchivePublished) {
                            ContentStatus.THANKS_AND_RESTART
                        } else {
                            ContentStatus.THANKS                                         // 終了時アーカイブ未掲載
                        }
                    } else if (status === PlayabilityState.UNPAID) {
                        // Any UNPAID status that missed the free-trial and archive branches above
                        // ends here.
                        ContentStatus.UNPAID
                    } else {
                        ContentStatus.EMPTY
                    }

            // Every computed message is logged at error level, whether or not it differs from the
            // last one.
            Timber.e(
                    "messageType = %s, currentProgram = %s, programViews = %s, type = %s, status = %s, playback = %s",
                    messageType,
                    currentProgram,
                    programViews,
                    type,
                    status,
                    playback)

            return messageType
        }
    }

    /**
     * Used by the second pipeline, which needs no player-state event and so emits as soon as both
     * program streams have a value.
     */
    private object ProgramViewsStatusMapper {
        fun toPlaybackStatus(it: Pair<Program, Program>): VideoState {
            val currentProgram: Program = it.first           // 最新の番組情報
            val programViews: ProgramViewsInterface = it.second as ProgramViewsInterface // 最新の更新情報
            return currentProgram.createPlaybackStatus(programViews)
        }
    }

    private object PlaybackStatusOrdinalMapper {
        fun toStatusCode(it: VideoState): Int {
            // Folds both ordinals into one key, so a videoType ordinal of 1 with a status ordinal
            // of 2 gives 102; distinctUntilChanged compares these keys instead of VideoState
            // equality.
            return it.videoType.ordinal * 100 + it.status.ordinal
        }
    }
}
