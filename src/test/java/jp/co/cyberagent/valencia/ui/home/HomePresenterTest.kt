package jp.co.cyberagent.valencia.ui.home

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
import jp.co.cyberagent.valencia.data.api.PickupService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.TagService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.TagRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.home.cache.AttentionProgramCache
import jp.co.cyberagent.valencia.ui.home.cache.RecommendProgramCache
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * B1 home tab: banners, trending (attention), recommended programs and tags, loaded by the
 * presenter and read back through the view model, per screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePresenterTest {

    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var presenter: HomePresenter
    private lateinit var home: HomeViewModel

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val module = NetworkModule()
        val app = RuntimeEnvironment.getApplication()
        holder = AccessTokenHolder(app)
        api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            override fun onCreate(d: SQLiteDatabase) {
                d.execSQL(AttentionProgramCache.createSql())
                d.execSQL(RecommendProgramCache.createSql())
            }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val dispatcher = HomeDispatcher(AppModule(db, JsonConverter2(Gson()), registry))
        presenter = HomePresenter(dispatcher,
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                TagRepository(api.create(TagService::class.java)),
                PickupRepository(api.create(PickupService::class.java)))
        home = HomeViewModel(dispatcher)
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
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
    }

    @Test
    fun theHomeRowsShowWhatTheServerPicks() {
        signIn()
        val banners = home.getPickupBannerSubject().test()
        val tags = home.getTagSubject().test()

        presenter.loadPickupBanners()
        presenter.loadPrograms("home-1")
        presenter.loadRecommendPrograms("home-1", 10)
        presenter.loadTags()

        assertEquals(2, banners.values().last().size)
        assertEquals(listOf("pg-band-live", "pg-band-next", "pg-chat-past"),
                home.fetchPrograms("home-1").blockingFirst().map { it.id })
        // Recommended: the picked-up programs on air, then published picked-up archives.
        assertEquals(listOf("pg-band-live"), home.fetchRecommendPrograms("home-1").blockingFirst().map { it.id })
        assertEquals(listOf("rock", "live", "talk", "game"), tags.values().last().map { it.name })
        // Another screen has its own rows.
        assertEquals(emptyList<String>(), home.fetchPrograms("home-2").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedTrendingLoadIsReportedWithARetry() {
        val errors = registry.actionStore.errors.test()

        presenter.loadPrograms("home-1")

        errors.assertValueCount(1)
        signIn()
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("pg-band-live", "pg-band-next", "pg-chat-past"),
                home.fetchPrograms("home-1").blockingFirst().map { it.id })
    }
}
