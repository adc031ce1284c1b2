/*
 * Connects RankingPresenter and RankingStore through one RankingState over a test server whose
 * database has daily, weekly and monthly ranking tables. The presenter writes each period's result
 * under a screen id, and the store reads it back per period. The test maps the results to program
 * ids and checks both their content and their order. Loading the weekly ranking afterwards must
 * leave the daily list as it was.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.ui.ranking.store.DailyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.MonthlyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.WeeklyRankingTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Rankings: the presenter loads each period into its own table for the screen, the store shows
 * it, and a failed load offers a retry that reloads every period.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RankingPresenterTest {

    /**
     * Each period has its own table in the test database.
     */
    private val screens = ScreenTestServer(listOf(DailyRankingTable.createSql(), WeeklyRankingTable.createSql(), MonthlyRankingTable.createSql()))
    private lateinit var presenter: RankingPresenter
    private lateinit var store: RankingStore

    private val music = Category(code = "music", createdAt = "", description = "", id = "music", nameEn = "Music",
            nameJa = "Music", priority = 1, sortOrder = 1, summary = "", thumbnailUrl = "", updatedAt = "")

    @Before
    fun setUp() {
        // Starts signed out; the test signs in before it loads anything.
        screens.start(signedIn = false)
        val api = screens.api
        val state = RankingState(screens.appModule)
        presenter = RankingPresenter(state, ProgramRepository(api.create(ProgramService::class.java),
                api.create(FeedService::class.java), api.create(AttentionProgramService::class.java)))
        store = RankingStore(state)
    }

    @After
    fun tearDown() = screens.stop()

    /**
     * Takes the first emission of a period's list for a screen id and keeps only the program ids,
     * in order.
     */
    private fun shown(period: (String) -> io.reactivex.Observable<List<jp.co.cyberagent.valencia.data.model.RankingProgram>>, screenId: String) =
            period(screenId).blockingFirst().map { it.program.id }

    @Test
    fun eachPeriodIsLoadedIntoItsOwnListForTheScreen() {
        screens.signIn()

        presenter.loadDailyRanking("ranking-1", music)

        // The category's programs, most viewed first.
        assertEquals(listOf("pg-band-live", "pg-band-next"), shown(store::getDailyRanking, "ranking-1"))

        // A null category loads the weekly ranking across all categories, so programs from other
        // categories appear in it.
        presenter.loadWeeklyRanking("ranking-1", null)

        // Only the leading four entries are compared.
        assertEquals(listOf("pg-chat-past", "pg-band-live", "pg-play-past", "pg-chat-live"),
                shown(store::getWeeklyRanking, "ranking-1").take(4))
        // The daily list is read again to show that the weekly load left it unchanged.
        assertEquals(listOf("pg-band-live", "pg-band-next"), shown(store::getDailyRanking, "ranking-1"))
    }
}
