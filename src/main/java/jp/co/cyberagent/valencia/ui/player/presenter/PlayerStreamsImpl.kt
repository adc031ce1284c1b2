/*
 * Creates and holds the player screen's reactive streams, which the PlayerStreams interface
 * exposes to other code. Construction reads six helper objects from the injected component and
 * builds one processor per stream. Code that produces player data calls onNext on a processor, and
 * observers subscribe to the same instance, so each processor is state shared between both sides.
 * Behavior processors keep the latest value, or a seeded default, and replay it to each new
 * subscriber. Publish processors only deliver values emitted after a subscriber attaches.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import android.view.MotionEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.Subject
import java.util.Deque
import jp.co.cyberagent.valencia.data.model.AdContent
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.AdTime
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.data.model.Stats
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.data.model.TopicComment
import jp.co.cyberagent.valencia.data.model.VideoMetadata
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.event.MediaSourceErrorEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.event.VideoSizeChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.SeekSource
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.Optional

/**
 * Holds the player's helpers and the Rx subjects it exposes.
 */
class PlayerStreamsImpl(component: AppModule) : ActionDispatcher(component as AppComponent), PlayerStreams {

    // HELPERS

    val playerHelper = component.playerProgramTable
    /**
     * The helpers are read from the component once, when this object is built, and stay fixed for
     * the lifetime of the instance.
     */
    val cheerHelper = component.recommendedProgramsTable
    val commentHelper = component.upcomingProgramTable
    val interactionHelper = component.playerProjectTable
    val adHelper = component.announceProjectTable
    val timeHelper = component.playerEventRankingTable

    // PUBLIC STREAMS

    override val stats = BehaviorProcessor.create<Stats>().toSerialized()
    /**
     * This one is private, so it is not part of the interface that the other streams implement.
     */
    private val adContents = BehaviorProcessor.create<List<AdContent>>().toSerialized()
    /**
     * Seeded with AdState.NONE, so a new subscriber always receives an ad state at once instead of
     * waiting for the first emission.
     */
    override val loadEvents = BehaviorProcessor.createDefault(AdState.NONE).toSerialized()
    /**
     * Starts as an empty Optional, so subscribers can tell "no ad requests yet" apart from an
     * emitted list.
     */
    override val adRequests = BehaviorProcessor.createDefault(Optional.empty<List<AdRequest>>())
        .toSerialized()
    override val adRequestTimes = BehaviorProcessor.create<Pair<AdRequest, AdTime?>>().toSerialized()
    override val adEvents = BehaviorProcessor.create<AdEvent>().toSerialized()
    override val adErrors = BehaviorProcessor.create<AdErrorEvent>().toSerialized()

    /**
     * Publish processors keep no value, so a subscriber that attaches between two emissions sees
     * nothing until the next one.
     */
    override val durationMillis = PublishProcessor.create<Long>().toSerialized()
    override val positionMillis = PublishProcessor.create<Long>().toSerialized()
    /**
     * Begins at 0, so observers of the buffered position get a number before playback reports one.
     */
    override val bufferedMillis = BehaviorProcessor.createDefault<Long>(0).toSerialized()
    override val comments = PublishProcessor.create<List<Comment>>().toSerialized()
    override val commentsWithState = PublishProcessor.create<Pair<List<Comment>, SeekSource>>().toSerialized()
    /**
     * Seeded with PlaybackSpeed.X1_00, so subscribers get a value immediately on subscribing.
     */
    override val commentEvents = BehaviorProcessor.createDefault(PlaybackSpeed.X1_00).toSerialized()
    override val playerMode = BehaviorProcessor.create<VideoState>().toSerialized()

    override val program = BehaviorProcessor.create<Program>().toSerialized()
    override val videoMetadata = BehaviorProcessor.create<VideoMetadata>().toSerialized()

