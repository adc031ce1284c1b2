package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import android.content.Intent
import apiserver.ApiServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.event.EventFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.message.MessageFragment
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import jp.co.cyberagent.valencia.ui.search.SearchFragment
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkCategory
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkChannel
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkEvent
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkFragment
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkMessage
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkOthers
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProject
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkRankingDetail
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkSearch
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkTag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The deep-link resolver: each app-scheme and web URL form opens its screen with its id;
 * channel and program pages are fetched from the API stand-in; other web URLs open outside;
 * anything else is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DeepLinkResolverImplTest {
    /**
     * The application Robolectric builds from the Config annotation; it is passed to the token
     * holder and to every resolve.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ApiServer()
    private lateinit var resolver: DeepLinkResolverImpl

    @Before
    fun setUp() {
        // Any work subscribed on Schedulers.io() runs inline on the calling thread until tearDown
        // resets the plugins.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.start()
        server.pointApp()
        val network = NetworkModule()
        val holder = AccessTokenHolder(app)
        // The API client is built on top of the default client and the holder, so the token set
        // below is used on later requests.
        val api = network.provideStagingRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), holder))
        // Registers a new user with basic auth; its username and password feed the password grant
        // on the next line.
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        // Set before the resolver exists, so every repository call it makes carries this token.
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
        resolver = DeepLinkResolverImpl(ChannelRepository(api.create(ChannelService::class.java)), ProgramRepository(
                api.create(ProgramService::class.java), api.create(FeedService::class.java), api.create(AttentionProgramService::class.java)))
    }

    @After
    fun tearDown() {
        server.stop()
        // Restores the default schedulers, so the trampoline does not leak into other test classes
        // in the same JVM.
        RxJavaPlugins.reset()
    }

    /**
     * blockingGet returns the mapped link or throws the error the Single ends with.
     */
    private fun resolve(url: String): DeepLink = resolver.mapToDeepLink(app, url).blockingGet()

    /** The screen a link opens and the id it carries. */
    private fun screen(url: String): Pair<Class<*>, String?> = resolve(url).let { link ->
        (link as DeepLinkFragment).fragment.javaClass to when (link) {
            is DeepLinkCategory -> link.categoryId
            is DeepLinkChannel -> link.channelId
            is DeepLinkRankingDetail -> link.categoryId
            is DeepLinkSearch -> link.query
            is DeepLinkProject -> link.projectId
            is DeepLinkTag -> link.tagName
            is DeepLinkMessage -> link.messageId
            is DeepLinkEvent -> link.eventId
            else -> null
        }
    }

    /**
     * Destructuring with (url) takes only the first part of each pair. Comparing the whole lists
     * reports every wrong mapping in one failure, not just the first.
     */
    private fun assertScreens(expected: List<Pair<String, Pair<Class<*>, String?>>>) =
            assertEquals(expected, expected.map { (url) -> url to screen(url) })

    @Test
    fun eachAppSchemeFormOpensItsScreen() {
        // Covers segment counts of one, two and three for the same root. An encoded space in a
        // search query arrives decoded, as "rock band".
        assertScreens(listOf(
                "freshlive://" to (HomeFragment::class.java to null),
                "amebafresh://fox" to (HomeFragment::class.java to null),
                "freshlive://categories/music" to (CategoryFragment::class.java to "music"),
                "freshlive://channel/101" to (ChannelFragment::class.java to "101"),
                "freshlive://channel/101/programs" to (ChannelContentFragment::class.java to "101"),
                "freshlive://ranking/5/daily" to (RankingDetailFragment::class.java to "5"),
                "freshlive://ranking/5" to (RankingDetailFragment::class.java to "5"),
                "freshlive://ranking" to (RankingFragment::class.java to null),
                "freshlive://search/channels/rock%20band" to (SearchFragment::class.java to "rock band"),
                "freshlive://search/upcoming/live" to (SearchFragment::class.java to "live"),
                "freshlive://search/rock" to (SearchFragment::class.java to "rock"),
                "freshlive://search" to (DiscoverFragment::class.java to null),
                "abematvfresh://projects/pj1" to (ProjectFragment::class.java to "pj1"),
                "freshlive://tags/rock" to (SearchTagFragment::class.java to "rock"),
                "freshlive://follow" to (FollowFragment::class.java to null),
                "freshlive://message/12" to (MessageFragment::class.java to "12"),
                "freshlive://events/winter" to (EventFragment::class.java to "winter")))
    }

    @Test
    fun eachWebFormOpensItsScreen() {
        // Web forms whose path ends after a known section, such as followings/list, still open
        // that section's screen.
        assertScreens(listOf(
                "https://freshlive.tv/" to (HomeFragment::class.java to null),
                "https://freshlive.tv/login" to (HomeFragment::class.java to null),
                "https://freshlive.tv/account/followings" to (FollowFragment::class.java to null),
                "https://freshlive.tv/account/followings/list" to (FollowFragment::class.java to null),
                "https://freshlive.tv/search/programs/rock" to (SearchFragment::class.java to "rock"),
                "https://freshlive.tv/search/upcomings/live" to (SearchFragment::class.java to "live"),
                "https://freshlive.tv/projects/pj1" to (ProjectFragment::class.java to "pj1"),
                "https://freshlive.tv/tags/rock" to (SearchTagFragment::class.java to "rock"),
                "https://freshlive.tv/ranking/3/weekly" to (RankingDetailFragment::class.java to "3"),
                "https://freshlive.tv/ranking" to (RankingFragment::class.java to null),
                "https://freshlive.tv/events/winter" to (EventFragment::class.java to "winter")))
    }

    @Test
    fun channelPagesAreFetchedBeforeTheirScreenOpens() {
        assertScreens(listOf(
                "https://freshlive.tv/101" to (ChannelFragment::class.java to "101"),
                "https://freshlive.tv/101/contact" to (ChannelContactFragment::class.java to "101"),
                "https://freshlive.tv/channel/101/programs" to (ChannelContentFragment::class.java to "101")))
    }

    @Test
    fun programPagesAreFetchedAndAnAppLinkCarriesItsAccessToken() {
        // A web program page resolves to the fetched program, plus an intent that opens
        // MainActivity.
        val web = resolve("https://livestream.example/band/pg-band-live") as DeepLinkProgram
        assertEquals("pg-band-live", web.program.id)
        assertEquals(MainActivity::class.java.name, web.intent.component?.className)

        // The accessToken query parameter ends up in the resolved program's attributes.
        val app = resolve("livestream://program/pg-band-live?accessToken=tok") as DeepLinkProgram
        assertEquals("pg-band-live" to "tok", app.program.id to app.program.attribute.accessToken)
    }

    @Test
    fun otherWebPagesOpenOutsideAndOtherUrlsAreRefused() {
        // A help link carrying an app link in its query still opens outside.
        for (url in listOf("https://freshlive.tv/help", "https://freshlive.tv/help?back=freshlive://message/12", "http://other.example/page")) {
            // Outside links keep the exact URL as the data of an ACTION_VIEW intent, query
            // included.
            val intent = (resolve(url) as DeepLinkOthers).intent
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }
        // An app-scheme path that matches no screen still opens MainActivity instead of being
        // refused.
        assertEquals(MainActivity::class.java.name, (resolve("freshlive://channels") as DeepLinkOthers).intent.component?.className)
        // test() is used because blockingGet would throw. The refusal is expected as an error
        // signal of type IllegalArgumentException.
        resolver.mapToDeepLink(app, "mailto:someone@example.org").test().assertError(IllegalArgumentException::class.java)
    }
}
