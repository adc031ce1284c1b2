/*
 * Exercises TrackDao exactly as DatabaseModule wires it, on a SqlBrite database over the
 * Robolectric application. Tracks are saved as raw data strings. queryAll and queryAllDirty emit
 * the current rows with their dbId, and the delete methods take those ids. Each test therefore
 * reads rows back before it can delete them.
 */
package jp.co.cyberagent.valencia.data.track

import android.app.Application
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
 * The track store as DatabaseModule wires it: tracks stay in their table until the sent ones are
 * deleted by id, and tracks kept back before the ids are known wait in the dirty table.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TrackDaoTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test instance for each test, so this provider chain runs again every
     * time.
     */
    private val dao: TrackDao = DatabaseModule().let { module ->
        module.provideTrackDao(module.provideBriteDatabase(NetworkModule().provideSqlBrite(), module.provideSqliteOpenHelper(app)))
    }

    @Test
    fun tracksAreKeptUntilTheSentOnesAreDeleted() {
        dao.insert(TrackDto(data = """{"action_type":"view"}"""))
        // insertAll returns the number of rows written, 2 for the two tracks given.
        assertEquals(2, dao.insertAll(listOf(TrackDto(data = "a"), TrackDto(data = "b"))))

        val stored = dao.queryAll().blockingFirst()
        // Rows come back in insertion order, with the single insert first and then a and b.
        assertEquals(listOf("""{"action_type":"view"}""", "a", "b"), stored.map { it.data })

        // Only the first two rows' ids are deleted, which leaves "b" as the sole row.
        dao.deleteByIds(stored.take(2).map { it.dbId!! })

        assertEquals(listOf("b"), dao.queryAll().blockingFirst().map { it.data })
    }

    @Test
    fun dirtyTracksWaitInTheirOwnTable() {
        dao.insertDirty(TrackDto(data = "pending"))

        // A dirty insert does not show up in the main table's query.
        assertEquals(0, dao.queryAll().blockingFirst().size)
        val dirty = dao.queryAllDirty().blockingFirst()
        assertEquals(listOf("pending"), dirty.map { it.data })

        dao.deleteDirtyByIds(dirty.map { it.dbId!! })
        assertEquals(0, dao.queryAllDirty().blockingFirst().size)
    }
}
