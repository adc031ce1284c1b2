/*
 * Runs the app's ProgramStatsClient over a PlasmaClient, and its CommentSocket, against a local
 * PlasmaServer and CommentServer. A local ApiServer handles sign-in, programs and rooms. setUp
 * starts the comment server first, creates and starts ApiServer only after it, and then starts the
 * Plasma server; all three stop after each test. Values arrive on other threads, so streams are
 * checked by polling their TestObserver from the test thread until a deadline passes.
 */
package rpcserver

import android.app.Application
import android.os.Looper
import apiserver.ApiServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.RoomRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Stats
import jp.co.cyberagent.valencia.data.repository.ProgramStatsClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The app's Plasma clients and comment socket against the Plasma and comment stand-ins, with the API
 * stand-in for sign-in, programs and rooms (its rooms answer this comment server's url).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveServersTest {

    private val plasma = PlasmaServer()
    private val comments = CommentServer()
    private val module = NetworkModule()
    /**
     * Created in setUp after the comment server has started, not when the test instance is built
     * like the other two servers.
     */
    private lateinit var api: ApiServer
    private lateinit var holder: AccessTokenHolder
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        comments.start()
        comments.pointApp()
        api = ApiServer()
        api.start()
        api.pointApp()
        plasma.start()
        plasma.pointApp()
        holder = AccessTokenHolder(RuntimeEnvironment.getApplication())
        // The OkHttp client is given holder, so requests made after signIn carry its token.
        retrofit = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
    }

    @After
    fun tearDown() {
        plasma.stop()
        comments.stop()
        api.stop()
    }

    /**
     * The service interface comes from the reified type, stated or inferred at the call site.
     */
    private inline fun <reified T> service(): T = retrofit.create(T::class.java)

    private fun signIn(): ApiUser {
        val user = service<UsersService>().postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        holder.accessToken = toAccessToken(service<OAuthService>().postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        return user
    }

    /** The first value the stream has sent that matches, waiting up to 10 s for it. */
    private fun <T> awaitValue(stream: TestObserver<T>, match: (T) -> Boolean): T {
        // Polls every 50 ms; if 10 s pass without a match, first(match) throws
        // NoSuchElementException and fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (stream.values().none(match) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        return stream.values().first(match)
    }

    /**
     * Calls a no-argument getter by reflection and casts its result to String; a null response or
     * a missing getter throws.
     */
    private fun get(response: Any?, getter: String) = response!!.javaClass.getMethod(getter).invoke(response) as String

    private fun program(id: String): Program = toProgram(service<ProgramService>().getProgram(id, null).blockingGet().data)

    @Test
    fun aProgramsStatusAndStatsChangesReachItsStreamsUntilTheChannelIsShutDown() {
        signIn()
        val program = program("pg-band-next")
        // This channel factory is built without the token holder, unlike the authorized one used
        // for coins.
        val client = PlasmaClient(module.provideGrpcChannelFactory(module.provideSslSocketFactory()))
        val statsClient = ProgramStatsClient(client, Gson())
        // (the responses are read through their getters: the test classpath can't see PlasmaResponse's protobuf base)
        val flags = (statsClient.fetchProgramFlags(program) as Observable<*>).test()
        val stats = statsClient.fetchProgramStats(program).test()

        // The change comes back on the flags stream under the key program:<id>:<status>, with JSON
        // data whose status field holds the new value.
        plasma.setStatus(program.id, "onair")
        val onair = awaitValue(flags) { get(it, "getKey") == "program:pg-band-next:onair" }
        assertEquals("onair", JsonParser().parse(get(onair, "getData")).asJsonObject.get("status").asString)

        plasma.setStats(program.id, 1500, 42)
        awaitValue(stats) { it == Stats(1500, 42) }

        // shutdownNow's UNAVAILABLE ends the streams quietly instead of as an error
        client.disconnect()
        // Blocks until the flags stream ends, which must be a completion, not an error.
        flags.awaitTerminalEvent()
        flags.assertNoErrors().assertComplete()
    }

    @Test
    fun aPostedCommentComesBackToTheRoom() {
        val user = signIn()
        // service()'s type is inferred from RoomRepository's constructor parameter.
        val socket = CommentSocket(RuntimeEnvironment.getApplication(), holder, RoomRepository(service()))
        // Subscribed before start, so a comment that comes back after the join cannot be missed.
        val received = socket.getComments().test()
        socket.start(program("pg-band-live"))

        // the room is loaded on the io thread, joined on the socket's; a post before the join is refused
        // (the socket may read as connected a moment before its join is sent), so it is posted again
        var posted = 0L
        val deadline = System.currentTimeMillis() + 15_000
        // Loops until a comment arrives or 15 s pass. Each round idles the main looper so queued
        // main-thread work runs. It posts again once 2 s have passed since the last accepted post.
        // A post whose observer has already recorded an error leaves posted unchanged, so the next
        // round tries again.
        while (received.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() - posted > 2_000 &&
                    socket.sendComment("great set", 1200L).test().errorCount() == 0) posted = System.currentTimeMillis()
            Thread.sleep(100)
        }
        // Stopped before the checks below, so a failing check does not leave the socket running.
        socket.stop()

        // first() throws NoSuchElementException if no comment arrived before the deadline.
        val comment = received.values().first()
        assertEquals("great set", comment.comment)
        assertEquals(user.id, comment.userId)
        assertEquals(1200L, comment.millisecond)
        // Repeated posts can store the comment more than once on the server, so its stored
        // comments are compared as a set.
        assertEquals(setOf("great set"), comments.comments("room-pg-band-live").map { it["comment"] }.toSet())
    }
}
