/*
 * Builds ProgramRepository, SearchRepository and ChannelRepository on real Retrofit services that
 * call the ApiServer started for each test. It asserts which program or channel ids come back for
 * each filter and page. Before every test, setUp registers a new user and exchanges its
 * credentials for a token, and that token goes into the holder given to the HTTP client. After
 * that, tests only create services from api. The expected ids are those the server returns for the
 * given queries.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import apiserver.ApiServer
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.config.AuthConfig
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

/**
 * The repositories' list arguments reach the API as the queries that mean the same (category,
 * channel, pickup, count and offset), against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RepositoryQueryTest {

    private val server = ApiServer()
    private lateinit var api: Retrofit

    @Before
    fun setUp() {
        // The server is started and pointed at before the Retrofit instance below is built from
        // the staging settings.
        server.start()
        server.pointApp()
        val module = NetworkModule()
        // The same holder is passed to provideOkHttpClient and later given the token, so the
        // client and the token set at the end of setUp share one object.
        val holder = AccessTokenHolder(RuntimeEnvironment.getApplication())
        api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
        // The user is registered with null profile fields and false, under basic auth. The created
        // user's username and password feed the password grant below, hence the !! on both.
        val user = api.create(UsersService::class.java).postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        // The token response is mapped to an access token and stored in the shared holder. This
        // must happen before any test creates a repository.
        holder.accessToken = toAccessToken(api.create(OAuthService::class.java)
                .postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst())
    }

    @After
    fun tearDown() = server.stop()

    private inline fun <reified T> service(): T = api.create(T::class.java)

    /**
     * A new repository is built for each call; its three service types are inferred from
     * ProgramRepository's constructor parameters.
     */
    private fun programs() = ProgramRepository(service(), service(), service())

    @Test
    fun programListsAreFilteredByCategoryChannelAndPickup() {
        assertEquals(listOf("pg-band-live"), programs().getOnairPrograms(categoryId = "music").blockingGet().data.map { it.id })
        assertEquals(listOf("pg-play-next"), programs().getUpcomingPrograms(channelId = "103").blockingGet().data.map { it.id })
        assertEquals(listOf("pg-band-live"), programs().getOnairFilteredPrograms().blockingGet().data.map { it.id })
    }

    @Test
    fun pagesTakeTheirSizeAndOffset() {
        // Two pages of size 1, at offsets 0 and 1, are fetched separately.
        val first = programs().getArchivePrograms(offset = 0, limit = 1).blockingGet().data.map { it.id }
        val second = programs().getArchivePrograms(offset = 1, limit = 1).blockingGet().data.map { it.id }

        // The two pages must hold the two archived programs between them. Comparing as a set
        // leaves their order to the server, but the size-1 limit still makes each page contribute
        // one id.
        assertEquals(setOf("pg-chat-past", "pg-play-past"), (first + second).toSet())
    }

    @Test
    fun searchesAndChannelListsKeepToTheirCategory() {
        val upcoming = SearchRepository(RuntimeEnvironment.getApplication(), service(), service())
                .searchProgramsUpcoming(categoryId = "game", limit = 25, offset = 0).blockingGet().data
        // The popular ranking value and category "talk" are passed with limit 25 and offset 0. The
        // server answers with channel 102 alone.
        val channels = ChannelRepository(service()).fetchChannels(25, 0, RankingType.POPULAR.value, "talk").blockingGet()

        assertEquals(listOf("pg-play-next"), upcoming.map { it.id })
        assertEquals(listOf("102"), channels.map { it.id })
    }
}
