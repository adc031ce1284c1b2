/*
 * Builds a HomePresenter and a HomeViewModel on one HomeDispatcher, so what the presenter loads is
 * what the view model serves. Each repository wraps a Retrofit service created from the test
 * server's api. The server starts signed out. The first test signs in before loading, and the
 * second lets the trending load fail first, then signs in and runs the reported recovery action.
 * Rows are keyed by screen id, and the subjects are subscribed before the loads so every emission
 * is captured.
 */
package jp.co.cyberagent.valencia.ui.home

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.PickupService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.TagService
import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.TagRepository
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.home.cache.AttentionProgramCache
import jp.co.cyberagent.valencia.ui.home.cache.RecommendProgramCache
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home tab: banners, trending (attention), recommended programs and tags, loaded by the
 * presenter and read back through the view model, per screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePresenterTest {

    /**
     * The server is given the creation SQL of both program caches.
     */
    private val screens = ScreenTestServer(listOf(AttentionProgramCache.createSql(), RecommendProgramCache.createSql()))
    private lateinit var presenter: HomePresenter
    private lateinit var home: HomeViewModel

    @Before
    fun setUp() {
        // Signed out, so a load fails until signIn is called; the retry test relies on this.
        screens.start(signedIn = false)
        val api = screens.api
        val dispatcher = HomeDispatcher(screens.appModule)
        presenter = HomePresenter(dispatcher,
                ProgramRepository(api.create(ProgramService::class.java), api.create(FeedService::class.java),
                        api.create(AttentionProgramService::class.java)),
                TagRepository(api.create(TagService::class.java)),
                PickupRepository(api.create(PickupService::class.java)))
        // Shares the presenter's dispatcher; a separate dispatcher would see none of the loaded
        // rows.
        home = HomeViewModel(dispatcher)
    }

    @After
    fun tearDown() = screens.stop()

    @Test
    fun theHomeRowsShowWhatTheServerPicks() {
        screens.signIn()
        // Subscribed before the loads so their emissions are recorded; last() below takes the
        // newest one.
        val banners = home.getPickupBannerSubject().test()
        val tags = home.getTagSubject().test()

        presenter.loadPickupBanners()
        presenter.loadPrograms("home-1")
        presenter.loadRecommendPrograms("home-1", 10)
        presenter.loadTags()

        // Two banners are expected from the pickup load.
        assertEquals(2, banners.values().last().size)
        assertEquals(listOf("pg-band-live", "pg-band-next", "pg-chat-past"),
                home.fetchPrograms("home-1").blockingFirst().map { it.id })
        // Recommended: the picked-up programs on air, then published picked-up archives.
        assertEquals(listOf("pg-band-live"), home.fetchRecommendPrograms("home-1").blockingFirst().map { it.id })
        // The tags are expected in exactly this order, so the order the server returns them in
        // matters.
        assertEquals(listOf("rock", "live", "talk", "game"), tags.values().last().map { it.name })
        // Another screen has its own rows.
        assertEquals(emptyList<String>(), home.fetchPrograms("home-2").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedTrendingLoadIsReportedWithARetry() {
        // Subscribed before the failing load, so its error is not missed.
        val errors = screens.appModule.actionStore.errors.test()

        presenter.loadPrograms("home-1")

        // Exactly one error, raised by the signed-out trending load.
        errors.assertValueCount(1)
        screens.signIn()
        // The recovery action is expected to be non-null. Run after signIn, it repeats the load,
        // which now succeeds and fills screen home-1.
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("pg-band-live", "pg-band-next", "pg-chat-past"),
                home.fetchPrograms("home-1").blockingFirst().map { it.id })
    }
}
