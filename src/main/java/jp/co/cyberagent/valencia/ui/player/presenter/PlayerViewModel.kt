/*
 * Gives a player screen its reactive state: most properties are getters over processors held by
 * the dispatcher or the program processor, some with backpressure dropping or distinct filtering
 * added. observe() subscribes pipelines that combine the loaded program, its latest view, player
 * events, viewing time, video metadata and ad requests. They push derived values back into
 * dispatcher processors: fullscreen flag, content status, playback status, viewing time, chosen ad
 * time, comment enablement and questionnaire states. The same getters then read those processors,
 * so the screen sees the derived values. Every subscription goes into the shared disposables, and
 * reset() clears them.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.view.MotionEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.AdTime
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.data.model.Stats
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.data.model.TopicComment
import jp.co.cyberagent.valencia.data.model.VideoMetadata
import jp.co.cyberagent.valencia.data.model.VideoMetadataType
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.StateSource
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.MediaSourceErrorEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.PlayabilityState
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.SeekSource
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.ui.player.state.createPlaybackStatus
import jp.co.cyberagent.valencia.ui.util.date.durationFromNow
import jp.co.cyberagent.valencia.ui.util.date.durationToNow
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZonedDateTimeFromEpochMilliSec
import jp.co.cyberagent.valencia.ui.util.playermessage.PlayerStore
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.toTotalSeconds
import jp.co.cyberagent.valencia.util.extensions.toTriple
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

/**
 * As a StateSource and PlayerStore, the message view reads its streams through the overrides
 * below, and reset() tears down what observe() subscribed.
 */
interface PlayerViewModel : StateSource, PlayerStore {
    val provider: AppComponent
    /**
     * Shared hub of processors: getters read from it, and observe() both reads and writes several
     * of the same processors.
     */
    val dispatcher: PlayerStreams
    val programRepository: ProgramRepository
    val commentSource: CommentSocket
    /**
     * Holds programSubject (the loaded program as an Optional) and actionSubject, which receives
     * LoadProgramEvent when observe() decides the program must be fetched again.
     */
    val programProcessor: PlayerState
    val disposables: CompositeDisposable

    /**
     * Written only by the ad pipeline in observe(): it holds the mid-roll picked while ad metadata
     * plays and goes back to null once program metadata returns. This keeps one mid-roll from
     * being picked twice in a row.
     */
    var currentAd: AdRequest?

    val reloadStream: FlowableProcessor<Unit>
        get() = dispatcher.refreshes

    val loadingStream: FlowableProcessor<Boolean>
        get() = dispatcher.loadingState

    val cheerActionStream: FlowableProcessor<CheerAction>
        get() = dispatcher.cheerActions

    val mediaSourceErrorStream: FlowableProcessor<MediaSourceErrorEvent>
        get() = dispatcher.stateEvents

    /**
     * Each read builds a new Flowable; values arriving while the subscriber has no outstanding
     * demand are dropped, not buffered.
     */
    val videoMetadataFlow: Flowable<VideoMetadata>
        get() = dispatcher.videoMetadata.onBackpressureDrop()

    /**
     * Emits only when the metadata type changes, e.g. PROGRAM, PROGRAM, AD, AD, PROGRAM yields
     * PROGRAM, AD, PROGRAM.
     */
    val videoTypeMetadataFlow: Flowable<VideoMetadata>
        get() = dispatcher.videoMetadata.onBackpressureDrop().distinctUntilChanged(VideoMetadata::type)

    val errorStream: FlowableProcessor<Exception>
        get() = dispatcher.errors

    val playerStateChangedStream: FlowableProcessor<PlayerStateChangedEvent>
        get() = dispatcher.playerErrors

    val playbackSpeedStream: FlowableProcessor<PlaybackSpeed>
        get() = dispatcher.commentEvents

    /**
     * Generic arguments are erased, so this cast is not checked at runtime; a wrong element type
     * would only fail where a value is used.
     */
    @Suppress("UNCHECKED_CAST")
    val questionnaireStateFlow: Flowable<Pair<QuestionnaireState, Questionnaire?>>
        get() = dispatcher.questionnaireEvents as Flowable<Pair<QuestionnaireState, Questionnaire?>>

    @Suppress("UNCHECKED_CAST")
    val questionnaireChoiceFlow: Flowable<Optional<QuestionnaireChoice>>
        get() = dispatcher.questionnaireChoices as Flowable<Optional<QuestionnaireChoice>>