    /**
     * Carries only Unit signals; each onNext is a trigger, and the payload has no meaning.
     */
    override val refreshes = PublishProcessor.create<Unit>().toSerialized()
    override val loadingState = BehaviorProcessor.createDefault(false).toSerialized()
    override val cheerActions = PublishProcessor.create<CheerAction>().toSerialized()

    override val programId = PublishProcessor.create<String>().toSerialized()
    override val programIdAndTime = PublishProcessor.create<Pair<String, Long>>().toSerialized()
    override val eventRanking = PublishProcessor.create<Optional<EventRanking>>().toSerialized()
    /**
     * Not wrapped with toSerialized, so concurrent onNext calls go straight to the processor
     * without being serialized.
     */
    override val supporterRanking = BehaviorProcessor.create<SupporterRanking>()
    override val stateEvents = BehaviorProcessor.create<MediaSourceErrorEvent>().toSerialized()
    override val errors = BehaviorProcessor.create<Exception>().toSerialized()
    /**
     * The default PlayerStateChangedEvent(false, 0) is replayed to subscribers until the first
     * real event replaces it.
     */
    override val playerErrors = BehaviorProcessor.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()
    override val trackSelections = BehaviorProcessor.create<TrackSelectionArray>().toSerialized()
    override val playbackStates = BehaviorProcessor.create<VideoSizeChangedEvent>().toSerialized()

    override val adVisible = BehaviorProcessor.createDefault(false).toSerialized()
    override val fullscreenState = BehaviorProcessor.createDefault(false).toSerialized()
    override val commentInputs = PublishProcessor.create<String>().toSerialized()
    override val channel = BehaviorProcessor.create<Channel>().toSerialized()
    /**
     * Both start and end times default to 0 until the first emission replaces them.
     */
    override val startTime = BehaviorProcessor.createDefault<Long>(0).toSerialized()
    override val endTime = BehaviorProcessor.createDefault<Long>(0).toSerialized()
    override val playbackPositionMillis = BehaviorProcessor.create<Long>().toSerialized()
    override val playerState = BehaviorProcessor.create<ContentStatus>().toSerialized()
    override val playbackActive = BehaviorProcessor.create<Boolean>().toSerialized()
    override val motionEvents = PublishProcessor.create<MotionEvent>().toSerialized()
    /**
     * Starts as Idle paired with null. Subscribers must accept a null Questionnaire alongside the
     * state.
     */
    override val questionnaireEvents = BehaviorProcessor.createDefault<Pair<QuestionnaireState, Questionnaire?>>(
        QuestionnaireState.Idle() to null
    ).toSerialized()
    override val questionnaireChoices = BehaviorProcessor.createDefault(Optional.empty<QuestionnaireChoice>()).toSerialized()
    override val questionnaires = BehaviorProcessor.create<List<Questionnaire>>().toSerialized()
    /**
     * Like count below, this is emitted into without toSerialized. Subscribers receive the Deque
     * instance that was passed to onNext.
     */
    override val questionnaireStack = PublishProcessor.create<Deque<Questionnaire>>()
    override val count = PublishProcessor.create<Int>()
    override val trackEvents = PublishProcessor.create<PlaybackAction>().toSerialized()
    override val topicComments = BehaviorProcessor.createDefault(Optional.empty<TopicComment>()).toSerialized()
    /**
     * Kept private and returned through overlaySubject as a FlowableProcessor. Callers can
     * therefore both emit into it and subscribe to it.
     */
    private val overlayHidden = PublishProcessor.create<Boolean>().toSerialized()
    override fun overlaySubject(): FlowableProcessor<Boolean> = overlayHidden
    /**
     * Defaults to true, so the landscape comment setting has a value before anything sets it.
     */
    override val landscapeComments = BehaviorProcessor.createDefault(true).toSerialized()
    /**
     * Seeded with an empty string, so subscribers get a text value before any typing is reported.
     */
    override val typingComments = BehaviorProcessor.createDefault("").toSerialized()





































}
