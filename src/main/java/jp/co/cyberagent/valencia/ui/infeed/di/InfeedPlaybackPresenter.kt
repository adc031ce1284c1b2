/*
 * Turns the program, player and progress streams held by an InfeedStore into what the infeed
 * player shows: a message type, a video state and a running viewing time. The accessor methods
 * expose the store's processors. observe wires three chains from them and pushes each result back
 * into another processor of the same store. Mapping and filtering are done by the private function
 * objects at the end of the class. Every subscription goes into one CompositeDisposable that reset
 * clears, so call reset before observe runs again, or each chain runs twice.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.ui.player.state.createPlaybackStatus
import jp.co.cyberagent.valencia.ui.util.date.durationToNow
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.co.cyberagent.valencia.util.extensions.toTriple

class InfeedPlaybackPresenter(private val dispatcher: InfeedStore) : DispatcherStateSource(
    dispatcher
), PlayerStore {


    /**
     * Holds every subscription made by observe; clear disposes them but leaves the container
     * usable for the next observe call.
     */
    private var disposables = CompositeDisposable()

    override fun reset() {
        disposables.clear()
    }

    /**
     * Starts three chains. The first two combine the present current program with the latest
     * viewed program; programViews is seeded with the first present current program, so a pair
     * exists before any view arrives. The message-type chain emits only once playerState has
     * emitted, because withLatestFrom drops earlier pairs. The video-state chain compares states
     * by the code from PlaybackStateCodeMapper. The third chain adds each accepted progress step
     * to the latest total read back from progresses, the same processor it writes to, so the total
     * grows step by step.
     */
    override fun observe(programId: kotlin.String, extra: kotlin.String?) {
        // メッセージのタイプを判定
        Flowables.combineLatest(
            currentProgram().unwrapPresentFlowable(),
            programViews().startWith(currentProgram().unwrapPresentFlowable().take(1))
        )
            .withLatestFrom(playerState()) { pair, state -> pair.toTriple(state) }
            .subscribeOn(Schedulers.computation())
            .map(PlayerStateMapper)
            .distinctUntilChanged()
            .subscribe { dispatcher.messageTypeProcessor.onNext(it) }
            .addTo(disposables)

        // 再生状態を通知
        Flowables.combineLatest(
            currentProgram().unwrapPresentFlowable(),
            programViews().startWith(currentProgram().unwrapPresentFlowable().take(1))
        )
            .map(PlaybackStateMapper)
            .distinctUntilChanged(PlaybackStateCodeMapper)
            .subscribe { dispatcher.videoStateProcessor.onNext(it) }
            .addTo(disposables)

        // 約1秒ごとの進捗を視聴時間に加算
        progress()
            .scan(0L to 0L, ProgressAccumulator)
            .filter(ProgressWithinWindowFilter)
            .withLatestFrom(viewingTime()) { pair, totalViewingTime -> pair to totalViewingTime }
            .subscribeOn(Schedulers.computation())
            .subscribe { (pair, totalViewingTime) ->
                dispatcher.progresses.onNext(pair.second - pair.first + totalViewingTime)
            }
            .addTo(disposables)
    }

    /**
     * As a BehaviorProcessor it replays its latest value, so the take(1) seed in observe can pick
     * up a program that was set before subscribing.
     */
    override fun currentProgram(): BehaviorProcessor<Optional<Program>> =
        dispatcher.programResults

    override fun programViews(): FlowableProcessor<Program> =
        dispatcher.programs

    override fun playerError(): FlowableProcessor<Exception> =
        dispatcher.exceptions

    override fun playerState(): FlowableProcessor<PlayerStateChangedEvent> =
        dispatcher.playerEvents

    override fun messageType(): FlowableProcessor<ContentStatus> =
        dispatcher.messageTypeProcessor

    /**
     * Drops positions that a slow consumer cannot take; progress reads only the latest one.
     */
    fun currentPosition(): Flowable<Long> =
        dispatcher.positions.onBackpressureDrop()

    fun track(): FlowableProcessor<PlaybackAction> =
        dispatcher.trackingEvents

    /**
     * Emits once per playTimes tick, dropping ticks under backpressure, and maps the latest
     * present program and position through ViewingTimeMapper; withLatestFrom discards ticks that
     * arrive before both have emitted.
     */
    fun progress(): Flowable<Long> =
        dispatcher.playTimes.onBackpressureDrop()
            .withLatestFrom(currentProgram().unwrapPresentFlowable(), currentPosition()) { _, program, position ->
                program to position
            }
            .map(ViewingTimeMapper)

    /**
     * observe also writes its totals into this processor, so reading it there gives the total left
     * by the previous step.
     */
    fun viewingTime(): FlowableProcessor<Long> =
        dispatcher.progresses

    private object PlaybackStateMapper : Function<Pair<Program, Program>, VideoState> {
        override fun apply(pair: Pair<Program, Program>): VideoState = with(pair) {
            first.createPlaybackStatus(second)
        }
    }

    /**
     * Packs both ordinals into one Int used as the distinctness key, e.g. videoType ordinal 2 with
     * status ordinal 3 gives 203; codes stay distinct while status has fewer than 100 constants.
     */
    private object PlaybackStateCodeMapper : Function<VideoState, Int> {
        override fun apply(state: VideoState): Int = with(state) {
            videoType.ordinal * 100 + status.ordinal
        }
    }

    private object PlayerStateMapper : Function<Triple<Program, Program, PlayerStateChangedEvent>, ContentStatus> {

        /**
         * Branches are tried in order and the first match wins. The first UNPAID case checks the
         * current program's payment type, while the free-trial case checks the viewed program's.
         * An UNPAID pair that none of those three cases catch becomes THANKS_AND_SUBSCRIBE when
         * its current program is on air, its viewed program is an archive and playbackState isn't
         * 3.
         */
        override fun apply(triple: Triple<Program, Program, PlayerStateChangedEvent>): ContentStatus = with(triple) {
            val playbackStatus = third.playbackState
            // type is only used in the log below.
            val (type, status) = first.createPlaybackStatus(second)

            when {
                status == PlayabilityState.PAUSE -> ContentStatus.PAUSE
                status == PlayabilityState.UNSUPPORTED -> ContentStatus.UNSUPPORTED
                //  未公開
                status == PlayabilityState.UNPUBLISHED ->
                    if (first.channel?.isFollowing ?: false) ContentStatus.UNPUBLISHED_FOLLOWED else ContentStatus.UNPUBLISHED
                status == PlayabilityState.UNKNOWN -> ContentStatus.UNKNOWN
                //  Unpaid
                status == PlayabilityState.UNPAID && second.isOnAir &&
                    (first.livePaymentType == "freeToSubscription" ||
                        first.livePaymentType == "freeToSupport" ||
                        first.livePaymentType == "freeToSubscriptionOrSupport") &&
                    !first.isLiveFreeTrial -> ContentStatus.UNPAID
                //  Unpaid Closed Project Bonus
                status == PlayabilityState.UNPAID && second.isSubscriptionOrSupport &&
                    second.requiredProjectBonus?.isClosed == true -> ContentStatus.UNPAID_CLOSED_PROJECT_BONUS
                //  End Free Trial
                status == PlayabilityState.UNPAID && second.isOnAir &&
                    (second.livePaymentType == "freeToSubscription" ||
                        second.livePaymentType == "freeToSupport" ||
                        second.livePaymentType == "freeToSubscriptionOrSupport") &&
                    !second.isLiveFreeTrial ->
                    when {
                        // Within this branch, a closed project bonus on a freeToSupport program
                        // wins over the archive-published check.
                        second.livePaymentType == "freeToSupport" && second.requiredProjectBonus?.isClosed == true -> ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS
                        second.isArchivePublished -> ContentStatus.END_FREE_TRIAL
                        else -> ContentStatus.END_FREE_TRIAL_UNPUBLISHED
                    }
                //  Thanks（配信終了）
                (playbackStatus != 3) && first.isOnAir && second.isArchive -> if (status ==
                    PlayabilityState.UNPAID
                )
                    ContentStatus.THANKS_AND_SUBSCRIBE
                else if (second.isArchivePublished)
                    ContentStatus.THANKS_AND_RESTART
                else
                    ContentStatus.THANKS
                // Catches the UNPAID pairs that matched none of the more specific cases above.
                status == PlayabilityState.UNPAID -> ContentStatus.UNPAID
                else -> ContentStatus.EMPTY
            }.also {
                // Logs each mapped result together with its inputs; this runs before
                // distinctUntilChanged, so repeated results are logged too.
                Timber.d(
                    "messageType = %s, currentProgram = %s, programViews = %s, type = %s, status = %s, playback = %s",
                    it,
                    first,
                    second,
                    type,
                    status,
                    playbackStatus
                )
            }
        }
    }

    /**
     * Slides a two-value window that keeps the previous reading and the new one, e.g. (0, 1000)
     * then 2100 gives (1000, 2100). scan emits the seed (0, 0) first, and the filter drops it
     * because its difference is 0.
     */
    private object ProgressAccumulator : BiFunction<kotlin.Pair<Long, Long>, Long, kotlin.Pair<Long, Long>> {

        override fun apply(
            prev: kotlin.Pair<Long, Long>,
            next: Long
        ): kotlin.Pair<Long, Long> =
            prev.second to next
    }

    private object ProgressWithinWindowFilter : Predicate<kotlin.Pair<Long, Long>> {

        override fun test(pair: kotlin.Pair<Long, Long>): Boolean = with(pair) {
            (second - first).let {
                // Accepts differences from 800 to 1200 inclusive, so a step of 1100 counts. Larger
                // jumps and backward moves add nothing. The first reading after the seed counts
                // only if its own value falls within the window.
                it >= 800 && it <= 1200 // 1sec ± 200ms
            }
        }
    }

    /**
     * For an on-air program the result is the time since its startAt in milliseconds, or 0 when
     * startAt or the duration is null. Otherwise it is the player position passed in second.
     */
    private object ViewingTimeMapper : Function<kotlin.Pair<Program, Long>, Long> {
        override fun apply(pair: kotlin.Pair<Program, Long>): Long = with(pair) {
            if (first.isOnAir) {
                first.startAt
                    ?.durationToNow()
                    ?.toMillis() ?: 0L
            } else {
                second
            }
        }
    }
}