    @Suppress("UNCHECKED_CAST")
    val questionnairesFlow: Flowable<List<Questionnaire>>
        get() = dispatcher.questionnaires as Flowable<List<Questionnaire>>

    /**
     * The questionnaire pipelines in observe() publish their live LinkedList, so the size is read
     * at the moment of each emission, after any poll or refill.
     */
    val questionnaireCountFlow: Flowable<Int>
        get() = dispatcher.questionnaireStack.map { it.size }

    val questionnaireStackStream: FlowableProcessor<Int>
        get() = dispatcher.count

    // A topic comment that already has an end time is replaced by an empty value
    val topicCommentFlow: Flowable<Optional<TopicComment>>
        get() = dispatcher.topicComments.map {
            // getOrNull yields the wrapped comment or null, so an empty Optional passes through
            // unchanged.
            val current = it.getOrNull()
            if (current != null && current.endAt != null) {
                Optional.empty<TopicComment>()
            } else {
                it
            }
        }

    val fullscreenStream: FlowableProcessor<Boolean>
        get() = dispatcher.fullscreenState

    /**
     * Comment text the user picked from the preview; the player layout opens the input with it.
     */
    fun showInput(): Flowable<String> = dispatcher.commentInputs

    /** Whether the landscape comment list is on: the controller's comment icon. */
    fun landscapeCommentStream(): Flowable<Boolean> = dispatcher.landscapeComments

    /** Whether the landscape comment list shows itself. */
    fun landscapeCommentVisibility(): Flowable<Boolean> = dispatcher.landscapeComments

    /** The comment draft being typed. */
    fun typingComment(): Flowable<String> = dispatcher.typingComments

    /**
     * Both this and currentPosition read the same startTime processor, so they emit the same
     * values.
     */
    val startTimeFlow: Flowable<Long>
        get() = dispatcher.startTime.onBackpressureDrop()

    val currentPosition: Flowable<Long>
        get() = dispatcher.startTime.onBackpressureDrop()

    /**
     * The loaded program from the program processor; programStream holds later views of it, and
     * most pipelines below combine the two.
     */
    val programOptionalStream: FlowableProcessor<Optional<Program>>
        get() = programProcessor.programSubject

    val seekPositionStream: FlowableProcessor<Long>
        get() = dispatcher.playbackPositionMillis

    val contentStatusStream: FlowableProcessor<ContentStatus>
        get() = dispatcher.playerState

    val durationStream: FlowableProcessor<Long>
        get() = dispatcher.durationMillis

    val programStream: FlowableProcessor<Program>
        get() = dispatcher.program

    // On air the elapsed time since the program start, otherwise the current position
    val tickFlow: Flowable<Long>
        get() = dispatcher.positionMillis
                .onBackpressureDrop()
                .withLatestFrom(programStream.startWith(programOptionalStream.unwrapPresentFlowable().take(1)),
                        currentPosition) { _, program, position -> program to position }
                .map {
                    // withLatestFrom drops position ticks until both the program source and
                    // currentPosition have emitted once. The program source starts with the first
                    // present loaded program, so ticks need not wait for a programStream emission.
                    if (it.first.isOnAir) {
                        // For a program that started 90 seconds ago this yields 90000; a missing
                        // startAt yields 0.
                        it.first.startAt?.durationToNow()?.toMillis() ?: 0L
                    } else {
                        it.second
                    }
                }

    /**
     * Filled by observe() with the playback status each time its type or status changes.
     */
    val videoStateStream: FlowableProcessor<VideoState>
        get() = dispatcher.playerMode

    /**
     * Backed by bufferedMillis, which observe() both adds to and reads to choose ads.
     */
    val viewingTimeStream: FlowableProcessor<Long>
        get() = dispatcher.bufferedMillis

    val statsStream: FlowableProcessor<Stats>
        get() = dispatcher.stats

    val supporterRankingStream: FlowableProcessor<SupporterRanking>
        get() = dispatcher.supporterRanking

    val trackingStream: FlowableProcessor<PlaybackAction>
        get() = dispatcher.trackEvents

    val channelStream: FlowableProcessor<Channel>
        get() = dispatcher.channel

    /**
     * The ad pipeline only reads this after a present list has arrived.
     */
    val adRequestsStream: FlowableProcessor<Optional<List<AdRequest>>>
        get() = dispatcher.adRequests

    val adStateFlow: Flowable<AdState>
        get() = dispatcher.loadEvents.distinctUntilChanged()

