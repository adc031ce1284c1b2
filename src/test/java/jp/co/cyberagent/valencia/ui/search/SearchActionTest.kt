/*
 * Tests three search flows against a local test server: the history that SearchAction reads back,
 * the completions pushed after SearchPresenter.searchKeyword, and an archive-program request that
 * fails without an access token and loads once its error's recover action runs after signing in.
 * setUp starts the server and builds a SearchRepository, a SearchDispatcher and the SearchAction
 * store. The presenter and the store share that one dispatcher, which is how a presenter call
 * reaches what the store emits. tearDown stops the server after each test.
 */
package jp.co.cyberagent.valencia.ui.search

import android.app.Application
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.mapper.AppRepository
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.ui.app.RepositoryRegistry
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.search.detail.SearchDetailProgram
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Keyword search: the history the search screen lists (newest first, until it is deleted) and the suggestions for a typed word. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchActionTest {

    /**
     * The server is loaded with SearchDetailProgram.createSql(), so the expected completions and
     * archive ids below depend on the rows that SQL creates.
     */
    private val env = ScreenTestServer(listOf(SearchDetailProgram.createSql()))
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repository: SearchRepository
    private lateinit var dispatcher: SearchDispatcher
    private lateinit var store: SearchAction

    @Before
    fun setUp() {
        env.start()
        // As the app joins them: word completion is served through the lookup (tertiary) Retrofit.
        val network = NetworkModule()
        // The client is built with env.holder, the same token holder the archive test clears and
        // env.signIn fills.
        val lookup = network.provideTertiaryRetrofit(network.provideOkHttpClient(network.provideDefaultOkHttpClient(), env.holder))
        // Search calls go through env.api, and completion goes through the lookup Retrofit, so one
        // repository uses two clients.
        repository = SearchRepository(app, env.api.create(SearchService::class.java), lookup.create(AmebaSearchService::class.java))
        // Shared with every SearchPresenter built in the tests, so their results reach store.
        dispatcher = SearchDispatcher(env.appModule)
        store = SearchAction(dispatcher, app)
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun searchedWordsAreListedNewestFirstUntilTheHistoryIsDeleted() {
        repository.addSearchHistory("cat")
        repository.addSearchHistory("dog")
        // Adding "cat" again does not make a third entry. It moves "cat" back to the front, so the
        // expected history is [cat, dog], not [cat, dog, cat].
        repository.addSearchHistory("cat")

        // blockingFirst takes the first emission, so the history must already be written when
        // searchHistory is subscribed.
        assertEquals(listOf("cat", "dog"), store.searchHistory().blockingFirst())

        // What the settings screen's "delete search history" calls.
        val network = NetworkModule()
        // Only the SystemService here talks to the test server; the other two services sit on bare
        // OkHttpClients, and the test only needs deleteSearchHistory to clear the stored words.
        SettingsManager(RepositoryRegistry(), AppRepository(app, env.api.create(SystemService::class.java),
                network.provideThirdPartyRetrofit(OkHttpClient()).create(MetaService::class.java),
                network.provideSecondaryRetrofit(OkHttpClient()).create(AbemaAkamizedService::class.java)), app).deleteSearchHistory()

        // An empty history still emits, as an empty list, so blockingFirst returns instead of
        // hanging.
        assertEquals(emptyList<String>(), store.searchHistory().blockingFirst())
    }

    @Test
    fun aTypedWordIsCompletedWithTheTagsAndTitlesThatStartWithIt() {
        // Subscribed before searchKeyword so the completion it triggers is recorded rather than
        // missed.
        val shown = store.wordCompletion().test()

        // What the search screen does for each typed word.
        SearchPresenter(dispatcher, repository).searchKeyword("ro")

        // Completion arrives asynchronously from the network, so the test waits for exactly one
        // list before reading it.
        shown.awaitCount(1)
        // single() also fails if more than one list was pushed; both the lower-case tag and the
        // capitalized title come back for "ro".
        assertEquals(listOf("rock", "Rock Night Live"), shown.values().single())
    }

    @Test
    fun aFailedArchiveSearchRetriedLoadsTheArchivePrograms() {
        // Subscribed first so the failure from the token-less request is captured.
        val errors = store.errors().test()
        // With no token the archive request fails and reports an error that carries a
        // recoverAction.
        env.holder.accessToken = null

        SearchPresenter(dispatcher, repository).requestArchivePrograms("search-1", "talk", null)
        env.signIn()
        // Runs the retry only after signIn, so the repeated request is sent with a token; single()
        // asserts that exactly one error was reported.
        errors.values().single().recoverAction!!.invoke()

        // Archive results are kept per search id, so the same "search-1" passed to
        // requestArchivePrograms reads them back.
        assertEquals(listOf("pg-chat-past"), store.archivePrograms("search-1").blockingFirst().map { it.id })
    }
}
