/*
 * Builds a SQLite database with a null name, so it lives only in memory and is new for each test
 * instance. The database holds every screen cache table plus message, each with a single text
 * column. It is wrapped in the module's BriteDatabase and handed to DatabaseRepository. Each test
 * stores one row per table, runs one clear and counts the rows left.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.db.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The screen caches are emptied together (on logout), while the message cache is cleared on its
 * own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DatabaseRepositoryTest {

    /**
     * Must name every table that clearCache empties: any table missing here goes unchecked, and
     * any table listed here that is not cleared fails the first test.
     */
    private val cacheTables = listOf("category_popular_channel", "category_program", "category_upcoming", "channel",
            "channel_archive_programs", "channel_onair_programs", "channel_upcoming", "home_attention_program",
            "feed_follow_program", "feed_program", "follow_channel", "follow_program", "follow_purchased_channel",
            "follow_upcoming", "player_announce_project", "player_program", "player_recommended_programs",
            "player_upcoming_program", "player_event_ranking", "program_guide", "project", "bonus",
            "search_detail_archive_program", "search_detail_chanel", "search_detail_program", "search_detail_upcoming",
            "search_detail_project")

    /**
     * Created lazily on first access with version 1, so onCreate runs once per instance and
     * onUpgrade is never reached.
     */
    private val helper = object : SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            (cacheTables + "message").forEach { db.execSQL("CREATE TABLE $it (data TEXT)") }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }
    private val db = DatabaseModule().provideBriteDatabase(NetworkModule().provideSqlBrite(), helper)
    private val repository = DatabaseRepository(db)

    /**
     * Inserts a single row, so each table's count is 1 before a clear and 0 after it.
     */
    private fun store(table: String) = db.insert(table, ContentValues().apply { put("data", "x") })

    /**
     * use closes the cursor; COUNT(*) always gives exactly one row, so moveToFirst succeeds even
     * for an empty table.
     */
    private fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun clearingTheCacheEmptiesEveryScreenTableButKeepsMessages() {
        (cacheTables + "message").forEach { store(it) }
        // Confirms the inserts reached the database, so the zeros checked later come from the
        // clear and not from failed stores.
        assertEquals(1, count("channel"))

        repository.clearCache().blockingFirst()

        // The table name is the assertion message, so a failure names the table that kept its row.
        cacheTables.forEach { assertEquals(it, 0, count(it)) }
        assertEquals(1, count("message"))
    }

    @Test
    fun clearingMessagesLeavesTheScreenCaches() {
        store("message")
        store("project")

        repository.clearMessageCache().blockingFirst()

        assertEquals(0, count("message"))
        assertEquals(1, count("project"))
    }
}