    /**
     * Only in-stream requests pass; the ad pipeline emits pairs where non-in-stream requests can
     * also appear.
     */
    val adTimeStream: Flowable<Pair<AdRequest, AdTime?>>
        get() = dispatcher.adRequestTimes.filter { it.first.isInStream }

    val adEventStream: FlowableProcessor<AdEvent>
        get() = dispatcher.adEvents

    val adErrorStream: FlowableProcessor<AdErrorEvent>
        get() = dispatcher.adErrors

    val touchStream: FlowableProcessor<MotionEvent>
        get() = dispatcher.motionEvents

    val commentsWithSourceStream: FlowableProcessor<Pair<List<Comment>, SeekSource>>
        get() = dispatcher.commentsWithState

    val commentsStream: FlowableProcessor<List<Comment>>
        get() = dispatcher.comments

    /**
     * Filled by the comment-enabling pipeline in observe().
     */
    val playbackActiveStream: FlowableProcessor<Boolean>
        get() = dispatcher.playbackActive

    fun fetchProjects(id: String): Flowable<Optional<Project>>

    /**
     * Comes from the comment socket, not the dispatcher.
     */
    val commentStream: FlowableProcessor<Comment>
        get() = commentSource.getComments()

    val programIdAndTimeStream: FlowableProcessor<Pair<String, Long>>
        get() = dispatcher.programIdAndTime

    val topicStream: FlowableProcessor<String>
        get() = dispatcher.programId

    /**
     * observe() takes the last program of this list to publish its channel.
     */
    fun fetchProgramList(id: String): Flowable<List<Program>>

    // The message view's store (PlayerStore) reads the same streams.
    override fun currentProgram(): Flowable<Optional<Program>> = programOptionalStream

    /**
     * The message view sees the same program views, errors, player events and content status as
     * this view model.
     */
    override fun programViews(): Flowable<Program> = programStream

    override fun playerError(): Flowable<Exception> = errorStream

    override fun playerState(): Flowable<PlayerStateChangedEvent> = playerStateChangedStream

    override fun messageType(): Flowable<ContentStatus> = contentStatusStream

