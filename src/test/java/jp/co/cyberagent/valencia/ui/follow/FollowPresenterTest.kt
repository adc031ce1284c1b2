/*
 * Runs the follow tab's presenter against `ScreenTestServer` with the tables of the four follow
 * stores. The presenter and `FollowFeedActions` share one `FollowDispatcher`: refresh calls load a
 * section under a key, and the fetch calls read that section back under the same key. Sign-in and
 * follows are done per test, so the server state decides what each section holds.
 */
package jp.co.cyberagent.valencia.ui.follow

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.PurchaseService
import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter
import jp.co.cyberagent.valencia.ui.follow.db.FollowChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowProgramStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowPurchasedChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowUpcomingStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The follow tab: the programs, upcoming and channels sections show what the followed channels
 * have, each loaded by the presenter into the screen's store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowPresenterTest {

    /**
     * Create statements for the four follow stores' tables, passed to the server.
     */
    private val screens = ScreenTestServer(listOf(FollowProgramStore.createSql(), FollowUpcomingStore.createSql(), FollowChannelStore.createSql(),
            FollowPurchasedChannelStore.createSql()))
    private lateinit var presenter: FollowPresenter
    private lateinit var sections: FollowFeedActions

    @Before
    fun setUp() {
        // Starts signed out, which the failure test relies on; the other test signs in itself.
        screens.start(signedIn = false)
        val app = RuntimeEnvironment.getApplication()
        val api = screens.api
        val dispatcher = FollowDispatcher(screens.appModule)
        presenter = FollowPresenter(dispatcher,
                FollowingRepository(app, api.create(FollowingsService::class.java), screens.holder),
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                PurchaseRepository(api.create(PurchaseService::class.java)))
        sections = FollowFeedActions(dispatcher)
    }

    @After
    fun tearDown() = screens.stop()

    /**
     * Posts the follow straight to the API and waits, so it is stored before any refresh.
     */
    private fun follow(channelId: String) {
        screens.api.create(FollowingsService::class.java).postFollowings(ApiFollowing(channelId = channelId, isNotifiable = false)).blockingGet()
    }

    @Test
    fun theSectionsShowOnlyWhatTheFollowedChannelsHave() {
        screens.signIn()
        follow("102")
        follow("103")

        // All three sections use key "follow-1", which the fetches below must match.
        presenter.refreshPrograms("follow-1")
        presenter.refreshUpcomingPrograms("follow-1")
        presenter.refreshFollowingChannels("follow-1")

        // A short on-air page is topped up with archives; programs of channels not followed are left out.
        assertEquals(listOf("pg-chat-live", "pg-chat-past", "pg-play-past"),
                sections.fetchFollowingPrograms("follow-1").blockingFirst().map { it.id })
        // Upcoming holds only the followed channels' next programs; 102 and 103 give just
        // "pg-play-next".
        assertEquals(listOf("pg-play-next"),
                sections.fetchFollowingChannelPrograms("follow-1").blockingFirst().map { it.id })
        // Most recently followed first.
        assertEquals(listOf("103", "102"),
                sections.fetchFollowedChannels("follow-1").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedRefreshIsReportedWithARetryForThatSection() {
        // Subscribed before the refresh so the refusal is caught.
        val errors = screens.appModule.actionStore.errors.test()

        // Not signed in: the server refuses.
        presenter.refreshUpcomingPrograms("follow-1")

        errors.assertValueCount(1)
        // Sign-in and the follow come after the error, so only the retry can see them.
        screens.signIn()
        follow("101")
        // The retry reruns only the upcoming refresh, now signed in and following 101.
        errors.values().single().recoverAction!!.invoke()

        assertEquals(listOf("pg-band-next"),
                sections.fetchFollowingChannelPrograms("follow-1").blockingFirst().map { it.id })
        // Empty because no one refreshed the programs section; the retry touched only upcoming.
        assertEquals(emptyList<String>(), sections.fetchFollowingPrograms("follow-1").blockingFirst().map { it.id })
    }
}
