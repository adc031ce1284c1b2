/*
 * Wires ProgramGuideAction and ProgramGuideStore to one ProgramGuideDispatcher over a test server
 * whose database holds the program guide cache table. The action loads a category under a screen
 * key and the store reads the programs back by that key, so two keys must stay apart. A load made
 * before sign-in reports one error, and that error's recoverAction repeats the load.
 */
package jp.co.cyberagent.valencia.ui.programguide

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.programguide.cache.ProgramGuideCache
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The program guide: each category page lists that category's upcoming programs under its own key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramGuideActionTest {

    /**
     * The server's database is created with only ProgramGuideCache's table.
     */
    private val screens = ScreenTestServer(listOf(ProgramGuideCache.createSql()))
    private lateinit var guide: ProgramGuideAction
    private lateinit var pages: ProgramGuideStore

    private fun category(id: String) = Category(code = id, createdAt = "", description = "", id = id, nameEn = id,
            nameJa = id, priority = 1, sortOrder = 1, summary = "", thumbnailUrl = "", updatedAt = "")

    @Before
    fun setUp() {
        // Starts signed out; each test signs in on its own, either before or after its first load.
        screens.start(signedIn = false)
        val app = RuntimeEnvironment.getApplication()
        val api = screens.api
        // The action and the store share this dispatcher, and that shared dispatcher is how loaded
        // programs reach the store.
        val dispatcher = ProgramGuideDispatcher(screens.appModule)
        guide = ProgramGuideAction(dispatcher,
                SearchRepository(app, api.create(SearchService::class.java), api.create(AmebaSearchService::class.java)))
        pages = ProgramGuideStore(dispatcher)
    }

    @After
    fun tearDown() = screens.stop()

    @Test
    fun eachCategoryPageListsItsUpcomingPrograms() {
        screens.signIn()

        // Two loads under different keys; each key must give back only its own category's program.
        guide.loadPrograms("guide-music", category("music"))
        guide.loadPrograms("guide-game", category("game"))

        assertEquals(listOf("pg-band-next"), pages.programs("guide-music").blockingFirst().map { it.id })
        assertEquals(listOf("pg-play-next"), pages.programs("guide-game").blockingFirst().map { it.id })
    }

    @Test
    fun aFailedLoadIsReportedWithARetry() {
        val errors = screens.appModule.actionStore.errors.test()

        guide.loadPrograms("guide-music", category("music"))

        // The load made while signed out yields exactly one error.
        errors.assertValueCount(1)
        screens.signIn()
        // Invoking recoverAction after sign-in repeats the load for the same key, and this time it
        // succeeds.
        errors.values().single().recoverAction!!.invoke()
        assertEquals(listOf("pg-band-next"), pages.programs("guide-music").blockingFirst().map { it.id })
    }
}
