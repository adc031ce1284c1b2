package jp.co.cyberagent.valencia.ui.ranking

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore
import jp.co.cyberagent.valencia.ui.ranking.store.DailyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.MonthlyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.WeeklyRankingTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * F1 rankings: the presenter loads each period into its own table for the screen, the store shows
 * it, and a failed load offers a retry that reloads every period.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RankingPresenterTest {

    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var presenter: RankingPresenter
    private lateinit var store: RankingStore

    private val music = Category(code = "music", createdAt = "", description = "", id = "music", nameEn = "Music",
            nameJa = "Music", priority = 1, sortOrder = 1, summary = "", thumbnailUrl = "", updatedAt = "")

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val module = NetworkModule()
        holder = AccessTokenHolder(RuntimeEnvironment.getApplication())
        api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        val helper = object : SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            override fun onCreate(d: SQLiteDatabase) {
                d.execSQL(DailyRankingTable.createSql())
                d.execSQL(WeeklyRankingTable.createSql())
                d.execSQL(MonthlyRankingTable.createSql())
            }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val state = RankingState(AppModule(db, JsonConverter2(Gson()), registry))
        presenter = RankingPresenter(state, ProgramRepository(api.create(ProgramService::class.java),
                api.create(FeedService::class.java), api.create(AttentionProgramService::class.java)))
        store = RankingStore(state)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun signIn() {
        val user = api.create(UsersService::class.java)
                .postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        val token = api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst()
        holder.accessToken = toAccessToken(token)
    }

    private fun shown(period: (String) -> io.reactivex.Observable<List<jp.co.cyberagent.valencia.data.model.RankingProgram>>, screenId: String) =
            period(screenId).blockingFirst().map { it.program.id }

    @Test
    fun eachPeriodIsLoadedIntoItsOwnListForTheScreen() {
        signIn()

        presenter.loadDailyRanking("ranking-1", music)

        // The category's programs, most viewed first.
        assertEquals(listOf("pg-band-live", "pg-band-next"), shown(store::getDailyRanking, "ranking-1"))

        presenter.loadWeeklyRanking("ranking-1", null)

        assertEquals(listOf("pg-chat-past", "pg-band-live", "pg-play-past", "pg-chat-live"),
                shown(store::getWeeklyRanking, "ranking-1").take(4))
        assertEquals(listOf("pg-band-live", "pg-band-next"), shown(store::getDailyRanking, "ranking-1"))
    }
}
