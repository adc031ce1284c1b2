/*
 * Records a viewing footprint for an archived program and checks it both on the server and in the
 * locally cached history program. Setup logs a fresh user in. It then builds the recorder from a
 * footprint repository and a ModelUpdateDispatcher over the same database that the AppModule's
 * history table reads. The test caches the program under the "history" screen first, so the
 * observer starts with it and can see the footprint arrive.
 */
package jp.co.cyberagent.valencia.ui.app.footprint

import android.app.Application
import apiserver.ApiServer
import com.google.gson.Gson
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.Retrofit

/** The viewing footprint: sent to the API stand-in in seconds and synced into the cached program. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FootPrintRecorderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private lateinit var api: Retrofit
    private lateinit var module: AppModule
    private lateinit var recorder: FootPrintRecorder

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Both schedulers run inline, so recordFootPrint has sent the footprint and written the
        // cache before the assertions run.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        val holder = AccessTokenHolder(app)
        api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        // The AppModule and the dispatcher's DatabaseRepository share this one database, which is
        // how the recorder's update reaches historyProgramTable.
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(DispatcherDbHelper(app), Schedulers.trampoline())
        module = AppModule(db, JsonConverter(Gson()), RepositoryRegistry())
        recorder = FootPrintRecorder(FootPrintRepository(api.create(FootPrintService::class.java)),
                ModelUpdateDispatcher(module, DatabaseRepository(db)))
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun anArchiveFootprintIsSentInSecondsAndTheCachedProgramCarriesIt() {
        // An archived program, fetched from the server and mapped to the app model.
        val program = toProgram(api.create(ProgramService::class.java).getProgram("pg-chat-past", null).blockingGet().data)
        // The program is cached first, so the observer below starts with it under this screen key
        // and can then see it change.
        module.historyProgramTable.insertPrograms("history", listOf(program))
        val cached = module.historyProgramTable.observeByScreen("history").test()

        // The arguments are in milliseconds: 90_500 for viewing time and 30_900 for position. The
        // assertions expect 90 and 30, so both values are divided by 1000 and truncated; 30_900
        // becomes 30, not 31.
        recorder.recordFootPrint(program, 90_500, 30_900)

        // Read back from the server. single() requires this new user to have exactly one
        // footprint.
        val sent = api.create(FootPrintService::class.java).getFootPrints().blockingGet().data.map { toProgram(it) }.single()
        assertEquals(30L, sent.footprint!!.lastPosition)
        // Takes the latest emission for the screen, then its only program, which must now carry
        // the footprint.
        val footprint = cached.values().last().single().footprint!!
        assertEquals(90L, footprint.viewingTime)
        assertEquals(30L, footprint.lastPosition)
    }
}
