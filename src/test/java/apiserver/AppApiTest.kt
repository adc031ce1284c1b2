/*
 * Runs the app's Retrofit services, DTO mappers and repositories end to end over HTTP against a
 * local ApiServer, under Robolectric. JUnit makes a new instance for each test method, so each
 * test gets its own server and NetworkModule. setUp starts the server and builds the staging
 * Retrofit around an AccessTokenHolder, and tearDown stops the server. signIn stores a token in
 * that holder, and calls made through api afterwards carry it, as the 401 test shows. Services on
 * other hosts come from the module's other Retrofit providers, each given a bare OkHttpClient.
 */
package apiserver

import android.app.Application
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.AdService
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.CategoryService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.CommentsService
import jp.co.cyberagent.valencia.data.api.EventService
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.api.MessageService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentId
import jp.co.cyberagent.valencia.data.api.dto.ApiCommentSetting
import jp.co.cyberagent.valencia.data.api.dto.ApiCheeredItem
import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.api.dto.ApiFootPrint
import jp.co.cyberagent.valencia.data.api.dto.ApiMessageStatus
import jp.co.cyberagent.valencia.data.api.dto.ApiPassword
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramId
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheer
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaireChoiceId
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyPassword
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectMappers
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.mapper.RoomRepository
import jp.co.cyberagent.valencia.data.mapper.toAccessToken
import jp.co.cyberagent.valencia.data.mapper.toChannel
import jp.co.cyberagent.valencia.data.mapper.toComment
import jp.co.cyberagent.valencia.data.mapper.toCommentSetting
import jp.co.cyberagent.valencia.data.mapper.toEventRanking
import jp.co.cyberagent.valencia.data.mapper.toFollowing
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.toQuestionnaire
import jp.co.cyberagent.valencia.data.mapper.toUser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The app's Retrofit services, mappers and repositories, built by NetworkModule and pointed at the
 * API stand-in through the valencia.server.<host> settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppApiTest {

    /**
     * A fresh server for every test method, because this field is set up again with each new test
     * instance.
     */
    private val server = ApiServer()
    private val module = NetworkModule()
    private lateinit var holder: AccessTokenHolder
    private lateinit var api: Retrofit

    @Before
    fun setUp() {
        server.start()
        server.pointApp()
        // Rooms point at the comment server when one is set (StandIns); here they point at this server.
        System.clearProperty("valencia.server.comment")
        holder = AccessTokenHolder(RuntimeEnvironment.getApplication())
        // Built after the server is started and pointed at, so the staging Retrofit targets it.
        // The client wraps holder, so later token changes reach every call made through api.
        api = module.provideStagingRetrofit(module.provideOkHttpClient(module.provideDefaultOkHttpClient(), holder))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Defaults to the staging Retrofit; pass another Retrofit for services on other hosts.
     */
    private inline fun <reified T> service(retrofit: Retrofit = api): T = retrofit.create(T::class.java)

    /** Registers an anonymous user and takes a token for it, as the account flow does. */
    private fun signIn(): ApiUser {
        // All-null profile fields and false register an anonymous user; the username and password
        // it returns feed the password grant below.
        val user = service<UsersService>().postUsers(AuthConfig.basicAuthHeader, ApiRegisterUser(null, null, null, false)).blockingFirst().data
        // The !! makes the test fail at once if the server leaves out either credential.
        val token = service<OAuthService>().postToken(AuthConfig.basicAuthHeader, "password", user.password!!, "scope", user.username!!).blockingFirst()
        // From here on, calls through api carry this token.
        holder.accessToken = toAccessToken(token)
        return user
    }

    /**
     * Returns null when the call succeeds, and the HTTP status when it fails with a
     * RetrofitException. It also returns null if that error has no response. Other exceptions
     * still fail the test.
     */
    private fun httpCode(call: () -> Any?): Int? = try {
        call(); null
    } catch (e: RetrofitException) {
        e.response?.code()
    }

    @Test
    fun anAnonymousUserIsRegisteredSignedInAndEditsItsProfile() {
        val registered = signIn()
        val users = service<UsersService>()
        // UsersService takes the Authorization header as an argument, so the bearer value is built
        // by hand from the held token.
        val bearer = "Bearer ${holder.accessToken!!.accessToken}"

        assertEquals(registered.id, toUser(users.getMe(bearer).blockingFirst().data).id)
        // Only displayName and birthYear are set; reading the profile back must show both stored.
        users.putMe(bearer, ApiUser(displayName = "Mika", birthYear = 1990)).blockingFirst()
        val me = toUser(users.getMe(bearer).blockingFirst().data)
        assertEquals("Mika", me.displayName)
        assertEquals(1990, me.birthYear)
    }

    @Test
    fun aOnetimePasswordIssuedToOneUserSignsThatUserInElsewhere() {
        val user = signIn()
        val repository = OnetimePasswordRepository(service())

        // The same code is verified twice: the first use returns the issuing user, and the second
        // must be refused.
        val issued = repository.createOnetimePassword(ApiPassword("482913")).blockingFirst()
        assertEquals(user.id, issued.userId)
        assertEquals(user.id, repository.verifyOnetimePassword(ApiVerifyPassword("482913", user.id)).blockingFirst().id)
        // used once: a second verify is refused
        assertEquals(404, httpCode { repository.verifyOnetimePassword(ApiVerifyPassword("482913", user.id)).blockingFirst() })
    }

    @Test
    fun channelsPageAndFollowingChangesThem() {
        signIn()
        val channels = service<ChannelService>()
        val followings = service<FollowingsService>()

        // With both paging arguments 1, a single channel comes back in follower-count order, 102,
        // while meta.count still reports all 3 channels.
        val page = channels.getChannels(1, 1, "followerCount", "").blockingGet()
        assertEquals(listOf("102"), page.data.map { toChannel(it).id })
        assertEquals(3, page.meta.count)
        // Null paging with the filter "music" leaves only channel 101.
        assertEquals(listOf("101"), channels.getChannels(null, null, "followerCount", "music").blockingGet().data.map { it.id })

        // isNotifiable false is sent here and must come back false from getFollowings.
        followings.postFollowings(ApiFollowing(channelId = "103", isNotifiable = false)).blockingGet()
        val followed = toChannel(channels.getChannel("103").blockingGet().data)
        assertTrue(followed.isFollowing)
        assertEquals(41, followed.followerCount)
        val following = followings.getFollowings(null, null).blockingGet().data.single().toFollowing()
        assertFalse(following.isNotifiable)

        // Unfollowing the only followed channel reports a following count of "0", as a string.
        // After that, the channel reads as not followed and its following record answers 404.
        assertEquals("0", followings.deleteFollowings(ApiFollowing(channelId = "103")).blockingGet().data.followingCount)
        assertFalse(toChannel(channels.getChannel("103").blockingGet().data).isFollowing)
        assertEquals(404, httpCode { followings.getFollowingsShow("103").blockingGet() })
    }

    @Test
    fun programsFilterByStatusAndTheirStreamsAndFootprintsAreServed() {
        signIn()
        val programs = service<ProgramService>()
        val footprints = service<FootPrintService>()

        val onair = programs.getPrograms(count = null, offset = null, status = "onair").blockingGet().data.map { toProgram(it) }
        assertEquals(listOf("pg-band-live", "pg-chat-live"), onair.map { it.id })
        // The stream URL is fetched with a plain client, without the token, and must return an HLS
        // playlist, which starts with #EXTM3U.
        val playlist = OkHttpClient().newCall(Request.Builder().url(onair[0].liveStreamUrl!!).build()).execute()
        assertTrue(playlist.body()!!.string().startsWith("#EXTM3U"))
        // The archive status filter with ignoreArchiveNotPublished returns pg-chat-past alone.
        assertEquals(listOf("pg-chat-past"), programs.getPrograms(count = null, offset = null, status = "archive", ignoreArchiveNotPublished = true)
                .blockingGet().data.map { it.id })

        // The count returned by posting a view must equal what getProgram reports right after.
        val views = programs.postProgramViews(ApiProgramId("pg-chat-past"), null).blockingGet().data.viewCount!!
        assertEquals(views, programs.getProgram("pg-chat-past", null).blockingGet().data.viewCount)

        // lastPosition 30 is posted and read back as 30L on the mapped footprint; isDeleteAll then
        // empties the list.
        footprints.postFootPrints(ApiFootPrint(programId = "pg-chat-past", lastPosition = 30, viewingTime = 60)).blockingAwait()
        val watched = footprints.getFootPrints().blockingGet().data.map { toProgram(it) }.single()
        assertEquals(30L, watched.footprint!!.lastPosition)
        footprints.deleteFootPrints(ApiFootPrint(isDeleteAll = true)).blockingAwait()
        assertTrue(footprints.getFootPrints().blockingGet().data.isEmpty())
    }

    @Test
    fun aQuestionnaireVoteMovesItsRates() {
        signIn()
        val programs = service<ProgramService>()

        val before = toQuestionnaire(programs.getLatestQuestionnaire("pg-band-live").blockingGet().data)
        // The expected rates fit 3 votes to 1 before and 3 to 2 after the vote for qc-2, e.g. 3/5
        // = 0.6 and 2/5 = 0.4.
        assertEquals(listOf(0.75f, 0.25f), before.questionnaireChoices.map { it.chosenRate })
        programs.postQuestionnaireChoice("pg-band-live", before.id, ApiQuestionnaireChoiceId("qc-2")).blockingAwait()
        val after = toQuestionnaire(programs.getQuestionnaire("pg-band-live", before.id).blockingGet().data)
        assertEquals("qc-2", after.chosenChoiceId)
        assertEquals(listOf(0.6f, 0.4f), after.questionnaireChoices.map { it.chosenRate })
    }

    @Test
    fun messagesPageByMarkerAndAreMarkedRead() {
        signIn()
        val messages = service<MessageService>()

        // count 2 returns the newest two messages, ids 3 and 2; the nextMarker in meta continues
        // with id 1.
        val first = messages.getMessages(count = 2).blockingGet()
        assertEquals(listOf("3", "2"), first.data.map { it.id })
        assertEquals(listOf("1"), messages.getMessages(marker = first.meta.nextMarker).blockingGet().data.map { it.id })

        // Marking message 2 read leaves the overall status unread until putMessageStatus sets it.
        messages.putMessage("2", ApiMessageStatus(true)).blockingGet()
        assertEquals(true, messages.getMessage("2").blockingGet().data.isRead)
        assertEquals(false, messages.getMessageStatus().blockingGet().data.isRead)
        messages.putMessageStatus(ApiMessageStatus(true)).blockingGet()
        assertEquals(true, messages.getMessageStatus().blockingGet().data.isRead)
    }

    @Test
    fun commentsComeInTheirTimeWindowAndTheSettingIsKept() {
        signIn()
        val comments = service<CommentsService>()

        // 0 and 6000 bound the time window, 10 caps the count, and desc puts cm-2 first.
        assertEquals(listOf("cm-2", "cm-1"), comments.getComments("pg-band-live", 0, 6000, 10, "desc").blockingGet().data.map { toComment(it).id })
        comments.putCommentSettings(ApiCommentSetting(isSigned = true)).blockingGet()
        assertTrue(toCommentSetting(comments.getCommentSettings().blockingGet().data).isSigned)
        // Reporting an unknown comment answers 404.
        assertEquals(404, httpCode { comments.postCommentReport(ApiCommentId("cm-404", "spam")).blockingGet() })
    }

    @Test
    fun cheeringAProjectRaisesItsPointsBonusesAndEventRanking() {
        signIn()
        val projects = service<ProjectService>()

        assertEquals(2500, ProjectMappers.toProject(projects.getProject("201").blockingGet().data).totalPoint)
        // The cheer adds 120 points: 2500 before and 2620 after. 120 is also the user's own
        // ranking point and the single history entry.
        val balance = projects.postProjectCheer("201", ApiProjectCheer(coin = 100, platform = "android",
                cheerItems = listOf(ApiCheeredItem("ci-star", 1)))).blockingGet().data
        assertEquals(2620, balance.totalPoint)
        // bn-1 is the bonus this cheer grants, and it then reads as owned.
        assertEquals(listOf("bn-1"), balance.receiveBonusIds)
        assertEquals(120, projects.getSupporterRankingMe("201").blockingGet().data.point)
        assertTrue(projects.getProjectBonuses("201", "bn-1").blockingGet().data.owned!!)
        assertEquals(listOf(120), projects.getProjectCheerHistroies("201").blockingGet().data.map { it.point })
        // Event 301's first ranking entry is channel 101, carrying the project's new total of
        // 2620.
        val top = service<EventService>().getEventRankings("301").blockingGet().data.first().toEventRanking()
        assertEquals("101" to 2620, top.channelId to top.totalPoint)
    }

    @Test
    fun searchTagsAndWordCompletionMatchTheHeldItems() {
        signIn()
        val search = service<SearchService>()

        // The word "night" matches channels 101 and 102 and both live programs; "rock" narrows the
        // on-air search to pg-band-live.
        val top = search.getTop("night", null).blockingGet().data
        assertEquals(listOf("101", "102"), top.channels!!.map { it.id })
        assertEquals(listOf("pg-band-live", "pg-chat-live"), top.programs!!.map { it.id })
        assertEquals(listOf("pg-band-live"), search.getProgramsOnair(null, "rock", null, null).blockingGet().data.map { it.id })
        // Word completion is served from another host, so its Retrofit comes from
        // provideTertiaryRetrofit; prefix "r" with a limit of 5 gives two words.
        val words = service<AmebaSearchService>(module.provideTertiaryRetrofit(OkHttpClient())).getWordCompletion("r", 5).blockingGet()
        assertEquals(listOf("rock", "Rock Night Live"), words)
    }

    @Test
    fun bannersRoomsAndPurchasesComeThroughTheirRepositories() {
        val user = signIn()

        // limit 1 and offset 1 return only the second banner.
        assertEquals(listOf("Winter Stage"), PickupRepository(service()).fetchPickupBanners(limit = 1, offset = 1).blockingGet().map { it.title })
        // Room URLs point at this server because setUp clears valencia.server.comment.
        assertTrue(RoomRepository(service()).loadRoom("pg-band-live").blockingGet().url.startsWith(server.baseUrl))
        val purchases = PurchaseRepository(service())
        // Before grantPurchase, page 1 is empty; after it, page 1 lists channel 101 and page 2
        // stays empty.
        assertTrue(purchases.getPurchaseChannels(null, null, 1).blockingGet().isEmpty())
        server.grantPurchase(user.id!!, "101", "android")
        assertEquals(listOf("101"), purchases.getPurchaseChannels(null, null, 1).blockingGet().map { it.channel.id })
        assertTrue(purchases.getPurchaseChannels(null, null, 2).blockingGet().isEmpty())
    }

    @Test
    fun theSystemHostsAnswerFromTheirOwnSettings() {
        signIn()
        val system = service<SystemService>()

        system.getHealthCheck().blockingAwait()
        assertTrue(system.getMediaToken().blockingGet().data.token!!.isNotEmpty())
        // getVersion must return a single entry, of type forced.
        assertEquals("forced", system.getVersion().blockingGet().data.single().type)
        // The region, meta and ad calls each use a Retrofit from its own provider with a bare
        // client, so none of them sends the held token.
        assertEquals("JP", service<AbemaAkamizedService>(module.provideSecondaryRetrofit(OkHttpClient())).getRegion().blockingGet())
        assertTrue(service<MetaService>(module.provideThirdPartyRetrofit(OkHttpClient())).getStatus().blockingGet().lastAdminNotificationAt!! > 0)
        val ads = service<AdService>(module.provideApiRetrofit(OkHttpClient())).getAdRequest("pg-chat-past", "102", "talk", "archive", "vod").blockingGet()
        assertEquals(listOf("preroll"), ads.data.map { it.adSpot })
    }

    @Test
    fun callsWithoutAValidTokenAnswer401() {
        // Before signIn no valid token is held, so a call that needs one answers 401.
        assertEquals(401, httpCode { service<SystemService>().getMediaToken().blockingGet() })
        // the categories are public: the launcher loads them before the new user has a token
        assertEquals(3, service<CategoryService>().getCategories().blockingGet().data.size)
        signIn()
        assertTrue(service<SystemService>().getMediaToken().blockingGet().data.token!!.isNotEmpty())
        // Keeps the rest of the token and swaps only the access string, so the 401 comes from the
        // token check alone.
        holder.accessToken = holder.accessToken!!.copy(accessToken = "forged")
        assertEquals(401, httpCode { service<SystemService>().getMediaToken().blockingGet() })
    }

    @Test
    fun unknownIdsAnswer404WithAnErrorBody() {
        signIn()
        // The try yields the exception, or null if the call succeeds; the !! then fails the test.
        val error = try {
            service<ProgramService>().getProgram("pg-none", null).blockingGet(); null
        } catch (e: RetrofitException) {
            e
        }!!
        assertEquals(404, error.response!!.code())
        // The parsed error body must carry the same 404 as the HTTP status.
        assertEquals(404, error.parseErrorBody()!!.errors!!.single().code)
    }

    @Test
    fun maintenanceAnswers503ToEveryCall() {
        signIn()
        // With the maintenance flag set, the health check with a token and the public category
        // list both answer 503. Clearing the flag restores normal answers within the same run.
        server.maintenance = true
        assertEquals(503, httpCode { service<SystemService>().getHealthCheck().blockingAwait() })
        assertEquals(503, httpCode { service<CategoryService>().getCategories().blockingGet() })
        server.maintenance = false
        service<SystemService>().getHealthCheck().blockingAwait()
    }
}
