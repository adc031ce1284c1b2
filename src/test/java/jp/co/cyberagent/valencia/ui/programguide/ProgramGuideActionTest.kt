package jp.co.cyberagent.valencia.ui.programguide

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
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.programguide.cache.ProgramGuideCache
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore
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
 * B5 program guide: each category page lists that category's upcoming programs under its own key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramGuideActionTest {

    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var guide: ProgramGuideAction
    private lateinit var pages: ProgramGuideStore

    private fun category(id: String) = Category(code = id, createdAt = "", description = "", id = id, nameEn = id,
            nameJa = id, priority = 1, sortOrder = 1, summary = "", thumbnailUrl = "", updatedAt = "")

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
            override fun onCreate(d: SQLiteDatabase) = d.execSQL(ProgramGuideCache.createSql())
            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val dispatcher = ProgramGuideDispatcher(AppModule(db, JsonConverter2(Gson()), registry))
        guide = ProgramGuideAction(dispatcher,
                SearchRepository(app, api.create(SearchService::class.java), api.create(AmebaSearchService::class.java)))
        pages = ProgramGuideStore(dispatcher)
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
    fun eachCategoryPageListsItsUpcomingPrograms() {
        signIn()

        guide.loadPrograms("guide-music", category("music"))
        guide.loadPrograms("guide-game", category("game"))

        assertEquals(listOf("pg-band-next"), pages.programs("guide-music").blockingFirst().map { it.id })
        assertEquals(listOf("pg-play-next"), pages.programs("guide-game").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedLoadIsReportedWithARetry() {
        val errors = registry.actionStore.errors.test()

        guide.loadPrograms("guide-music", category("music"))

        errors.assertValueCount(1)
        signIn()
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("pg-band-next"), pages.programs("guide-music").blockingFirst().map { it.id })
    }
}
