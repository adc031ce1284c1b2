package jp.co.cyberagent.valencia.ui.follow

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
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.PurchaseService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.follow.db.FollowChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowProgramStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowPurchasedChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowUpcomingStore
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
 * G1 follow tab: the programs, upcoming and channels sections show what the followed channels
 * have, each loaded by the presenter into the screen's store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowPresenterTest {

    private val server = ApiServer()
    private val registry = RepositoryRegistry()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var presenter: FollowPresenter
    private lateinit var sections: FollowFeedActions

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
                d.execSQL(FollowProgramStore.createSql())
                d.execSQL(FollowUpcomingStore.createSql())
                d.execSQL(FollowChannelStore.createSql())
                d.execSQL(FollowPurchasedChannelStore.createSql())
            }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val dispatcher = FollowDispatcher(AppModule(db, JsonConverter2(Gson()), registry))
        presenter = FollowPresenter(dispatcher,
                FollowingRepository(app, api.create(FollowingsService::class.java), holder),
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                PurchaseRepository(api.create(PurchaseService::class.java)))
        sections = FollowFeedActions(dispatcher)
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

    private fun follow(channelId: String) {
        api.create(FollowingsService::class.java).postFollowings(ApiFollowing(channelId = channelId, isNotifiable = false)).blockingGet()
    }

    @Test
    fun theSectionsShowOnlyWhatTheFollowedChannelsHave() {
        signIn()
        follow("102")
        follow("103")

        presenter.refreshPrograms("follow-1")
        presenter.refreshUpcomingPrograms("follow-1")
        presenter.refreshFollowingChannels("follow-1")

        // A short on-air page is topped up with archives; programs of channels not followed are left out.
        assertEquals(listOf("pg-chat-live", "pg-chat-past", "pg-play-past"),
                sections.fetchFollowingPrograms("follow-1").blockingFirst().map { it.id })
        assertEquals(listOf("pg-play-next"),
                sections.fetchFollowingChannelPrograms("follow-1").blockingFirst().map { it.id })
        // Most recently followed first.
        assertEquals(listOf("103", "102"),
                sections.fetchFollowedChannels("follow-1").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedRefreshIsReportedWithARetryForThatSection() {
        val errors = registry.actionStore.errors.test()

        // Not signed in: the server refuses.
        presenter.refreshUpcomingPrograms("follow-1")

        errors.assertValueCount(1)
        signIn()
        follow("101")
        errors.values().single().recoverAction!!.invoke()

        assertEquals(listOf("pg-band-next"),
                sections.fetchFollowingChannelPrograms("follow-1").blockingFirst().map { it.id })
        assertEquals(emptyList<String>(), sections.fetchFollowingPrograms("follow-1").blockingFirst().map { it.id })
    }
}
