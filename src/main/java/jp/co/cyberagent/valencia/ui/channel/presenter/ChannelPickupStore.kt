/*
 * Turns program and playback updates into two deduplicated streams and pushes them back into the
 * dispatcher: a ContentStatus message goes to playerEvents and a VideoState goes to messages.
 * observe() pairs the latest present current program with programViews, and the message stream
 * also samples the latest player state. The accessors return the dispatcher's own processors, so
 * this store reads from and writes to the same shared processors; messageType() is the stream that
 * observe() feeds. Each observe() call adds new subscriptions, so a later call should follow
 * reset() or both sets stay live.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.ui.player.state.createPlaybackStatus
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.toTriple
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

@SuppressWarnings("TooManyFunctions")
class ChannelPickupStore(private val dispatcher: PlaybackEvents) : DispatcherStateSource(dispatcher), PlayerStore {

    /**
     * Owns the subscriptions made by observe(); reset() clears it, which disposes them but leaves
     * it usable for the next observe().
     */
    private val disposables = CompositeDisposable()

    override fun currentProgram(): BehaviorProcessor<Optional<Program>> = dispatcher.programResults

    override fun programViews(): FlowableProcessor<Program> = dispatcher.programs

    override fun playerError(): FlowableProcessor<Exception> = dispatcher.errors

    override fun playerState(): FlowableProcessor<PlayerStateChangedEvent> = dispatcher.playbackStatus

    override fun messageType(): FlowableProcessor<ContentStatus> = dispatcher.playerEvents

    fun playbackPosition(): FlowableProcessor<Long> = dispatcher.elapsedTime

    override fun observe(programId: String, extra: String?) {

        val programResults = currentProgram().unwrapPresentFlowable()
        // Seeding programUpdates with the first current program lets combineLatest emit as soon as
        // currentProgram has a value, without waiting for programViews to emit.
        val programUpdates = programViews().startWith(programResults.take(1))

        //Update messages on program updates
        val currentProgramSub = Flowables.combineLatest(programResults, programUpdates).
                withLatestFrom(playerState()) { pair, state -> pair.toTriple(state) }.
                subscribeOn(Schedulers.computation()).
                map(MessageTypeMapper).
                distinctUntilChanged().
                subscribe { messageType -> dispatcher.playerEvents.onNext(messageType) }
        // Player state only rides along through withLatestFrom, so a state change alone does not
        // recompute the message. Nothing is emitted until playerState has produced a value, and
        // distinctUntilChanged passes on only changed ContentStatus values.
        currentProgramSub.addTo(disposables)

        //Update video state on program updates
        val statusSub = Flowables.combineLatest(programResults, programUpdates).
                map(PlaybackStatusMapper).
                distinctUntilChanged(StatusCodeMapper).
                subscribe { m -> dispatcher.messages.onNext(m) }
        // Duplicates are judged by StatusCodeMapper, so two VideoStates with equal type and status
        // count as the same even if other fields differ.
        statusSub.addTo(disposables)
    }

    override fun reset() {
        // clear() rather than dispose(), so the same container can take the subscriptions of a
        // later observe().
        disposables.clear()
    }

    /**
     * The when below takes the first matching branch, so branch order decides the message; moving
     * a branch changes which status wins.
     */
    private object MessageTypeMapper : Function<Triple<Program, Program, PlayerStateChangedEvent>, ContentStatus> {
        /**
         * An unified mapping logic for paid contents.
         * To determine which message to be shown, we need to the combination of three events as follow,
         *  - load program (currentProgram, programViews)
         *  - update program (currentProgram, programViews)
         *  - update playback status (playbackState)
         */
        override fun apply(it: Triple<Program, Program, PlayerStateChangedEvent>): ContentStatus {
            // Use programViews to determine user status.
            val (currentProgram, programViews, playbackEvent) = it
            val playbackState = playbackEvent.playbackState

            val videoState = currentProgram.createPlaybackStatus(programViews)
            val videoType = videoState.videoType
            val status = videoState.status

            val messageType = when {
                status == PlayabilityState.PAUSE -> ContentStatus.PAUSE
                status == PlayabilityState.UNSUPPORTED -> ContentStatus.UNSUPPORTED
                // A null channel or null isFollowing counts as not followed.
                status == PlayabilityState.UNPUBLISHED -> if (currentProgram.channel?.isFollowing == true)
                    ContentStatus.UNPUBLISHED_FOLLOWED else ContentStatus.UNPUBLISHED
                status == PlayabilityState.UNKNOWN -> ContentStatus.UNKNOWN
                // This branch checks currentProgram's payment type and trial flag; the next checks
                // programViews. An UNPAID on-air program that is already free-to-X and not in
                // trial gets plain UNPAID, while one that only the newer programViews shows that
                // way gets an end-of-trial message.
                status == PlayabilityState.UNPAID &&
                        programViews.isOnAir &&
                        (currentProgram.livePaymentType == "freeToSubscription" ||
                                currentProgram.livePaymentType == "freeToSupport" ||
                                currentProgram.livePaymentType == "freeToSubscriptionOrSupport") &&
                        !currentProgram.isLiveFreeTrial -> ContentStatus.UNPAID

                status == PlayabilityState.UNPAID &&
                        programViews.isOnAir &&
                        (programViews.livePaymentType == "freeToSubscription" ||
                                programViews.livePaymentType == "freeToSupport" ||
                                programViews.livePaymentType == "freeToSubscriptionOrSupport") &&
                        !programViews.isLiveFreeTrial -> {

                    // The closed project bonus case applies only to freeToSupport; otherwise a
                    // published archive gives END_FREE_TRIAL and anything else gives
                    // END_FREE_TRIAL_UNPUBLISHED.
                    if (programViews.livePaymentType == "freeToSupport" &&
                            programViews.requiredProjectBonus?.isClosed == true) {
                        ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS
                    } else if (programViews.isArchivePublished) {
                        ContentStatus.END_FREE_TRIAL
                    } else {
                        ContentStatus.END_FREE_TRIAL_UNPUBLISHED
                    }
                }

                // Fires when playbackState is not 3, the current program is on air and
                // programViews reports an archive. For example, status UNPAID gives
                // THANKS_AND_SUBSCRIBE, and a published archive otherwise gives
                // THANKS_AND_RESTART.
                playbackState != 3 && currentProgram.isOnAir && programViews.isArchive -> when {
                    status == PlayabilityState.UNPAID -> ContentStatus.THANKS_AND_SUBSCRIBE
                    programViews.isArchivePublished -> ContentStatus.THANKS_AND_RESTART
                    else -> ContentStatus.THANKS
                }

                // Catches UNPAID cases the earlier branches skipped, such as a program that is not
                // on air.
                status == PlayabilityState.UNPAID -> ContentStatus.UNPAID

                else -> ContentStatus.EMPTY
            }

            // Logs every computed message together with its inputs.
            timber.log.Timber.d(
                "messageType = %s, currentProgram = %s, programViews = %s, type = %s, status = %s, playback = %s",
                messageType,
                currentProgram,
                programViews,
                videoType,
                status,
                playbackState)

            return messageType
        }
    }

    private object PlaybackStatusMapper : Function<Pair<Program, Program>, VideoState> {
        override fun apply(it: Pair<Program, Program>): VideoState {
            // first is the current program and second is the programViews update it is compared
            // with.
            return it.first.createPlaybackStatus(it.second)
        }
    }

    // returns type factor * 100 + status factor.
    private object StatusCodeMapper : Function<VideoState, Int> {
        override fun apply(it: VideoState): Int {
            // For example, videoType ordinal 2 and status ordinal 5 give 205; codes stay distinct
            // while the status enum has fewer than 100 entries.
            return it.videoType.ordinal * 100 + it.status.ordinal
        }
    }
}
