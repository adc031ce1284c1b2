package jp.co.cyberagent.valencia.ui.player.presenter

import android.view.MotionEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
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
class PlayerViewModel2(component: AppModule) : ActionDispatcher(component as AppComponent), PlayerStreams {

    // HELPERS

    val playerHelper = component.programTable
    val cheerHelper = component.recommendedProgramsTable
    val commentHelper = component.upcomingProgramTable
    val interactionHelper = component.projectTable
    val adHelper = component.announceProjectTable
    val timeHelper = component.eventRankingTable

    // PUBLIC STREAMS

    private val stats = BehaviorSubject.create<Stats>().toSerialized()
    private val adContents = BehaviorSubject.create<List<AdContent>>().toSerialized()
    /**
     * Starts at AdState.NONE, so a subscriber to getLoadEvents receives NONE at once, before any
     * ad activity.
     */
    private val playerState = BehaviorSubject.createDefault(AdState.NONE).toSerialized()
    /**
     * Seeded with an empty Optional rather than left without a value, so subscribers get an item
     * at once and can tell "no requests yet" apart from a real list.
     */
    private val adRequests = BehaviorSubject.createDefault(Optional.empty<List<AdRequest>>())
        .toSerialized()
    private val adRequestTime = BehaviorSubject.create<Pair<AdRequest, AdTime>>().toSerialized()
    private val adEvent = BehaviorSubject.create<AdEvent>().toSerialized()
    private val adErrorEvent = BehaviorSubject.create<AdErrorEvent>().toSerialized()

    /**
     * PublishSubject: subscribers get only values pushed after they subscribe, with no replay. The
     * same holds for endPosition, comments, commentsPair and the other PublishSubjects here.
     */
    private val startPosition = PublishSubject.create<Long>().toSerialized()
    private val endPosition = PublishSubject.create<Long>().toSerialized()
    /**
     * Replays 0 to new subscribers until the first real value arrives; currentPosition and
     * duration below do the same.
     */
    private val viewCount = BehaviorSubject.createDefault<Long>(0).toSerialized()
    private val comments = PublishSubject.create<List<Comment>>().toSerialized()
    private val commentsPair = PublishSubject.create<Pair<List<Comment>, SeekSource>>().toSerialized()
    private val playbackSpeed = BehaviorSubject.createDefault(PlaybackSpeed.X1_00).toSerialized()
    private val displayMode = BehaviorSubject.create<VideoState>().toSerialized()

    private val program = BehaviorSubject.create<Program>().toSerialized()
    private val videoMetadata = BehaviorSubject.create<VideoMetadata>().toSerialized()

    private val trigger = PublishSubject.create<Unit>().toSerialized()
    private val enabled = BehaviorSubject.createDefault(false).toSerialized()
    private val cheerActions = PublishSubject.create<CheerAction>().toSerialized()

    private val message = PublishSubject.create<String>().toSerialized()
    private val idAndTime = PublishSubject.create<Pair<String, Long>>().toSerialized()
    private val eventRankings = PublishSubject.create<Optional<EventRanking>>().toSerialized()
    /**
     * Unlike most subjects here, this one is not serialized, so its onNext calls must not overlap
     * across threads. The getter returns the BehaviorSubject type itself, so callers can read its
     * latest value.
     */
    private val supporterRankingSubject = BehaviorSubject.create<SupporterRanking>()
    private val playerEvent = BehaviorSubject.create<MediaSourceErrorEvent>().toSerialized()
    private val errors = BehaviorSubject.create<Exception>().toSerialized()
    /**
     * Replays PlayerStateChangedEvent(false, 0) to every new subscriber until a real state change
     * is pushed.
     */
    private val playerStatus = BehaviorSubject.createDefault(PlayerStateChangedEvent(false, 0)).toSerialized()
    private val trackSelections = BehaviorSubject.create<TrackSelectionArray>().toSerialized()
    private val playerAction = BehaviorSubject.create<VideoSizeChangedEvent>().toSerialized()

