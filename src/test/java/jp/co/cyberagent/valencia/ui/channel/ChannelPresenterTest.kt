/*
 * Tests ChannelPresenter against a locally started ApiServer by wiring it to real repositories and
 * reading the results back through a ChannelStore built on the same ChannelEventSubjects. setUp
 * starts the server and signs a user in before each test, then a test calls one presenter method
 * and checks the store's streams with blockingFirst or a TestObserver. Program lists are kept per
 * screen key such as "channel-1", so two screens showing different channels hold separate data.
 * The error cases check that the error stream carries a recoverAction that either retries the load
 * or runs the caller's undo.
 */
package jp.co.cyberagent.valencia.ui.channel

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The channel page: the channel, its projects, its program lists and the notification toggle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelPresenterTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own server and
     * in-memory database.
     */
    private val env = ScreenTestServer()
    private lateinit var presenter: ChannelPresenter
    private lateinit var store: ChannelStore
    private lateinit var channels: ChannelRepository
    private lateinit var followings: FollowingRepository

    @Before
    fun setUp() {
        env.start()
        val api = env.api
        // The presenter and the store must share this one dispatcher, or the store would never see
        // what the presenter emits.
        val dispatcher = ChannelEventSubjects(env.appModule)
        channels = ChannelRepository(api.create(ChannelService::class.java))
        // Shares env.holder, so the following requests carry the token that signIn stores there.
        followings = FollowingRepository(RuntimeEnvironment.getApplication(), api.create(FollowingsService::class.java), env.holder)
        presenter = ChannelPresenter(dispatcher, channels,
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                followings, ProjectRepository(api.create(ProjectService::class.java)))
        store = ChannelStore(dispatcher)
    }

    /**
     * Stopping also resets the RxJava hooks, so the trampoline io handler set by start does not
     * outlive the test.
     */
    @After
    fun tearDown() = env.stop()

    @Test
    fun theChannelPageSplitsTheChannelsProgramsIntoOnAirUpcomingAndArchive() {
        // The first argument is the screen key the store is queried by, and the second is the
        // channel id.
        presenter.loadChannelDetail("channel-1", "101")

        assertEquals("101", store.channel("channel-1").blockingFirst().id)
        assertEquals(listOf("pg-band-live"), store.onairPrograms("channel-1").blockingFirst().map { it.id })
        assertEquals(listOf("pg-band-next"), store.upcomings("channel-1").blockingFirst().map { it.id })
        assertEquals(emptyList<String>(), store.archivePrograms("channel-1").blockingFirst().map { it.id })
        // Another screen's channel, with an archived program, keeps its lists apart.
        presenter.loadChannelDetail("channel-2", "102")
        assertEquals(listOf("pg-chat-past"), store.archivePrograms("channel-2").blockingFirst().map { it.id })
        assertEquals(listOf("pg-chat-live"), store.onairPrograms("channel-2").blockingFirst().map { it.id })
        assertEquals(emptyList<String>(), store.upcomings("channel-2").blockingFirst().map { it.id })
        // Loading channel-2 must leave channel-1's on-air list unchanged.
        assertEquals(listOf("pg-band-live"), store.onairPrograms("channel-1").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedChannelPageLoadRetriedLoadsItsProgramLists() {
        // Subscribing before the load lets the TestObserver catch the error that the load emits.
        val errors = store.errors().test()
        // With no token, the load's requests are unauthenticated; the single() below then requires
        // exactly one error.
        env.holder.accessToken = null

        presenter.loadChannelDetail("channel-1", "101")
        // Registers a fresh user and stores its token, so the retry run by recoverAction is
        // authenticated.
        env.signIn()
        errors.values().single().recoverAction!!.invoke()

        assertEquals(listOf("pg-band-live"), store.onairPrograms("channel-1").blockingFirst().map { it.id })
    }

    @Test
    fun theChannelsProjectsFollowTheChannel() {
        // Fetched straight from the repository to get a Channel object; blockingGet returns at
        // once because io work runs on the trampoline.
        val band = channels.fetchChannel("101").blockingGet()

        presenter.updateChannelScreen("channel-1", band)

        assertEquals("101", store.channel("channel-1").blockingFirst().id)
        assertEquals(listOf("201"), store.projects("channel-1").blockingFirst().map { it.id })
    }

    @Test
    fun turningNotificationsOffShowsWhatTheServerKept() {
        val band = channels.fetchChannel("101").blockingGet()
        // The channel is followed first, because the next test shows that toggling an unfollowed
        // channel is refused.
        followings.follow(band, true, null).blockingGet()
        // Subscribed after following, so assertValue(false) requires that exactly one value,
        // false, comes from the toggle.
        val shown = store.followingNotifications().test()

        // The empty lambda is the undo callback, which a successful toggle does not need.
        presenter.updateNotifiable(band, false) {}

        shown.assertValue(false)
    }

    @Test
    fun aFailedToggleHandsItsUndoToTheErrorStream() {
        val play = channels.fetchChannel("103").blockingGet()
        val errors = store.errors().test()
        var undone = false

        // Not followed, so the server refuses the change.
        presenter.updateNotifiable(play, true) { undone = true }

        // The recoverAction handed to the error stream is the lambda given to updateNotifiable, so
        // invoking it sets undone.
        val error = errors.values().single()
        error.recoverAction!!.invoke()
        assertTrue(undone)
    }
}
