package jp.co.cyberagent.valencia.ui.category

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
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.category.table.PopularChannelTable
import jp.co.cyberagent.valencia.ui.category.table.ProgramTable
import jp.co.cyberagent.valencia.ui.category.table.UpcomingTable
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
 * B4 category page: the programs, upcoming and popular channels tabs of one category, loaded by
 * the presenter into the screen's tables.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryPresenterTest {

    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var presenter: CategoryPresenter
    private lateinit var tabs: CategoryProgramActionCreator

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
            override fun onCreate(d: SQLiteDatabase) {
                d.execSQL(ProgramTable.createSql())
                d.execSQL(UpcomingTable.createSql())
                d.execSQL(PopularChannelTable.createSql())
            }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val dispatcher = CategoryDispatcher(AppModule(db, JsonConverter2(Gson()), registry))
        presenter = CategoryPresenter(dispatcher,
                SearchRepository(app, api.create(SearchService::class.java), api.create(AmebaSearchService::class.java)),
                ChannelRepository(api.create(ChannelService::class.java)))
        tabs = CategoryProgramActionCreator(dispatcher)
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
    fun theTabsShowTheCategorysProgramsUpcomingAndChannels() {
        signIn()
        val selected = tabs.getCategory().test()
        val talk = category("talk")

        presenter.selectCategory(talk)
        presenter.loadPrograms("category-1", talk)
        presenter.loadUpcoming("category-1", category("game"))
        presenter.loadChannels("category-1", talk)

        selected.assertValue(talk)
        // Fewer than a page on air, so the category's archives follow the on-air programs.
        assertEquals(listOf("pg-chat-live", "pg-chat-past"), tabs.getPrograms("category-1").blockingFirst().map { it.id })
        assertEquals(listOf("pg-play-next"), tabs.getRankedPrograms("category-1").blockingFirst().map { it.id })
        assertEquals(listOf("102"), tabs.getChannels("category-1").blockingFirst().map { it.id })
        assertEquals(emptyList<String>(), tabs.getPrograms("category-2").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedChannelLoadIsReportedWithARetry() {
        val errors = registry.actionStore.errors.test()

        presenter.loadChannels("category-1", category("music"))

        errors.assertValueCount(1)
        signIn()
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("101"), tabs.getChannels("category-1").blockingFirst().map { it.id })
    }
}
