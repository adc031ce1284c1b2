/*
 * Keeps event rankings per screen in a SQLite table through SQLBrite, one row per screen and
 * channel, holding the rank and the whole ranking serialized as JSON. Writes go through replace or
 * replaceAll, each of which runs its delete and inserts inside one transaction. Readers get
 * reactive streams from createQuery that decode the JSON back into EventRanking objects. These
 * streams are merged with the shared changes subject, a serialized BehaviorSubject that replays
 * its latest value to new subscribers, so publishScreenChange can push an empty result to
 * subscribers of one screen.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

open class EventRankingTable(
    private val db: com.squareup.sqlbrite2.BriteDatabase,
    val jsonConverter: JsonConverter,
    private val tableName: String
) : BaseDao<EventRankingTable.EventRankingRow>(db) {

    companion object {

        // language=SQLite
        fun createTableSql(table: String) =
            "CREATE TABLE $table (db_id INTEGER NOT NULL PRIMARY KEY,screen_id TEXT,channel_id INTEGER,rank INTEGER,channel_rank TEXT,UNIQUE(screen_id, channel_id))"

        // language=SQLite
        fun createIndexSql(table: String) = "CREATE INDEX event_rank ON $table(`rank`)"

        fun dropTableSql(table: String) = "DROP TABLE IF EXISTS $table"
    }

    class EventRankingRow(
        val screenId: String,
        val channelId: Int,
        val rank: Int,
        val eventRankingJson: String,
        private val dbId: Int? = null
    )

    /**
     * Column names are prefixed with alias when one is given, so alias "r." reads "r.screen_id"; a
     * null alias reads the bare names.
     */
    public override fun mapRow(cursor: DbCursor?, alias: String?): EventRankingRow? {
        return if (cursor != null) {
            EventRankingRow(
                screenId = cursor.getString((alias ?: "") + "screen_id"),
                channelId = cursor.getInt((alias ?: "") + "channel_id"),
                rank = cursor.getInt((alias ?: "") + "rank"),
                eventRankingJson = cursor.getString((alias ?: "") + "channel_rank"),
                dbId = cursor.getInt((alias ?: "") + "db_id")
            )
        } else null
    }

    /**
     * db_id is left out so SQLite assigns the INTEGER PRIMARY KEY itself; a null row is written as
     * an empty string and zeros.
     */
    public override fun toContentValues(row: EventRankingRow?): ContentValues =
        ContentValues().apply {
            put("screen_id", row?.screenId ?: "")
            put("channel_id", row?.channelId ?: 0)
            put("rank", row?.rank ?: 0)
            put("channel_rank", row?.eventRankingJson ?: "")
        }

    // conflictAlgorithm 5 is SQLiteDatabase.CONFLICT_REPLACE
    fun replace(screenId: String, eventRanking: EventRanking, conflictAlgorithm: Int = 5): Long? {
        // If an exception escapes, markSuccessful is skipped and end() rolls back the delete along
        // with the insert.
        val transaction = database.newTransaction()
        var inserted: Long? = null
        try {
            // The old row for this screen and channel is removed first, so the pair ends up
            // holding only the new ranking.
            delete(
                tableName,
                "screen_id=? AND channel_id=?",
                screenId, eventRanking.channelId
            )

            val json: String? = jsonConverter.toJson(eventRanking)
            // When toJson returns null, nothing is inserted and the method returns null, but the
            // delete is still committed.
            if (json != null) {
                inserted = insert(
                    tableName,
                    EventRankingRow(
                        screenId = screenId,
                        channelId = eventRanking.channelId.toInt(),
                        rank = eventRanking.rank,
                        eventRankingJson = json
                    ),
                    conflictAlgorithm
                )
            }
            if (inserted != null) {
                // prompt observer that main object has been updated
                changes.onNext(Optional.empty())
            }

            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
        // This is the row id from insert, or null when no insert happened.
        return inserted
    }

    fun replaceAll(screenId: String, list: List<EventRanking>, conflictAlgorithm: Int = 5): Int {
        val transaction = database.newTransaction()
        try {
            // Clearing the whole screen makes the list a full snapshot, so channels missing from
            // it disappear.
            delete(tableName, "screen_id=?", screenId) // delete all records for screenId

            val insertedRows = mutableListOf<EventRankingRow>().apply {
                list.forEach { eventRanking ->
                    val json: String? = jsonConverter.toJson(eventRanking)
                    // Rankings that fail to serialize are skipped silently.
                    val toInsert = if (json != null) {
                        EventRankingRow(
                            screenId = screenId,
                            channelId = eventRanking.channelId.toInt(),
                            rank = eventRanking.rank,
                            eventRankingJson = json
                        )
                    } else null

                    if (toInsert != null) {
                        add(toInsert)
                    }
                }
            }

            insertedRows.forEach {
                insert(tableName, it, conflictAlgorithm)
            }
            transaction.markSuccessful()
            // The count is the number of rows built, not the number confirmed by insert. For
            // example, five rankings with one null JSON give 4, and two of them sharing a channel
            // still count twice even though replace leaves one row.
            return insertedRows.size
        } finally {
            transaction.end()
        }
    }

    fun observeRankings(screenId: String): Observable<List<EventRanking>> {
        return createQuery(
            tableName,
            "SELECT * FROM $tableName WHERE screen_id=? ORDER BY rank"
        , screenId)
            .map { rows ->
                rows.mapNotNull { row ->
                    jsonConverter.fromJson<EventRanking>(row.eventRankingJson, EventRanking::class.java)
                }
            }
            .filter(NonEmptyRankingsFilter)
            .mergeWith(changes.filter(ScreenChangeFilter(screenId)).map(EmptyRankingsMapper))
    }

    fun observeLatest(screenId: String): Observable<Optional<EventRanking>> {
        return createQuery(
            tableName,
            "SELECT * FROM $tableName WHERE screen_id=?"
        , screenId)
            .map { rows ->
                rows.mapNotNull { row ->
                    jsonConverter.fromJson<EventRanking>(row.eventRankingJson, EventRanking::class.java)
                }
            }
            .mergeWith(changes.filter(ScreenChangeFilterForLatest(screenId)).map(EmptyLatestRankingsMapper))
            .map(LastRankingMapper)
    }

    fun publishScreenChange(screenId: String) {
        changes.onNext(Optional.of(screenId))
    }

    //region rxjava related
    private val changes = io.reactivex.subjects.BehaviorSubject.create<Optional<String>>().toSerialized()
    private object NonEmptyRankingsFilter : Predicate<List<EventRanking>> {
        override fun test(it: List<EventRanking>): Boolean = !it.isEmpty()
    }

    private class ScreenChangeFilter(private val screenId: String) : Predicate<Optional<String>> {
        /**
         * Only emissions whose value equals this subscriber's screenId pass.
         */
        override fun test(it: Optional<String>): Boolean = it.getOrNull() == screenId
    }

    private object EmptyRankingsMapper : Function<Optional<String>, List<EventRanking>> {
        override fun apply(it: Optional<String>): List<EventRanking> = emptyList()
    }

    private class ScreenChangeFilterForLatest(private val screenId: String) : Predicate<Optional<String>> {
        override fun test(it: Optional<String>): Boolean = it.getOrNull() == screenId
    }
    private object EmptyLatestRankingsMapper : Function<Optional<String>, List<EventRanking>> {
        override fun apply(it: Optional<String>): List<EventRanking> = emptyList()
    }
    private object LastRankingMapper : Function<List<EventRanking>, Optional<EventRanking>> {
        override fun apply(it: List<EventRanking>): Optional<EventRanking> = Optional.ofNullable(it.lastOrNull())
    }
    //endregion
}
