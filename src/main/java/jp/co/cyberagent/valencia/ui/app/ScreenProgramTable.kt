/*
 * Caches programs per screen as JSON rows in a SQLite table reached through BriteDatabase, and
 * exposes them as reactive streams. Writes serialize each Program with JsonConverter into a
 * ProgramCacheEntry, and toContentValues turns that entry into a row. Reads go through mapRow and
 * then deserialize the program column. Each bulk write runs in one transaction that is marked
 * successful only after every step, so an exception rolls the whole batch back. updateProgram and
 * updateChannel read matching rows once on the io scheduler and rewrite their JSON in place. A
 * shared serialized subject lets notifyChanged push an extra empty list into one screen's observe
 * streams.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

/**
 * The table name is passed in, and createTableSql builds the matching schema for any name. Nothing
 * in the schema makes screen_id plus program_id unique; only upsertProgram removes an existing
 * pair before inserting.
 */
open class ScreenProgramTable(
        val db: BriteDatabase,
        val jsonConverter: JsonConverter,
        val tableName: String) : BaseDao<ProgramCacheEntry>(db) {
    companion object {
        fun createTableSql(table: String): String {
            return """CREATE TABLE $table (_id INTEGER NOT NULL PRIMARY KEY,screen_id TEXT,program_id TEXT,channel_id TEXT,program TEXT)"""
        }
    }

    /**
     * A null entry yields a row of empty strings. _id is never put, so an insert gets a new key
     * from SQLite and an update leaves the existing key untouched.
     */
    override fun toContentValues(it: ProgramCacheEntry?): ContentValues? {
        val cv = ContentValues()
        cv.put("screen_id", it?.screenId ?: "")
        cv.put("program_id", it?.programId ?: "")
        cv.put("channel_id", it?.channelId ?: "")
        cv.put("program", it?.programJson ?: "")
        return cv
    }

    /**
     * The optional prefix is prepended to each column name, so aliased columns such as p_screen_id
     * can be read. A null program column maps to an empty JSON string.
     */
    override fun mapRow(it: DbCursor?, prefix: String?): ProgramCacheEntry? {
        return if (it != null)
            ProgramCacheEntry(
                    it.getString("${prefix ?: ""}screen_id"),
                    it.getString("${prefix ?: ""}program_id"),
                    it.getString("${prefix ?: ""}channel_id"),
                    it.getString("${prefix ?: ""}program") ?: "",
                    it.getInt("${prefix ?: ""}_id")
            )
        else null
    }

    // Per-screen change notifications, merged into the observe queries
    private val changes = io.reactivex.subjects.BehaviorSubject.create<Optional<String>>().toSerialized()

    /**
     * Appends one row per program that serializes and does not remove existing rows. Programs
     * whose JSON comes back null are skipped and not counted, so for 3 programs with one failing
     * it returns 2.
     */
    fun insertPrograms(screenId: String, programs: List<Program>): Int {
        val trans = database.newTransaction()
        try {
            val converted = programs.map {
                jsonConverter.toJson(it)?.let {
                    json -> ProgramCacheEntry(screenId, it.id, it.channel?.id, json)
                }
            }
            var rows = 0
            converted.filterNotNull().forEach {
                insert(tableName, it)
                rows++
            }
            // The change event is emitted only when at least one row was written, and it is
            // emitted before the transaction commits.
            if (programs.isNotEmpty() && rows > 0) changes.onNext(Optional.empty())
            // markSuccessful is reached only after all inserts succeed; if an insert throws, end()
            // runs without it and the batch is rolled back.
            return rows.also {
                rows ->
                trans.markSuccessful()
            }
        } finally {
            trans.end()
        }
    }

    /**
     * Deletes any existing rows for this screen and program, then inserts the new JSON. Returns
     * the insert result, or null if serialization failed; in that case the deletion is still
     * committed.
     */
    fun upsertProgram(screenId: String, program: Program): Long? {
        val trans = database.newTransaction()
        try {
            delete(tableName, "screen_id=? AND program_id=?", screenId, program.id)
            val x = jsonConverter.toJson(program)?.let {
                json -> insert(tableName, ProgramCacheEntry(screenId, program.id, program.channel?.id, json))
            }
            if (x != null) changes.onNext(Optional.empty())
            return x.also { trans.markSuccessful() }
        } finally {
            trans.end()
        }
    }

    /**
     * Clears every row for the screen and inserts the new list in one transaction, so the delete
     * and the inserts commit or roll back together. Returns the number of rows inserted and skips
     * programs that fail to serialize.
     */
    fun replaceScreenPrograms(screenId: String, list: List<Program>): Int {
        val trans = database.newTransaction()
        try {
            delete(tableName, "screen_id=?", screenId)
            val converted = list.map {
                jsonConverter.toJson(it)?.let {
                    json -> ProgramCacheEntry(screenId, it.id, it.channel?.id, json)
                }
            }
            var rows = 0
            converted.filterNotNull().forEach {
                insert(tableName, it)
                rows++
            }
            if (list.isNotEmpty() && rows > 0) changes.onNext(Optional.empty())
            return rows.also { trans.markSuccessful() }
        } finally {
            trans.end()
        }
    }

    /**
     * Runs outside a transaction and emits nothing on the change subject.
     */
    fun deleteByProgram(screenId: String, programId: String): Int
    = delete(tableName, "screen_id=? and program_id=?", screenId, programId)

    fun deleteByScreen(screenId: String): Int
    = delete(tableName, "screen_id=?", screenId)

    /**
     * Takes only the first result of a query for every cached row of this program across all
     * screens. It rewrites each row's program column with the new JSON and keeps the row's ids.
     * The work runs on the io scheduler, and the returned Disposable can cancel it.
     */
    fun updateProgram(program: Program): Disposable {
        return createQuery(tableName, "SELECT * FROM $tableName WHERE program_id=?", program.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .firstElement().subscribe {
                    val trans = database.newTransaction()
                    try {
                        it.forEach {
                            row ->
                            jsonConverter.toJson(program)?.let {
                                json ->
                                toContentValues(
                                    ProgramCacheEntry(row.screenId, row.programId, row.channelId, json, row.dbId))
                            }?.let {
                                // The update matches rows by _id, so duplicate rows for the same
                                // screen are each updated.
                                cv ->
                                db.update(tableName, cv, "_id=? ", row.dbId?.toString())
                            }
                        }
                        trans.markSuccessful()
                    } finally {
                        trans.end()
                    }
                }
    }

    /**
     * For each cached program on this channel, the stored JSON is parsed, given the new channel
     * and its payment status, then serialized back. A row whose JSON fails to parse or serialize
     * is left as it was.
     */
    fun updateChannel(channel: Channel): Disposable {
        return createQuery(tableName, "SELECT * FROM $tableName WHERE channel_id=?", channel.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .firstElement().subscribe {
                    val trans = database.newTransaction()
                    try {
                        it.forEach {
                            row ->
                            jsonConverter.fromJson<Program>(row.programJson, Program::class.java)
                                    ?.also {
                                        program ->
                                        program.channel = channel
                                        // This runs after the channel is set, so a subscription
                                        // program gets its status from the channel passed in.
                                        program.syncPaymentStatus(channel)
                                    }?.let {
                                        program ->
                                        jsonConverter.toJson(program)
                                    }?.let {
                                        json ->
                                        toContentValues(
                                            ProgramCacheEntry(row.screenId, row.programId, row.channelId, json, row.dbId))
                                    }?.let {
                                        cv ->
                                        db.update(tableName, cv, "_id=? ", row.dbId?.toString())
                                    }
                        }
                        trans.markSuccessful()
                    } finally {
                        trans.end()
                    }
                }
    }

    /**
     * Emits the screen's programs on each query result and drops rows whose JSON does not parse.
     * notifyChanged for this screen also pushes an empty list. The subject is a BehaviorSubject,
     * so a new subscriber receives that empty list at once if the latest event was for this
     * screen.
     */
    fun observeByScreen(screenId: String): Observable<List<Program>> {
        return createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=?", screenId)
                .map {
                    it.mapNotNull {
                        jsonConverter.fromJson<Program>(it.programJson, Program::class.java)
                    }
                }
                .mergeWith(changes.filter { it.getOrNull() == screenId }
                        .map { listOf<Program>() })
    }

    /**
     * Empty query results are filtered out. The empty list from notifyChanged is merged after the
     * filter, so it still reaches subscribers.
     */
    fun observeNonEmptyByScreen(screenId: String): Observable<List<Program>> {
        return createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=?", screenId)
                .map {
                    it.mapNotNull {
                        jsonConverter.fromJson<Program>(it.programJson, Program::class.java)
                    }
                }
                .filter { it.isNotEmpty() }
                .mergeWith(changes.filter { it.getOrNull() == screenId }.map { listOf<Program>() })
    }

    /**
     * The subject is serialized, so this may be called from several threads at once.
     */
    fun notifyChanged(screenId: String) {
        changes.onNext(Optional.of(screenId))
    }
}