    private val loading = BehaviorSubject.createDefault(false).toSerialized()
    private val paused = BehaviorSubject.createDefault(false).toSerialized()
    private val channel = BehaviorSubject.create<Channel>().toSerialized()
    private val currentPosition = BehaviorSubject.createDefault<Long>(0).toSerialized()
    private val duration = BehaviorSubject.createDefault<Long>(0).toSerialized()
    private val elapsedTime = BehaviorSubject.create<Long>().toSerialized()
    private val playerMode = BehaviorSubject.create<ContentStatus>().toSerialized()
    private val adShowing = BehaviorSubject.create<Boolean>().toSerialized()
    private val motionEvents = PublishSubject.create<MotionEvent>().toSerialized()
    /**
     * Starts as Idle paired with null; the null Questionnaire is part of the idle value, so
     * subscribers must accept a null second element.
     */
    private val questionnaireEvents = BehaviorSubject.createDefault<Pair<QuestionnaireState, Questionnaire?>>(
        QuestionnaireState.Idle() to null
    ).toSerialized()
    private val questionnaireChoices = BehaviorSubject.createDefault(Optional.empty<QuestionnaireChoice>()).toSerialized()
    private val questionnaires = BehaviorSubject.create<List<Questionnaire>>().toSerialized()
    /**
     * Also not serialized, like queueIndex below; each emits a whole Deque, and subscribers see
     * only emissions made after they subscribe.
     */
    private val questionnaireQueue = PublishSubject.create<Deque<Questionnaire>>()
    private val queueIndex = PublishSubject.create<Int>()
    private val trackEvents = PublishSubject.create<PlaybackAction>().toSerialized()
    private val topicComments = BehaviorSubject.createDefault(Optional.empty<TopicComment>()).toSerialized()

    /**
     * Each getter returns the subject itself, so the same object is used both to push values and
     * to observe them.
     */
    override fun getTrackEvents(): Subject<PlaybackAction> =
        trackEvents

    override fun getSupporterRanking(): BehaviorSubject<SupporterRanking> =
        supporterRankingSubject

    override fun getTopicComments(): Subject<Optional<TopicComment>> {
        return topicComments
    }

    override fun getQuestionnaireStack(): PublishSubject<Deque<Questionnaire>> =
        questionnaireQueue

    override fun getCount(): PublishSubject<Int> =
        queueIndex

    override fun getLoadEvents(): Subject<AdState> = playerState

    /**
     * No type is declared here, so these return the serialized Subject type that toSerialized
     * produces.
     */
    override fun getAdRequests() = adRequests
    override fun getAdRequestTimes() = adRequestTime

    override fun getAdEvents(): Subject<AdEvent> {
        return adEvent
    }

    override fun getAdErrors(): Subject<AdErrorEvent> {
        return adErrorEvent
    }

    override fun getCommentsWithState(): Subject<Pair<List<Comment>, SeekSource>> {
        return commentsPair
    }

    override fun getComments() = comments

    override fun getPlaybackActive() = adShowing

    override fun getProgramIdAndTime() = idAndTime

    override fun getProgramId() = message

    override fun getRefreshes() = trigger

    override fun getLoadingState() = enabled

    override fun getCheerActions() = cheerActions

    override fun getEventRanking() = eventRankings

    override fun getStateEvents() = playerEvent

    override fun getVideoMetadata() = videoMetadata

    override fun getErrors() = errors

    override fun getPlayerErrors(): Subject<PlayerStateChangedEvent> {
        return playerStatus
    }

    override fun getCommentEvents(): Subject<PlaybackSpeed> {
        return playbackSpeed
    }

    override fun getTrackSelections() = trackSelections

    override fun getPlaybackStates():  Subject<VideoSizeChangedEvent> {
        return playerAction
    }

    override fun getAdVisible() = loading

    override fun getFullscreenState() = paused

    override fun getChannel() = channel

    /**
     * Backed by currentPosition, which replays its default of 0 until a value is pushed.
     */
    override fun getStartTime() = currentPosition

    /**
     * Backed by duration, which also starts at 0.
     */
    override fun getEndTime() = duration

    override fun getPlaybackPositionMillis() = elapsedTime
    override fun getPlayerState() = playerMode
    override fun getProgram() = program
    /**
     * Backed by startPosition, which is a PublishSubject, so a late subscriber receives nothing
     * until the next emission.
     */
    override fun getDurationMillis(): Subject<Long> {
        return startPosition
    }

    /**
     * Backed by endPosition, which is also a PublishSubject with no replay.
     */
    override fun getPositionMillis(): Subject<Long> {
        return endPosition
    }

    override fun getPlayerMode() = displayMode
    /**
     * Backed by viewCount, so the first value a subscriber sees is its default of 0.
     */
    override fun getBufferedMillis() = viewCount

    override fun getStats() = stats
    override fun getMotionEvents(): Subject<MotionEvent> {
        return motionEvents
    }

    override fun getQuestionnaireEvents(): Subject<Pair<QuestionnaireState, Questionnaire?>> {
        return questionnaireEvents
    }

    override fun getQuestionnaireChoices(): Subject<Optional<QuestionnaireChoice>> {
        return questionnaireChoices
    }

    override fun getQuestionnaires(): Subject<List<Questionnaire>> {
        return questionnaires
    }
}