    /**
     * The two locals are shared only by the questionnaire pipelines of this call; each call to
     * observe() gets a fresh queue and history.
     */
    override fun observe(programId: String, projectId: String?) {
        // The last emitted questionnaire state with the id of its questionnaire, used to suppress
        // repeats.
        var previous: Pair<QuestionnaireState, String?>? = null
        // Queue whose head is the questionnaire being evaluated; refilled from questionnairesFlow
        // and polled once its end time passes.
        val questionnaires = LinkedList<Questionnaire>()
        // Publish the channel of the loaded program
        fetchProgramList(programId)
                .subscribeOn(Schedulers.io())
                .map { it.last() }
                .subscribe { program -> program.channel?.let { dispatcher.channel.onNext(it) } }
                .addTo(disposables)

        // True when the channel isn't followed and either more than three minutes were watched
        // or the program is upcoming
        Flowables.combineLatest(dispatcher.adVisible,
                dispatcher.channel,
                dispatcher.bufferedMillis,
                programStream.startWith(programOptionalStream.unwrapPresentFlowable().take(1))) { adVisible, channel, viewingTime, program ->
            !adVisible && !channel.isFollowing && (viewingTime > 180_000L || program.isUpcoming)
        }
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .subscribe { dispatcher.fullscreenState.onNext(it) }
                .addTo(disposables)

        // Update player state
        Flowables.combineLatest(programOptionalStream.unwrapPresentFlowable(),
                programStream.startWith(programOptionalStream.unwrapPresentFlowable().take(1))) { program, programViews ->
            program to programViews
        }
                .withLatestFrom(playerStateChangedStream) { (program, programViews), event ->
                    Triple(program, programViews, event)
                }
                .subscribeOn(Schedulers.computation())
                .map { (program, programViews, event) ->
                    val playbackState = event.playbackState
                    // The pipeline emits only after playerStateChangedStream has emitted at least
                    // once, since withLatestFrom needs a value; the status comes from the loaded
                    // program checked against its latest view.
                    val videoState = program.createPlaybackStatus(programViews)
                    val type = videoState.videoType
                    val status = videoState.status
                    // The when picks the first matching branch, so order matters: PAUSE wins over
                    // all others, and the free-trial-end check runs before the archive thank-you
                    // check.
                    val contentStatus = when {
                        status == PlayabilityState.PAUSE -> ContentStatus.PAUSE
                        status == PlayabilityState.UNSUPPORTED -> ContentStatus.UNSUPPORTED
                        // An unpublished program becomes UNPUBLISHED_FOLLOWED only when its
                        // channel is known and followed; a null channel gives UNPUBLISHED.
                        status == PlayabilityState.UNPUBLISHED -> if (program.channel?.isFollowing == true) {
                            ContentStatus.UNPUBLISHED_FOLLOWED
                        } else {
                            ContentStatus.UNPUBLISHED
                        }
                        status == PlayabilityState.UNKNOWN -> ContentStatus.UNKNOWN
                        // Free trial ended: unpaid, the latest view is on air, its payment type is
                        // one of the three listed values, and it is no longer in a free trial.
                        status == PlayabilityState.UNPAID
                                && programViews.isOnAir
                                && (programViews.livePaymentType == "freeToSubscription"
                                || programViews.livePaymentType == "freeToSupport"
                                || programViews.livePaymentType == "freeToSubscriptionOrSupport")
                                && !programViews.isLiveFreeTrial -> when {
                            // A closed required bonus matters only for freeToSupport; otherwise a
                            // published archive decides between the two trial-end messages.
                            programViews.livePaymentType == "freeToSupport"
                                    && programViews.requiredProjectBonus?.isClosed == true ->
                                ContentStatus.END_FREE_TRIAL_CLOSED_PROJECT_BONUS
                            programViews.isArchivePublished -> ContentStatus.END_FREE_TRIAL
                            else -> ContentStatus.END_FREE_TRIAL_UNPUBLISHED
                        }
                        // The loaded program is still upcoming or on air while its latest view is
                        // already an archive, and the playback state is not 3. For example, a
                        // published archive gives THANKS_AND_RESTART unless the viewer is unpaid,
                        // which gives THANKS_AND_SUBSCRIBE.
                        playbackState != 3
                                && (program.isUpcoming || program.isOnAir)
                                && programViews.isArchive -> when {
                            status == PlayabilityState.UNPAID -> ContentStatus.THANKS_AND_SUBSCRIBE
                            programViews.isArchivePublished -> ContentStatus.THANKS_AND_RESTART
                            else -> ContentStatus.THANKS
                        }
                        // Unpaid support programs show a message only when the required bonus is
                        // closed; otherwise nothing is shown.
                        status == PlayabilityState.UNPAID && program.isSupport ->
                            if (program.requiredProjectBonus?.isClosed == true) {
                                ContentStatus.UNPAID_CLOSED_PROJECT_BONUS
                            } else {
                                ContentStatus.EMPTY
                            }
                        else -> ContentStatus.EMPTY
                    }
                    // Logs every computed status, even one that distinctUntilChanged then drops.
                    Timber.d("messageType = %s, currentProgram = %s, programViews = %s, type = %s, status = %s, playback = %s",
                            contentStatus, program, programViews, type, status, playbackState)
                    // Repeats of the same status are dropped after this map, so the player state
                    // processor only sees changes.
                    contentStatus
                }
                .distinctUntilChanged()
                .subscribe { dispatcher.playerState.onNext(it) }
                .addTo(disposables)

        // Publish the playback status whenever its type or status changes
        Flowables.combineLatest(programOptionalStream.unwrapPresentFlowable(),
                programStream.startWith(programOptionalStream.unwrapPresentFlowable().take(1))) { program, programViews ->
            program to programViews
        }
                .map { it.first.createPlaybackStatus(it.second) }
                .distinctUntilChanged { it: VideoState -> it.videoType.ordinal * 100 + it.status.ordinal }
                .subscribe { dispatcher.playerMode.onNext(it) }
                .addTo(disposables)

        // Add the position delta to the viewing time when playback advanced by about one second
        tickFlow
                .scan(0L to 0L) { prev, next -> prev.second to next }
                .filter { it.second - it.first in 800L..1200L }
                .withLatestFrom(viewingTimeStream) { x, y -> x to y }
                .subscribeOn(Schedulers.computation())
                .subscribe { (x, y) -> dispatcher.bufferedMillis.onNext(x.second - x.first + y) }
                .addTo(disposables)

        // Find an appropriate ad to show
        dispatcher.bufferedMillis
                .scan(-1L to 0L) { prev, next -> prev.second to next }
                .filter {
                    // Ensure we're not moving backwards
                    it.first in 0..it.second
                }
                .withLatestFrom(dispatcher.adRequests.unwrapPresentFlowable(),
                        videoTypeMetadataFlow.map(VideoMetadata::type).startWith(VideoMetadataType.PROGRAM)) { timeRange, adRequests, videoType ->
                    val adTime = if (videoType == VideoMetadataType.AD) {
                        // While ad metadata plays, only an on-air mid-roll other than the current
                        // one qualifies; it gets no ad time, and it becomes currentAd.
                        adRequests.filter { it.isOnAirMidRoll && it != currentAd }
                                .firstOrNull()
                                ?.let { currentAd = it; Pair(it, null) }
                    } else {
                        // Leaving the ad clears currentAd, so the same mid-roll may be picked at a
                        // later break.
                        currentAd = null
                        // timeRange is (previous, current) viewing time, e.g. (5000, 6000); a drop
                        // such as (6000, 3000) was filtered out above. Only requests with a found
                        // time that are neither on-air mid-roll nor archive pre-roll remain.
                        // Sorting descending on a Boolean puts in-stream requests first, and the
                        // stable sort keeps list order among equals.
                        adRequests.map { Pair(it, AdTimeFinder.findAdTime(it, timeRange)) }
                                .filter { !it.first.isOnAirMidRoll && it.second != null && !it.first.isArchivePreRoll }
                                .sortedByDescending { it.first.isInStream }
                                .firstOrNull()
                    }
                    // A null choice becomes an empty Optional; emissions are further limited to
                    // the first in each one-second window.
                    Optional.ofNullable(adTime)
                }
                .unwrapPresentFlowable()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.computation())
                .subscribe { dispatcher.adRequestTimes.onNext(it) }
                .addTo(disposables)

