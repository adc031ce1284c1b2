/*
 * Each test builds a PlayerStreamsImpl and a PlayerPresenterImpl on an in-memory database and on
 * services created from the test server's API, calls the presenter, and then checks two things:
 * the ExoPlayer behind presenter.playbackControl and the values that test observers collected from
 * the streams. Each observer subscribes before the presenter calls, so every emission made during
 * those calls is recorded. The presenter publishes on the same PlayerStreamsImpl instance that the
 * test reads. setUp starts the server before any service is created from it, and tearDown releases
 * the presenter before the server stops.
 */
package jp.co.cyberagent.valencia.ui.player

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.view.Choreographer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AdService
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.CommentsService
import jp.co.cyberagent.valencia.data.api.EventService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.api.RoomsService
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.RoomRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.data.repository.CheerRepository
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import jp.co.cyberagent.valencia.data.repository.QuestionnaireClient
import jp.co.cyberagent.valencia.data.repository.RankingClient
import jp.co.cyberagent.valencia.data.repository.TopicCommentClient
import jp.co.cyberagent.valencia.data.track.PlaybackAction
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerPresenterImpl
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerStreamsImpl
import jp.co.cyberagent.valencia.ui.player.state.SeekSource
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The program's presenter drives ExoPlayer (through the ExoPlayerManager stand-in) and publishes
 * what it does on the program's streams, which the player views read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerPresenterTest {

    /**
     * Started in setUp and stopped in tearDown for each test; its api makes every Retrofit service
     * below and its holder feeds the CommentSocket.
     */
    private val server = ScreenTestServer()
    /**
     * Both are reassigned in each setUp, so no stream or player state carries over from one test
     * to the next.
     */
    private lateinit var streams: PlayerStreamsImpl
    private lateinit var presenter: PlayerPresenterImpl

    @Before
    fun setUp() {
        // Made before the presenter's ExoPlayer makes its own: see BackgroundAudioPlayerServiceTest.
        Choreographer.getInstance()
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val api = server.api
        // A null database name gives an in-memory database, and onCreate makes no tables, because
        // these tests read nothing from the database.
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            override fun onCreate(d: SQLiteDatabase) = Unit
            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // The trampoline scheduler runs SqlBrite's query work on the calling thread, so
        // database-driven emissions finish before a test's assertions run.
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val module = AppModule(db, JsonConverter(Gson()), RepositoryRegistry())
        val network = NetworkModule()
        // One PlasmaClient is shared by the cheer, ranking, stats, questionnaire and topic-comment
        // clients passed to the presenter below.
        val plasma = PlasmaClient(network.provideGrpcChannelFactory(network.provideSslSocketFactory()))
        val gson = Gson()
        // The presenter is given this same instance, so the observers the tests attach to streams
        // see what the presenter publishes.
        streams = PlayerStreamsImpl(module)
        presenter = PlayerPresenterImpl(app, module, streams,
                AdRequestRepository(api.create(AdService::class.java)),
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                CommentSocket(app, server.holder, RoomRepository(api.create(RoomsService::class.java))),
                CommentsRepository(api.create(CommentsService::class.java)),
                CheerRepository(plasma, gson), RankingClient(plasma, gson), ProgramStatsClient(plasma, gson),
                ProjectRepository(api.create(ProjectService::class.java)), QuestionnaireClient(plasma, gson),
                QuestionnaireRepository(api.create(ProgramService::class.java)), TopicCommentClient(plasma),
                TopicCommentRepository(api.create(ProgramService::class.java)),
                ModelUpdateDispatcher(module, DatabaseRepository(db)),
                EventRepository(api.create(EventService::class.java)))
    }

    @After
    fun tearDown() {
        // Releasing the presenter first lets its player and socket stop while the server can still
        // answer.
        presenter.release()
        server.stop()
    }

    @Test
    fun theProgramsStreamUrlIsPlayedAndASeekKeepsItsPosition() {
        val tracked = streams.trackEvents.test()
        val seeks = streams.playbackPositionMillis.test()
        // The API stand-in answers it (with no playlist): no outside host is asked.
        val url = server.api.baseUrl().toString() + "archive/p1.m3u8"

        // The order is: set the media, then start it (playWhenReady plus one START tracking
        // event), then seek, which emits its target on playbackPositionMillis.
        presenter.playUrl(url)
        presenter.start()
        presenter.seekTo(90_000L)

        val player = presenter.playbackControl.player!!
        assertEquals(url, player.currentMediaItem?.playbackProperties?.uri.toString())
        assertTrue(player.playWhenReady)
        // Nothing has loaded yet, but ExoPlayer reports the seek target as its current position
        // right after seekTo.
        assertEquals(90_000L, player.currentPosition)
        // Exactly one tracking event is expected, so playUrl and seekTo must add no tracking event
        // of their own.
        assertEquals(listOf(PlaybackAction.START), tracked.values())
        assertEquals(listOf(90_000L), seeks.values())
    }

    @Test
    fun thePlaybackSpeedChosenInTheSheetReachesThePlayerAndTheSpeedStream() {
        // The chosen speed is read from commentEvents: the last value emitted there must be the
        // chosen PlaybackSpeed constant.
        val speeds = streams.commentEvents.test()

        // setPlaybackSpeed sets the player's speed and showPlaybackSpeed publishes it. Both take
        // the same index, 3.
        presenter.setPlaybackSpeed(3)
        presenter.showPlaybackSpeed(3)

        // Index 3 is the fourth PlaybackSpeed constant in declaration order. Its speed field must
        // match the player's playbackParameters.
        val chosen = jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed.values()[3]
        assertEquals(chosen.speed, presenter.playbackControl.player!!.playbackParameters.speed)
        assertEquals(chosen, speeds.values().last())
    }

    @Test
    fun archiveCommentsAroundASeekComeNewestFirstAndPlaybackProgressFillsThePlainList() {
        val afterSeek = streams.commentsWithState.test()
        val whilePlaying = streams.comments.test()

        // With a limit of 10, all three comments the server returns for 0 to 10,000 ms arrive,
        // newest first. With a limit of 2, only 9,000 and 5,000 arrive.
        presenter.getArchiveComment(SeekSource.SEEK, "pg-band-live", 0L, 10_000L, 10)
        presenter.getArchiveComment(SeekSource.PROGRESS, "pg-band-live", 0L, 10_000L, 2)

        // single() requires each stream to have emitted exactly once over both calls. The SEEK
        // result arrives paired with its SeekSource, and the PROGRESS result arrives as a plain
        // list.
        assertEquals(listOf(9_000L, 5_000L, 1_000L), afterSeek.values().single().first.map { it.millisecond })
        assertEquals(SeekSource.SEEK, afterSeek.values().single().second)
        assertEquals(listOf(9_000L, 5_000L), whilePlaying.values().single().map { it.millisecond })
    }
}
