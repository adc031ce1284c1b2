/*
 * Checks the app's generated image-loading API and how it fetches over the network, inside
 * Robolectric. The first test confirms that GlideApp returns the app's own request manager and
 * request builder types, and that typed options return that same builder. The second installs an
 * OkHttp client whose interceptor records every URL and answers it with a fixed three-byte PNG
 * body. It then fetches a GlideUrl through the first model loader Glide has registered for it.
 * tearDown resets Glide, so the installed client does not carry into later tests.
 */
package jp.co.cyberagent.valencia

import android.app.Application
import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppGlideModuleTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    @Test
    fun glideAppHandsOutTheAppsRequestTypes() {
        val manager = GlideApp.with(context)
        assertTrue(manager is GlideRequestManager)

        val request = manager.load("http://images.test/a.png")
        // Typed options are chained on the same request, whether or not its options were already
        // the app's own type.
        assertSame(request, request.error(ColorDrawable()).override(32))
        // clone must keep the app's builder type as well, not return the library's base builder.
        assertTrue(request.clone() is GlideRequestBuilder<*>)
    }

    @Test
    fun imageUrlsAreFetchedThroughTheInstalledClient() {
        val requested = mutableListOf<String>()
        // The interceptor never calls proceed, so no request leaves the process; every call gets
        // the same canned response.
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    requested.add(chain.request().url().toString())
                    Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("OK")
                            .body(ResponseBody.create(MediaType.parse("image/png"), byteArrayOf(1, 2, 3)))
                            .build()
                }
                .build()

        AppGlideModule.installOkHttp(context, client)

        val url = GlideUrl("http://images.test/b.png")
        // Takes the first loader registered for GlideUrl; the recorded URL checked below shows
        // whether that loader went through the installed client.
        val loader = Glide.get(context).registry.getModelLoaders(url).first()
        val fetcher = loader.buildLoadData(url, 10, 10, Options())!!.fetcher

        val latch = CountDownLatch(1)
        var bytes: ByteArray? = null
        // The fetch may call back on another thread, so a latch waits for it; a failure also
        // counts down and leaves bytes null, so the content check fails instead of the wait.
        fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) {
                bytes = (data as InputStream).readBytes()
                latch.countDown()
            }

            override fun onLoadFailed(e: Exception) {
                latch.countDown()
            }
        })

        // A false result means neither callback arrived within five seconds.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("http://images.test/b.png"), requested)
        assertEquals(listOf<Byte>(1, 2, 3), bytes?.toList())
    }
}
