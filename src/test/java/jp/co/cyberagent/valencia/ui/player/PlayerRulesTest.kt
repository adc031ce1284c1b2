/*
 * These tests check how ProgramPlayerPresenter, PlayerBinding and PlayerViewModelImpl behave when
 * they share one AppModule. setUp builds an in-memory database with the player's six tables, a
 * ProgramRepository and CommentSocket over the test server, and the presenter and binding on the
 * same module. Each test feeds programs in through action.launch or kick, or through the module's
 * program table and playerSubjects, and then reads the binding's event streams or the view model's
 * streams through test observers. program() builds a minimal Program whose title is its id.
 */
package jp.co.cyberagent.valencia.ui.player

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.RoomsService
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.RoomRepository
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.player.database.AnnounceProjectTable
import jp.co.cyberagent.valencia.ui.player.database.EventRankingTable
import jp.co.cyberagent.valencia.ui.player.database.ProgramTable
import jp.co.cyberagent.valencia.ui.player.database.ProjectTable
import jp.co.cyberagent.valencia.ui.player.database.RecommendedProgramsTable
import jp.co.cyberagent.valencia.ui.player.database.UpcomingProgramTable
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerStreamsImpl
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModelImpl
import jp.co.cyberagent.valencia.ui.player.state.ContentStatus
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The player's rules as the app joins them: ProgramPlayerPresenter (what screens ask of the player),
 * PlayerBinding (what the player layout reads) and the program's view model on the app's shared
 * PlayerSubjects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerRulesTest {

    /**
     * Started first in setUp and stopped last in tearDown. Its api backs the program services and
     * the comment socket.
     */
    private val server = ScreenTestServer()
    private lateinit var module: AppModule
    private lateinit var programs: ProgramRepository
    private lateinit var socket: CommentSocket
    private lateinit var action: ProgramPlayerPresenter
    private lateinit var binding: PlayerBinding

    @Before
    fun setUp() {
        server.start()
        // Any work scheduled on Schedulers.computation() now runs on the test thread, so results
        // from time-based operators are in place before the assertions read them.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        // UTC is set here, and scheduledStartAt in the upcoming-program test is also built in UTC,
        // so both sides of the start-time comparison use one zone.
        DateUtil.init(app, ZoneOffset.UTC)
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            // The in-memory database is created on first use with the six tables that the player's
            // repositories and view model read and write.
            override fun onCreate(d: SQLiteDatabase) {
                listOf(ProgramTable.createSql(), RecommendedProgramsTable.createSql(), UpcomingProgramTable.createSql(),
                        ProjectTable.createSql(), AnnounceProjectTable.createSql(), EventRankingTable.createSql())
                        .forEach { d.execSQL(it) }
            }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        module = AppModule(SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline()),
                JsonConverter(Gson()), RepositoryRegistry())
        val api = server.api
        programs = ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                api.create(AttentionProgramService::class.java))
        socket = CommentSocket(app, server.holder, RoomRepository(api.create(RoomsService::class.java)))
        // action and binding share one module, so a launch or kick on action becomes visible
        // through binding's streams.
        action = ProgramPlayerPresenter(module, programs)
        binding = PlayerBinding(module, app)
    }

    @After
    fun tearDown() {
        // The binding's subscriptions end before the server stops.
        binding.dispose()
        server.stop()
    }

    /**
     * Every field is fixed except id, status, the optional start time and the optional resume
     * time. For example, program("a", "archive", resumeTime = 120) is an archive titled "a" whose
     * attribute is copied with resumeTime 120. When resumeTime is null, the attribute stays as the
     * constructor produced it.
     */
    private fun program(id: String, status: String, resumeTime: Int? = null, scheduledStartAt: String? = null) = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = id,
        isArchivePublished = true, isDisabledComment = false, isLiveFreeTrial = false, isPause = false,
        lastViewCount = null, livePaymentType = "free", liveStreamUrl = null, originalId = null,
        originalThumbnailUrl = null, paymentStatus = "free", permalink = "", requiredProjectBonus = null,
        scheduledEndAt = null, scheduledStartAt = scheduledStartAt, snsShareText = null, startAt = null,
        status = status, tags = emptyList(), thumbnailUrl = null, title = id, updatedAt = "", viewCount = 0,
        xStreamUrl = null
    ).let { if (resumeTime == null) it else it.copy(attribute = it.attribute.copy(resumeTime = resumeTime)) }

    @Test
    fun openingAProgramKeepsItsResumePositionAndRestartPlaysFromTheBeginning() {
        val loads = binding.getLoadProgramEvents().test()

        // The first launch passes resumeTime 120 through unchanged. The second launch, with
        // restart = true, loads the same program with resumeTime 0, giving [120, 0].
        action.launch(program("a", "archive", resumeTime = 120))
        action.launch(program("a", "archive", resumeTime = 120), restart = true)

        assertEquals(listOf(120, 0), loads.values().map { it.program.attribute.resumeTime })
    }

    @Test
    fun theControlModeMovesOnlyThroughTheCommandStreamAndAChangedProgramWithoutAutoPlayIsNotLoaded() {
        val commands = binding.getVisibilityEvents().test()
        val loads = binding.getLoadProgramEvents().test()

        action.launch(ControlMode.Normal())
        // immediately is true only on this launch, so the recorded flags read [false, true,
        // false].
        action.launch(ControlMode.Disabled, immediately = true)
        action.launch(ControlMode.Hidden)
        // With autoPlay false, no load event is emitted (the count stays 0), yet programLoads
        // still yields "b", so the binding does hold the changed program.
        action.kick(program("b", "onair"), autoPlay = false)

        assertEquals(listOf(ControlMode.Normal(), ControlMode.Disabled, ControlMode.Hidden), commands.values().map { it.status })
        assertEquals(listOf(false, true, false), commands.values().map { it.immediately })
        assertEquals(0, loads.valueCount())
        assertEquals("b", binding.programLoads().blockingFirst().value.id)
    }

    @Test
    fun commentsOfAnUpcomingProgramOpenTenMinutesBeforeItsStart() {
        val format = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        // A fresh view model is built for each call and observes an upcoming program that starts
        // minutesToStart minutes from now; the function returns the last value of
        // playbackActiveStream. A start 30 minutes away gives false and one 5 minutes away gives
        // true, so the opening point lies between those two.
        fun commentsOpen(minutesToStart: Long): Boolean {
            val viewModel = PlayerViewModelImpl(RuntimeEnvironment.getApplication(), module, PlayerStreamsImpl(module),
                    programs, socket)
            val active = viewModel.playbackActiveStream.test()
            observe(viewModel, program("u", "upcoming",
                    scheduledStartAt = ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(minutesToStart).format(format)))
            // Ends this view model's observation before the next call builds another one on the
            // same module.
            viewModel.reset()
            return active.values().last()
        }

        assertEquals(listOf(false, true), listOf(commentsOpen(30), commentsOpen(5)))
    }

    private fun observe(viewModel: PlayerViewModelImpl, program: Program) {
        // The program goes into the table and onto programSubject before observe runs, so the view
        // model finds it as soon as it starts observing.
        module.playerProgramTable.insertPrograms(program.id, listOf(program))
        module.playerSubjects.programSubject.onNext(Optional.of(program))
        viewModel.observe(program.id, null)
    }

    @Test
    fun aBroadcastThatEndsWhileItIsWatchedTurnsIntoTheThanksMessage() {
        val streams = PlayerStreamsImpl(module)
        val viewModel = PlayerViewModelImpl(RuntimeEnvironment.getApplication(), module, streams, programs, socket)
        val messages = viewModel.contentStatusStream.test()

        observe(viewModel, program("l", "onair"))
        // The same program id arrives again with status "archive" while it is being observed. The
        // expected result is that the first status, EMPTY, is followed by THANKS_AND_RESTART and
        // by nothing else.
        streams.program.onNext(program("l", "archive"))
        viewModel.reset()

        assertEquals(listOf(ContentStatus.EMPTY, ContentStatus.THANKS_AND_RESTART), messages.values())
    }
}
