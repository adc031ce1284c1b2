/*
 * Stores tracking payloads as opaque text rows in two tables of identical layout: a main table and
 * a "dirty" table. Writes and deletes go through the inherited insert and delete helpers, and
 * reads go through createQuery. The batch insert and the id-based deletes each run inside one
 * BriteDatabase transaction, so a batch is kept or dropped as a whole.
 */
package jp.co.cyberagent.valencia.data.track

import android.content.ContentValues
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Observable
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

class TrackDao(private val db: BriteDatabase) : BaseDao<TrackDto>(db) {
    companion object {
        const val TABLE_NAME_TRACK = "track"
        const val TABLE_NAME_DIRTY = "track_dirty"

        private const val QUERY_ALL = "SELECT * FROM $TABLE_NAME_TRACK"
        private const val QUERY_ALL_DIRTY = "SELECT * FROM $TABLE_NAME_DIRTY"
    }

    /**
     * Reads one row into a TrackDto, or returns null for a null cursor. The alias is a prefix on
     * column names, and with no alias the columns read are "_id" and "data". A null data column
     * becomes an empty string, so data is never null in the result.
     */
    override fun mapRow(cursor: DbCursor?, alias: String?): TrackDto? =
        cursor?.let {
            val key = alias ?: ""
            TrackDto(
                dbId = cursor.getString("${key}_id"),
                data = cursor.getString("${key}data") ?: ""
            )
        }


    /**
     * Only data is written. _id is left out so that SQLite assigns it as the INTEGER PRIMARY KEY,
     * which is why dbId is ignored on insert.
     */
    override fun toContentValues(item: TrackDto?): ContentValues {
        val values = ContentValues()
        values.put("data", item?.data)

        return values
    }

    fun insert(dto: TrackDto) {
        insert(TABLE_NAME_TRACK, dto)
    }

    /**
     * Returns the number of rows inserted, which equals the list size on success. If any insert
     * throws, markSuccessful is skipped and end() rolls the whole batch back, so no count is
     * returned and no rows remain.
     */
    fun insertAll(list: List<TrackDto>): Int {
        val transaction = database.newTransaction()
        var count = 0

        try {
            list.filterNotNull().forEach { track ->
                insert(TABLE_NAME_TRACK, track)
                count++
            }

            transaction.markSuccessful()
        } finally {
            transaction.end()
        }

        return count
    }

    fun insertDirty(dto: TrackDto) {
        insert(TABLE_NAME_DIRTY, dto)
    }

    fun queryAll(): Observable<List<TrackDto>> {
        return createQuery(TABLE_NAME_TRACK, QUERY_ALL)
    }

    fun queryAllDirty(): Observable<List<TrackDto>> {
        return createQuery(TABLE_NAME_DIRTY, QUERY_ALL_DIRTY)
    }

    /**
     * Deletes the main-table rows whose _id matches each given id, all inside one transaction. Ids
     * that match nothing are simply no-ops, and an empty list commits an empty transaction.
     */
    fun deleteByIds(ids: List<String>) {
        val transaction = database.newTransaction()
        try {
            ids.forEach { id ->
                delete(TABLE_NAME_TRACK, "_id=?", id)
            }

            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
    }

    fun deleteDirtyByIds(ids: List<String>) {
        val transaction = database.newTransaction()
        try {
            ids.forEach { id ->
                delete(TABLE_NAME_DIRTY, "_id=?", id)
            }

            transaction.markSuccessful()
        } finally {
            transaction.end()
        }

    }
}
