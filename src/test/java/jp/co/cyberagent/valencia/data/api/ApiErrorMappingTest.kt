/*
 * Runs a JDK HttpServer on a free loopback port and points NetworkModule's API Retrofit at it
 * through a system property, then checks what that Retrofit does with the replies. Each test sets
 * status and body before its call. The one handler records each request's path and User-Agent and
 * answers with those two fields. setUp sets the property before any service is built, and tearDown
 * stops the server and clears it. The tests cover a successful reply, a 503 that becomes an
 * HTTP-kind RetrofitException, and a stopped server that becomes a NETWORK-kind one.
 */
package jp.co.cyberagent.valencia.data.api

import android.app.Application
import com.sun.net.httpserver.HttpServer
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.net.InetSocketAddress

/**
 * The API Retrofit of NetworkModule, pointed at a local server through its setting, and its error
 * mapping.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ApiErrorMappingTest {

    /**
     * Bound to port 0, so the system picks a free port; that port is read back from address.port
     * for the setting.
     */
    private lateinit var server: HttpServer
    private var status = 200
    private var body = ""
    /**
     * Filled in arrival order, so a test can assert that exactly one request was made and to which
     * path.
     */
    private val paths = mutableListOf<String>()
    private val userAgents = mutableListOf<String?>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            userAgents.add(exchange.requestHeaders.getFirst("User-Agent"))
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // For sendResponseHeaders, -1 means no body and 0 would mean chunked, so an empty body
            // is sent as no body at all.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The setting holds only the server's root; the first test shows that the API path is
        // added on top of it.
        System.setProperty("valencia.server.web.example", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so a later test in the same JVM does not reach this stopped server.
        System.clearProperty("valencia.server.web.example")
    }

    /**
     * A new module and client for each call, so no client state carries over between tests.
     */
    private fun systemService(): SystemService {
        val module = NetworkModule()
        return module.provideStagingRetrofit(module.provideDefaultOkHttpClient()).create(SystemService::class.java)
    }

    @Test
    fun responsesComeFromTheConfiguredServerUnderTheApiPath() {
        body = """{"data":[{"targetFrom":"1.0.0","targetTo":"4.5.2","type":"force"}],"meta":{"count":1}}"""

        val versions = systemService().getVersion().blockingGet()

        assertEquals("4.5.2", versions.data[0].targetTo)
        assertEquals(listOf("/api/v1/version/android"), paths)
        assertTrue(userAgents[0]!!.isNotEmpty())
    }

    @Test
    fun maintenance503BecomesAnHttpErrorWithItsStatusAndBody() {
        status = 503
        body = """{"meta":{"count":0},"errors":[{"code":503,"message":"maintenance"}]}"""

        // blockingGet hands back the failure as its value rather than throwing, so the test
        // inspects it as a result.
        val error = systemService().getHealthCheck().blockingGet()

        assertTrue(error is RetrofitException)
        error as RetrofitException
        assertEquals(RetrofitException.Kind.HTTP, error.kind)
        assertEquals(503, error.response!!.code())
        assertEquals("maintenance", error.parseErrorBody()!!.errors!![0].message)
    }

    @Test
    fun anUnreachableServerBecomesANetworkError() {
        // Stopped before the call, so the connection is refused and no HTTP status exists.
        server.stop(0)

        val error = systemService().getHealthCheck().blockingGet()

        assertEquals(RetrofitException.Kind.NETWORK, (error as RetrofitException).kind)
    }
}
