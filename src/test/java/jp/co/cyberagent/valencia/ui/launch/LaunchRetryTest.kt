/*
 * Wires a SettingsManager and a LaunchStore by hand to one RepositoryRegistry, so errors posted
 * during a status refresh reach the store through the registry's action store. Networking comes
 * from NetworkModule on a local ApiServer. An in-memory SQLite helper wrapped by SqlBrite backs
 * the AppModule. Each test subscribes to the store's events before acting, then pumps the main
 * looper with awaitOnMain so that deliveries on the main thread arrive. Stopping the server before
 * refreshStatus is what makes the refresh fail.
 */
package jp.co.cyberagent.valencia.ui.launch

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.launch.store.LaunchDispatcher
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The splash screen's retry rule: a failed status refresh reaches the launch store as code 258
 * (which makes LaunchActivity show its retry view and retry only the status), a good one doesn't,
 * and errors of other senders are not collected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchRetryTest {

    private val server = ApiServer()
    private val module = NetworkModule()
    /**
     * The one registry passed to both SettingsManager and AppModule; it is the link between the
     * refresh and the store.
     */
    private val registry = RepositoryRegistry()
    private lateinit var settings: SettingsManager
    private lateinit var store: LaunchStore

    @Before
    fun setUp() {
        server.start()
        server.pointApp()
        val app = RuntimeEnvironment.getApplication()
        // Each service on the Retrofit the app's component gives it (the status comes from the meta host).
        val client = module.provideOkHttpClient(module.provideDefaultOkHttpClient(), AccessTokenHolder(app))
        // A null name gives an in-memory database; the callbacks are empty because no tables are
        // needed.
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // The trampoline scheduler runs database work on the calling thread.
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline())
        // All three services share one OkHttp client that carries the app's AccessTokenHolder.
        settings = SettingsManager(registry, AppRepository(app, module.provideApiRetrofit(client).create(SystemService::class.java),
                module.provideThirdPartyRetrofit(client).create(MetaService::class.java),
                module.provideSecondaryRetrofit(client).create(AbemaAkamizedService::class.java)), app)
        // Given the same registry, so the store can see errors posted through it.
        store = LaunchStore(LaunchDispatcher(AppModule(db, JsonConverter(Gson()), registry)))
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the main looper until [count] events arrived or a few seconds passed. */
    private fun <T> TestObserver<T>.awaitOnMain(count: Int, millis: Long = 5000): TestObserver<T> {
        // The loop ends either when enough events have arrived or at this deadline. The observer
        // is returned in both cases, so the caller's assertions report what actually arrived.
        val end = System.currentTimeMillis() + millis
        while (valueCount() < count && System.currentTimeMillis() < end) {
            // idle runs the main looper's queued tasks, and the short sleep gives background
            // network threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return this
    }

    @Test
    fun aFailedStatusRefreshAsksForTheStatusRetry() {
        val events = store.observeEvents().test()
        // The server is stopped before the refresh, so the status request fails.
        server.stop()

        settings.refreshStatus()

        events.awaitOnMain(1)
        // The event carries code 258 in extras, and the store has also recorded it in
        // collectedEvents.
        assertEquals(258, events.values()[0].extras)
        assertEquals(listOf<Any>(258), store.collectedEvents)
    }

    @Test
    fun aGoodStatusAndOtherSendersLeaveNothingToRetry() {
        val events = store.observeEvents().test()

        settings.refreshStatus()
        // This uses the same code 258 as a failed refresh, so only the sender differs; the empty
        // results below show the store filters by sender, not by code.
        registry.actionStore.postError(Any(), IllegalStateException("not the launch"), 258)

        // Nothing should arrive, so the loop runs out its full 1500 ms before the checks.
        events.awaitOnMain(1, 1500)
        assertEquals(emptyList<ErrorEvent>(), events.values())
        assertEquals(emptyList<Any>(), store.collectedEvents)
    }
}
