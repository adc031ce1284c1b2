package jp.co.cyberagent.valencia.ui.search

import android.app.Application
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.prefs.getSearchHistory
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** E1 keyword search: the history the search screen lists, newest first, until it is deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchActionTest {

    private val env = ScreenTestServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repository: SearchRepository
    private lateinit var store: SearchAction

    @Before
    fun setUp() {
        env.start()
        repository = SearchRepository(app, env.api.create(SearchService::class.java), env.api.create(AmebaSearchService::class.java))
        store = SearchAction(SearchDispatcher(env.appModule), app)
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun searchedWordsAreListedNewestFirstUntilTheHistoryIsDeleted() {
        repository.addSearchHistory("cat")
        repository.addSearchHistory("dog")
        repository.addSearchHistory("cat")

        assertEquals(listOf("cat", "dog"), store.searchHistory().blockingFirst())

        // The setting "delete search history" deletes the preference.
        app.getSearchHistory().delete()

        assertEquals(emptyList<String>(), store.searchHistory().blockingFirst())
    }
}
