package jp.co.cyberagent.valencia.ui.history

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
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore
import jp.co.cyberagent.valencia.ui.history.storage.HistoryProgramTable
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
 * G2 viewing history: the list shows the user's footprints; a deletion hides the row at once and
 * reaches the server only when it is not undone, and undo puts the rows back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootPrintsTest {

    private val server = ApiServer()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit
    private lateinit var db: BriteDatabase
    private lateinit var repository: FootPrintRepository
    private lateinit var history: FootPrintsActionCreator
    private lateinit var shown: FootPrintsAction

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
            override fun onCreate(d: SQLiteDatabase) = d.execSQL(HistoryProgramTable.createSql())
            override fun onUpgrade(d: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        val store = FootPrintsStore(AppModule(db, JsonConverter2(Gson()), RepositoryRegistry()))
        repository = FootPrintRepository(api.create(FootPrintService::class.java))
        history = FootPrintsActionCreator(store, repository)
        shown = FootPrintsAction(store)

        val user = api.create(UsersService::class.java)
                .postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        repository.postFootPrint("pg-band-live", 0L, 10L).blockingAwait()
        repository.postFootPrint("pg-chat-past", 0L, null).blockingAwait()
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun rows(screenId: String = "history-1") = shown.queryFootPrints(screenId).blockingFirst().map { it.id }.toSet()

    @Test
    fun undoingADeletionPutsTheRowBackAndKeepsTheFootprint() {
        history.loadFootPrints("history-1")
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())

        val before = shown.queryFootPrints("history-1").blockingFirst()
        history.selectProgram("history-1", "pg-band-live")
        assertEquals(setOf("pg-chat-past"), rows())

        history.setPrograms("history-1", before)
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())
        history.loadFootPrints("history-1")
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())
    }

    @Test
    fun aDeletionThatIsNotUndoneRemovesTheFootprint() {
        history.loadFootPrints("history-1")

        history.selectProgram("history-1", "pg-band-live")
        history.deleteFootPrint("history-1", "pg-band-live")
        history.loadFootPrints("history-1")

        assertEquals(setOf("pg-chat-past"), rows())
    }

    @Test
    fun deleteAllEmptiesTheListAndUndoOrCommitDecidesTheServer() {
        history.loadFootPrints("history-1")
        val before = shown.queryFootPrints("history-1").blockingFirst()

        history.clearScreen("history-1")
        assertEquals(emptySet<String>(), rows())
        history.setPrograms("history-1", before)
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())

        history.clearScreen("history-1")
        history.clearFootPrints("history-1")
        history.loadFootPrints("history-1")
        assertEquals(emptySet<String>(), rows())
    }
}
