/*
 * Builds what the screen presenter tests run against: a started ApiServer, the app's Retrofit made
 * through NetworkModule with an OkHttp client tied to an AccessTokenHolder, and an in-memory
 * SQLite database with the given tables, wrapped by SqlBrite and joined into an AppModule. start
 * must run before api, db, appModule or holder are read, since all four are lateinit and are set
 * only there. The io scheduler is replaced by the trampoline, so Rx work runs on the calling
 * thread and blocking calls return in order. stop undoes start: it closes the database, stops the
 * server and resets the RxJava hooks.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.channel.db.ChannelArchiveProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelOnairProgramTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelTable
import jp.co.cyberagent.valencia.ui.channel.db.ChannelUpcomingTable
import jp.co.cyberagent.valencia.ui.event.cache.EventRankingTable
import jp.co.cyberagent.valencia.ui.message.store.MessageStore
import jp.co.cyberagent.valencia.ui.player.database.AnnounceProjectTable
import jp.co.cyberagent.valencia.ui.player.database.ProjectTable as PlayerProjectTable
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailProject
import jp.co.cyberagent.valencia.ui.project.db.BonusStore
import jp.co.cyberagent.valencia.ui.project.db.ProjectStore
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * The API stand-in, a signed-in Retrofit and the screens' cache tables in an in-memory database, joined
 * into one AppModule as the app does (test helper for the screens' presenters: [tables] are the tables made,
 * by default those of the channel, project, event and message screens).
 */
class ScreenTestServer(private val tables: List<String> = listOf(ChannelTable.createSql(), ChannelOnairProgramTable.createSql(),
        ChannelUpcomingTable.createSql(), ChannelArchiveProgramTable.createSql(), ProjectStore.createSql(), BonusStore.createSql(),
        MessageStore.createSql(), EventRankingTable.createSql(), EventRankingTable.createIndexSql(),
        PlayerProjectTable.createSql(), AnnounceProjectTable.createSql(), SearchDetailProject.createSql())) {
    private val server = ApiServer()
    lateinit var api: Retrofit
    lateinit var db: BriteDatabase
    lateinit var appModule: AppModule
    lateinit var holder: AccessTokenHolder

    /** Starts the stand-in and makes the database; signs a new user in unless [signedIn] is false. */
    fun start(signedIn: Boolean = true) {
        // Every subscribeOn(io) then runs synchronously on the caller's thread; stop removes this
        // handler again with RxJavaPlugins.reset.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val module = NetworkModule()
        val app = RuntimeEnvironment.getApplication()
        holder = AccessTokenHolder(app)
        // The holder given here is the one signIn writes the token into.
        api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        // A null name makes SQLiteOpenHelper open an in-memory database; at version 1, onCreate
        // runs on the first open and onUpgrade is never called.
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            // The statements run in list order, so an index statement must come after the
            // statement that creates its table.
            override fun onCreate(d: SQLiteDatabase) = tables.forEach { d.execSQL(it) }

            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // The trampoline scheduler makes query notifications arrive synchronously, in step with
        // the writes.
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        appModule = AppModule(db, JsonConverter(Gson()), RepositoryRegistry())
        // With signedIn false, the holder has no token until signIn is called.
        if (signedIn) signIn()
    }

    /** Registers a new user with the API stand-in and signs it in. */
    fun signIn() {
        // Each call registers a fresh user, so calling signIn again replaces the token with
        // another user's; the !! operators throw if the response lacks a username or password.
        val user = api.create(UsersService::class.java)
                .postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        // Uses the OAuth 2.0 password grant with the new user's credentials and converts the
        // response with toAccessToken.
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
    }

    /**
     * Call only after start, because db is read here and is set only in start.
     */
    fun stop() {
        db.close()
        server.stop()
        RxJavaPlugins.reset()
    }
}
