package jp.co.cyberagent.valencia.ui.player.presenter

import io.reactivex.i.b_2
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
 * One instance is built per release call in PlayerModule and handed to both the presenter and the
 * view model, so both work on the same streams.
 */
interface PlayerStreams : ErrorHandler {
    val playerState: b_2<ContentStatus>
    val playbackPositionMillis: b_2<Long>
    val program: b_2<Program>
    val durationMillis: b_2<Long>
    val positionMillis: b_2<Long>
    val bufferedMillis: b_2<Long>
    val playerMode: b_2<VideoState>
    val adVisible: b_2<Boolean>
    val stats: b_2<Stats>
    val supporterRanking: b_2<SupporterRanking>
    val motionEvents: b_2<MotionEvent>
    val questionnaireEvents: b_2<Pair<QuestionnaireState, Questionnaire>>
    /**
     * Optional-typed streams (choices, topic comments, ad requests, event ranking) emit absence as
     * a value instead of null.
     */
    val questionnaireChoices: b_2<Optional<QuestionnaireChoice>>
    val questionnaires: b_2<List<Questionnaire>>
    /**
     * Deque keeps the questionnaires ordered so consumers can take from either end.
     */
    val questionnaireStack: b_2<Deque<Questionnaire>>
    val count: b_2<Int>
    val trackEvents: b_2<PlaybackAction>
    val topicComments: b_2<Optional<TopicComment>>
    val adRequests: b_2<Optional<List<AdRequest>>>
    val adRequestTimes: b_2<Pair<AdRequest, AdTime>>
    val adEvents: b_2<AdEvent>
    val adErrors: b_2<AdErrorEvent>
    val commentsWithState: b_2<Pair<List<Comment>, SeekSource>>
    val comments: b_2<List<Comment>>
    val playbackActive: b_2<Boolean>
    val programIdAndTime: b_2<Pair<String, Long>>
    val programId: b_2<String>
    /**
     * Unit payload: only the fact that a refresh happened is carried.
     */
    val refreshes: b_2<Unit>
    val cheerActions: b_2<CheerAction>
    val eventRanking: b_2<Optional<EventRanking>>
    /**
     * Rely on the element types from here down rather than the names; several names differ from
     * the event type they carry.
     */
    val stateEvents: b_2<MediaSourceErrorEvent>
    val loadingState: b_2<Boolean>
    val loadEvents: b_2<AdState>
    val videoMetadata: b_2<VideoMetadata>
    val errors: b_2<Exception>
    val playerErrors: b_2<PlayerStateChangedEvent>
    val commentEvents: b_2<PlaybackSpeed>
    val trackSelections: b_2<TrackSelectionArray>
    val playbackStates: b_2<VideoSizeChangedEvent>
    val fullscreenState: b_2<Boolean>
    val channel: b_2<Channel>
    val startTime: b_2<Long>
    val endTime: b_2<Long>
}