        // Enable comments
        Flowables.combineLatest(programOptionalStream.unwrapPresentFlowable(),
                programStream.startWith(programOptionalStream.unwrapPresentFlowable().take(1))) { program, programViews ->
            !(!programViews.isAvailable || programViews.isDisabledComment) && (if (program.isOnAir) {
                // Always enable comments if we're currently on air
                true
            } else {
                // Upcoming programs enable comments from ten minutes before the scheduled start
                if (program.isUpcoming) {
                    (programViews.scheduledStartAt?.durationFromNow()?.minusMinutes(10)
                            ?.toTotalSeconds() ?: Long.MAX_VALUE) <= 0L
                } else {
                    // Past programs never enable comments. For an upcoming one starting in 25
                    // minutes, 25 minus 10 is positive, so false; starting in 5 minutes gives
                    // minus 5, so true; no scheduled start gives Long.MAX_VALUE, so false.
                    false
                }
            })
        }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.computation())
                .subscribe { dispatcher.playbackActive.onNext(it) }
                .addTo(disposables)

        // Reload the program when its channel is among the subscribed channels
        provider.settingsSubjects.channelsSubject
                .withLatestFrom(programOptionalStream.unwrapPresentFlowable()) { l, r -> l to r }
                .filter { (channels, program) ->
                    (program.isSubscription || program.isSubscriptionOrSupport)
                            && channels.map { it.id == program.channel?.id }.contains(true)
                }
                .flatMap { (_, it) -> programRepository.getProgram(it.id).toFlowable() }
                .subscribe({ programProcessor.actionSubject.onNext(LoadProgramEvent(it)) },
                        {
                            // Errors from fetching the program are reported with this view model
                            // as source; by the Rx contract the error ends this subscription.
                            dispatcher.onError(this, it)
                        })
                .addTo(disposables)

        // Reload the program once the project bonus it requires becomes owned
        if (projectId != null) {
            // scan pairs each project with the one before it; the first pair has a null side and
            // is filtered out, so comparisons start from the second emission.
            fetchProject(programId, projectId)
                    .scan(Pair<Project?, Project?>(null, null)) { previousPair, current -> previousPair.second to current }
                    .filter { (previousProject, current) -> previousProject != null && current != null }
                    .ofType<Pair<Project, Project>>()
                    .withLatestFrom(programOptionalStream.unwrapPresentFlowable()) { currentProjectBonuses, program ->
                        currentProjectBonuses.toTriple(program)
                    }
                    .map { (before, current, program) ->
                        val bonusBefore = before.bonuses.firstOrNull { it.id == program.requiredProjectBonus?.id }
                        // Both sides look up the bonus whose id equals the program's required
                        // bonus id; a missing bonus on either side yields null and the filter
                        // below rejects it.
                        val bonusCurrent = current.bonuses.firstOrNull { it.id == program.requiredProjectBonus?.id }
                        // The filter below passes only when the bonus goes from not owned to
                        // owned, e.g. owned false then true, which triggers one program reload.
                        Triple(bonusBefore, bonusCurrent, program)
                    }
                    .filter { (before, current, program) ->
                        (program.isSupport || program.isSubscriptionOrSupport)
                                && (before != null && !before.owned)
                                && (current != null && current.owned)
                    }
                    .flatMap { (_, _, it) -> programRepository.getProgram(it.id).toFlowable() }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ programProcessor.actionSubject.onNext(LoadProgramEvent(it)) },
                            { dispatcher.onError(this, it) })
                    .addTo(disposables)
        }

        // Update the state of the first queued questionnaire from the video metadata time.
        // The previous state prevents emitting the same state for the same questionnaire twice.
        videoMetadataFlow
                .subscribe { metadata ->
                    questionnaires.peekFirst()?.let { questionnaire ->
                        val start = questionnaire.startAt?.toZoneOffsetZonedDateTime()
                        // Times are converted to zoned date-times so they can be compared with the
                        // metadata time.
                        val end = questionnaire.endAt?.toZoneOffsetZonedDateTime()
                        val displayWait = questionnaire.startDisplayingResultAt?.toZoneOffsetZonedDateTime()
                        // The metadata time is epoch milliseconds of the stream, so questionnaire
                        // timing follows the video, not the device clock.
                        val time = metadata.time.toZonedDateTimeFromEpochMilliSec()
                        // Branch order: missing times or before start give Idle; after end drops
                        // the head and gives Idle; at or after the result display time gives
                        // Submitting; else Voted(true).
                        val state: QuestionnaireState = when {
                            // The questionnaire has no start or end time
                            start == null || end == null -> QuestionnaireState.Idle()
                            // Still waiting for the start time
                            time.isBefore(start) -> QuestionnaireState.Idle()
                            // Past the end time: drop it from the queue
                            time.isAfter(end) -> {
                                // After polling, the same list instance is published, so the count
                                // reflects the removal and the next metadata evaluates the next
                                // questionnaire.
                                dispatcher.questionnaireStack.onNext(questionnaires.let {
                                    it.pollFirst()
                                    it
                                })
                                QuestionnaireState.Idle()
                            }
                            // The result display time has been reached
                            displayWait != null && !time.isBefore(displayWait) -> QuestionnaireState.Submitting()
                            else -> QuestionnaireState.Voted(true)
                        }
                        // Skip if this state was already emitted for this questionnaire
                        if (state == previous?.first && questionnaire.id == previous?.second) {
                            // Returns from this lambda call only; previous stays unchanged.
                            return@subscribe
                        }
                        // Compares with a fresh Idle instance, so this branch depends on how
                        // QuestionnaireState defines equality.
                        if (state == QuestionnaireState.Idle()) {
                            // Hide the questionnaire
                            dispatcher.questionnaireEvents.onNext(Pair(state, null))
                        } else {
                            // Non-idle states carry the questionnaire so the view can show it.
                            dispatcher.questionnaireEvents.onNext(Pair(state, questionnaire))
                        }
                        // Recorded only after emitting, so a suppressed repeat never overwrites
                        // it.
                        previous = Pair(state, questionnaire.id)
                    }
                }
                .addTo(disposables)

        // Replace the queued questionnaires with the latest non-empty list
        questionnairesFlow
                .filter { it.isNotEmpty() }
                .subscribe {
                    // Empty lists were filtered out above, so an empty emission never wipes the
                    // current queue; a new list replaces it whole.
                    questionnaires.clear()
                    questionnaires.addAll(it)
                    // Publishes the live queue, which later polls mutate in place.
                    dispatcher.questionnaireStack.onNext(questionnaires)
                }
                .addTo(disposables)
    }

    /**
     * Implementers supply the fetch methods below; observe() uses only fetchProgramList and
     * fetchProject.
     */
    fun recommendPrograms(id: String): Observable<List<Program>>

    fun upcomingPrograms(id: String): Observable<List<Program>>

    /**
     * Used by observe() only when a projectId is given, to detect a required bonus becoming owned.
     */
    fun fetchProject(programId: String, projectId: String): Flowable<Project>

    fun fetchEventRanking(programId: String): Flowable<Optional<EventRanking>>

    /**
     * Overrides StateSource and PlayerStore.
     */
    override fun reset() {
        // clear() disposes every subscription made by observe() but keeps the composite usable, so
        // observe() can subscribe again afterwards.
        disposables.clear()
    }
}
