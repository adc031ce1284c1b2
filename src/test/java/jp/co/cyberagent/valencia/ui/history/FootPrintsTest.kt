/*
 * Seeds a local test server with two footprints, drives the list through FootPrintsActionCreator
 * and reads it back per screen through FootPrintsAction. Both share one FootPrintsStore, so what
 * the creator dispatches is what rows() sees. The tests depend on call order: a load comes first,
 * then selectProgram or clearScreen hides rows only locally. After that, either setPrograms
 * restores a snapshot taken earlier, or deleteFootPrint or clearFootPrints commits the change and
 * a reload shows what the server kept.
 */
package jp.co.cyberagent.valencia.ui.history

import android.app.Application
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.ui.channel.ScreenTestServer
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore
import jp.co.cyberagent.valencia.ui.history.storage.HistoryProgramTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Viewing history: the list shows the user's footprints; a deletion hides the row at once and
 * reaches the server only when it is not undone, and undo puts the rows back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootPrintsTest {

    /**
     * The server is handed the history table's creation SQL.
     */
    private val screens = ScreenTestServer(listOf(HistoryProgramTable.createSql()))
    private lateinit var repository: FootPrintRepository
    private lateinit var history: FootPrintsActionCreator
    private lateinit var shown: FootPrintsAction

    @Before
    fun setUp() {
        // Started first, because api and appModule are read from the running server right after.
        screens.start()
        val api = screens.api
        // The single store that the action creator writes to and FootPrintsAction reads from.
        val store = FootPrintsStore(screens.appModule)
        repository = FootPrintRepository(api.create(FootPrintService::class.java))
        history = FootPrintsActionCreator(store, repository)
        shown = FootPrintsAction(store)

        // blockingAwait makes both posts finish before any test loads, so every test starts with
        // exactly these two ids on the server.
        repository.postFootPrint("pg-band-live", 0L, 10L).blockingAwait()
        repository.postFootPrint("pg-chat-past", 0L, null).blockingAwait()
    }

    @After
    fun tearDown() = screens.stop()

    /**
     * Takes only the first emission for the screen and compares ids as a set, so row order never
     * matters; the default screen is the one every test uses.
     */
    private fun rows(screenId: String = "history-1") = shown.queryFootPrints(screenId).blockingFirst().map { it.id }.toSet()

    @Test
    fun undoingADeletionPutsTheRowBackAndKeepsTheFootprint() {
        history.loadFootPrints("history-1")
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())

        // This snapshot taken before the deletion is what setPrograms later puts back as the undo.
        val before = shown.queryFootPrints("history-1").blockingFirst()
        // Only hides the row locally; the reload below still finds both ids on the server.
        history.selectProgram("history-1", "pg-band-live")
        assertEquals(setOf("pg-chat-past"), rows())

        history.setPrograms("history-1", before)
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())
        // Reloading from the server proves the undone deletion never reached it.
        history.loadFootPrints("history-1")
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())
    }

    @Test
    fun aDeletionThatIsNotUndoneRemovesTheFootprint() {
        history.loadFootPrints("history-1")

        history.selectProgram("history-1", "pg-band-live")
        // Commits the hidden row's deletion, so the reload below no longer returns it.
        history.deleteFootPrint("history-1", "pg-band-live")
        history.loadFootPrints("history-1")

        assertEquals(setOf("pg-chat-past"), rows())
    }

    @Test
    fun deleteAllEmptiesTheListAndUndoOrCommitDecidesTheServer() {
        history.loadFootPrints("history-1")
        val before = shown.queryFootPrints("history-1").blockingFirst()

        // Empties the list locally only; setPrograms with the snapshot brings both rows back.
        history.clearScreen("history-1")
        assertEquals(emptySet<String>(), rows())
        history.setPrograms("history-1", before)
        assertEquals(setOf("pg-band-live", "pg-chat-past"), rows())

        history.clearScreen("history-1")
        // Commits the clear, so the following reload from the server stays empty.
        history.clearFootPrints("history-1")
        history.loadFootPrints("history-1")
        assertEquals(emptySet<String>(), rows())
    }
}
