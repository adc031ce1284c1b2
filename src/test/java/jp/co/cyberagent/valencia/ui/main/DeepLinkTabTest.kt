/*
 * Resolves deep-link URLs through a DeepLinkResolverImpl built on the channel and program
 * repositories and checks which fragment class each link carries. screenOf tries the app-link
 * resolver first and falls back to the web-link resolver. It asserts that the resulting intent
 * targets MainActivity and returns the runtime class of the link's fragment, which the tests
 * compare with the tab roots and the ranking detail.
 */
package jp.co.cyberagent.valencia.ui.main

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolverImpl
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Which screen of the main activity's tabs a link opens (the tab roots, or a screen pushed above them). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTabTest {

    /**
     * Robolectric's application, passed to both resolver calls.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    // None of these links needs the server.
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
    /**
     * All four services come from the one Retrofit instance; the resolver only needs the two
     * repositories.
     */
    private val resolver = DeepLinkResolverImpl(ChannelRepository(api.create(ChannelService::class.java)),
            ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                    api.create(AttentionProgramService::class.java)))

    /**
     * Returns the exact runtime class, so a subclass of the expected fragment would fail
     * assertEquals.
     */
    private fun screenOf(url: String): Class<*> {
        // A null app-link result falls through to the web resolver; if both return null, the !!
        // throws and fails the test.
        val link = resolver.resolveAppLink(app, url, null) ?: resolver.resolveWebLink(app, url)!!
        // The URL is the assertion message, so a failure names the link; a null component gives a
        // null class name and fails too.
        assertEquals(url, MainActivity::class.java.name, link.intent.component?.className)
        // Throws ClassCastException when the resolved link is not a DeepLinkFragment.
        return (link as DeepLinkFragment).fragment.javaClass
    }

    @Test
    fun eachTabLinkOpensItsTabRoot() {
        // Three different custom schemes are expected to reach the same set of tab roots.
        assertEquals(HomeFragment::class.java, screenOf("freshlive://"))
        assertEquals(RankingFragment::class.java, screenOf("amebafresh://ranking"))
        assertEquals(FollowFragment::class.java, screenOf("freshlive://follow"))
        assertEquals(DiscoverFragment::class.java, screenOf("abematvfresh://search"))
        // The web follow page opens the home tab.
        assertEquals(HomeFragment::class.java, screenOf("https://freshlive.tv/follow"))
    }

    @Test
    fun aRankingWithAnIdOpensItsDetailAboveTheTabs() {
        // The numeric segment after ranking selects the detail screen rather than RankingFragment.
        assertEquals(RankingDetailFragment::class.java, screenOf("freshlive://ranking/5"))
    }
}
