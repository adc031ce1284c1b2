/*
 * Declares the channels that player parts use to pass state and events to each other. Each channel
 * is a FlowableProcessor that accepts values through onNext and can be subscribed to, and
 * implementers also take on the ErrorHandler role. Channels that must be able to carry absence
 * wrap their value in Optional, since RxJava 2 rejects null items. Pair ties together values that
 * travel as one, such as an ad request with its time or comments with their seek source.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import io.reactivex.processors.FlowableProcessor
import android.view.MotionEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import java.util.Deque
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
import jp.co.cyberagent.valencia.ui.app.ErrorHandler
import jp.co.cyberagent.valencia.ui.player.event.MediaSourceErrorEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.event.VideoSizeChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.AdState
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.state.SeekSource
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.util.Optional
import kotlin.Pair
import kotlin.Unit

/**
 * An implementer must provide every processor, since none has a default.
 */
interface PlayerStreams : ErrorHandler {
    val playerState: FlowableProcessor<ContentStatus>
    val playbackPositionMillis: FlowableProcessor<Long>
    val program: FlowableProcessor<Program>
    val durationMillis: FlowableProcessor<Long>
    val positionMillis: FlowableProcessor<Long>
    val bufferedMillis: FlowableProcessor<Long>
    val playerMode: FlowableProcessor<VideoState>
    val adVisible: FlowableProcessor<Boolean>
    val stats: FlowableProcessor<Stats>
    val supporterRanking: FlowableProcessor<SupporterRanking>
    val motionEvents: FlowableProcessor<MotionEvent>
    /**
     * The questionnaire is nullable inside the Pair, so a state can travel without one.
     */
    val questionnaireEvents: FlowableProcessor<Pair<QuestionnaireState, Questionnaire?>>
    val questionnaireChoices: FlowableProcessor<Optional<QuestionnaireChoice>>
    val questionnaires: FlowableProcessor<List<Questionnaire>>
    /**
     * Each emission carries a whole deque rather than single questionnaires.
     */
    val questionnaireStack: FlowableProcessor<Deque<Questionnaire>>
    val count: FlowableProcessor<Int>
    val trackEvents: FlowableProcessor<PlaybackAction>
    val topicComments: FlowableProcessor<Optional<TopicComment>>
    /**
     * Optional around the list lets the channel say there are no ad requests without emitting
     * null.
     */
    val adRequests: FlowableProcessor<Optional<List<AdRequest>>>
    /**
     * The AdTime is nullable, like the result of AdTimeFinder.findAdTime, so a request can be
     * emitted with no time found.
     */
    val adRequestTimes: FlowableProcessor<Pair<AdRequest, AdTime?>>
    val adEvents: FlowableProcessor<AdEvent>
    val adErrors: FlowableProcessor<AdErrorEvent>
    /**
     * Comments paired with a SeekSource, unlike the plain list on comments below.
     */
    val commentsWithState: FlowableProcessor<Pair<List<Comment>, SeekSource>>
    val comments: FlowableProcessor<List<Comment>>
    val playbackActive: FlowableProcessor<Boolean>
    /**
     * The id and the time arrive in one emission, so a consumer has no need to combine programId
     * with a time stream.
     */
    val programIdAndTime: FlowableProcessor<Pair<String, Long>>
    val programId: FlowableProcessor<String>
    /**
     * Unit carries no data, so each emission is only a signal.
     */
    val refreshes: FlowableProcessor<Unit>
    val cheerActions: FlowableProcessor<CheerAction>
    val eventRanking: FlowableProcessor<Optional<EventRanking>>
    val stateEvents: FlowableProcessor<MediaSourceErrorEvent>
    val loadingState: FlowableProcessor<Boolean>
    val loadEvents: FlowableProcessor<AdState>
    val videoMetadata: FlowableProcessor<VideoMetadata>
    /**
     * Carries Exception values, separate from the ErrorHandler role the interface inherits.
     */
    val errors: FlowableProcessor<Exception>
    val playerErrors: FlowableProcessor<PlayerStateChangedEvent>
    val commentEvents: FlowableProcessor<PlaybackSpeed>
    val trackSelections: FlowableProcessor<TrackSelectionArray>
    val playbackStates: FlowableProcessor<VideoSizeChangedEvent>
    val fullscreenState: FlowableProcessor<Boolean>
    /**
     * Text from the comment preview to open in the comment input.
     */
    val commentInputs: FlowableProcessor<String>
    val channel: FlowableProcessor<Channel>
    val startTime: FlowableProcessor<Long>
    val endTime: FlowableProcessor<Long>
    /**
     * The message view asks to hide the player's overlay (true).
     */
    fun overlaySubject(): FlowableProcessor<Boolean>
    /**
     * Whether the landscape comment list is on (the controller's comment icon flips it).
     */
    val landscapeComments: FlowableProcessor<Boolean>
    /**
     * The comment text being typed in the comment input.
     */
    val typingComments: FlowableProcessor<String>
}
