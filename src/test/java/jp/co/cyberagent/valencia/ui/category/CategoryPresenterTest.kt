/*
 * Runs CategoryPresenter against a local test server whose database holds the three category
 * tables. A CategoryProgramActionCreator shares the presenter's dispatcher, so what the presenter
 * loads is read back through it. Loads and reads are keyed by a screen id, here "category-1",
 * which is separate from the category passed in. The server starts signed out, and the error test
 * builds on that: its first channel load fails, and the error's recover action loads again once
 * signed in.
 */
package jp.co.cyberagent.valencia.ui.category

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator
import jp.co.cyberagent.valencia.ui.category.table.PopularChannelTable
import jp.co.cyberagent.valencia.ui.category.table.ProgramTable
import jp.co.cyberagent.valencia.ui.category.table.UpcomingTable
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The category page: the programs, upcoming and popular channels tabs of one category, loaded by
 * the presenter into the screen's tables.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryPresenterTest {

    /**
     * The server gets the SQL that creates the three tables the category screen stores its results
     * in.
     */
    private val screens = ScreenTestServer(listOf(ProgramTable.createSql(), UpcomingTable.createSql(), PopularChannelTable.createSql()))
    private lateinit var presenter: CategoryPresenter
    private lateinit var tabs: CategoryProgramActionCreator

    /**
     * One id fills the code, the id and both names, so a category is told apart by its id alone.
     */
    private fun category(id: String) = Category(code = id, createdAt = "", description = "", id = id, nameEn = id,
            nameJa = id, priority = 1, sortOrder = 1, summary = "", thumbnailUrl = "", updatedAt = "")

    @Before
    fun setUp() {
        // Signed out; the first test signs in before loading, and the second signs in only before
        // the retry.
        screens.start(signedIn = false)
        val app = RuntimeEnvironment.getApplication()
        val api = screens.api
        // The one dispatcher joins the presenter that writes and the action creator that reads.
        val dispatcher = CategoryDispatcher(screens.appModule)
        presenter = CategoryPresenter(dispatcher,
                SearchRepository(app, api.create(SearchService::class.java), api.create(AmebaSearchService::class.java)),
                ChannelRepository(api.create(ChannelService::class.java)))
        tabs = CategoryProgramActionCreator(dispatcher)
    }

    @After
    fun tearDown() = screens.stop()

    @Test
    fun theTabsShowTheCategorysProgramsUpcomingAndChannels() {
        screens.signIn()
        // Subscribed before the selection, so the emitted category is seen.
        val selected = tabs.getCategory().test()
        val talk = category("talk")

        presenter.selectCategory(talk)
        presenter.loadPrograms("category-1", talk)
        presenter.loadUpcoming("category-1", category("game"))
        presenter.loadChannels("category-1", talk)

        selected.assertValue(talk)
        // Fewer than a page on air, so the category's archives follow the on-air programs.
        assertEquals(listOf("pg-chat-live", "pg-chat-past"), tabs.getPrograms("category-1").blockingFirst().map { it.id })
        assertEquals(listOf("pg-play-next"), tabs.getRankedPrograms("category-1").blockingFirst().map { it.id })
        assertEquals(listOf("102"), tabs.getChannels("category-1").blockingFirst().map { it.id })
        // "category-2" was never loaded, yet blockingFirst returns an empty list without waiting,
        // so an unloaded key reads as empty.
        assertEquals(emptyList<String>(), tabs.getPrograms("category-2").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedChannelLoadIsReportedWithARetry() {
        // Subscribed before the load, so the failure's error is caught.
        val errors = screens.appModule.actionStore.errors.test()

        presenter.loadChannels("category-1", category("music"))

        // Exactly one error is reported for the failed load.
        errors.assertValueCount(1)
        screens.signIn()
        // single() fails if more than one error arrived; the recover action repeats the channel
        // load for "music", now signed in, which gives channel 101.
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("101"), tabs.getChannels("category-1").blockingFirst().map { it.id })
    }
}
