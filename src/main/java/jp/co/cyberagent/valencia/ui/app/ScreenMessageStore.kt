/*
 * Stores Message objects as JSON rows in a SQLite table keyed by screen id and message id, on top
 * of BaseDao and a sqlbrite BriteDatabase. Writes go through insertAll or updateDbIds, each inside
 * its own transaction. Reads are observable queries built with BaseDao's createQuery. A serialized
 * BehaviorSubject is shared by insertAll, observeMessages and publishScreenChange, and lets a
 * screen's observed list be forced to empty. The table must be created with createTableSql before
 * any query or insert runs.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

open class ScreenMessageStore(database: com.squareup.sqlbrite2.BriteDatabase,
                         val jsonConverter: JsonConverter,
                         val tableName: String) : BaseDao<ScreenMessageStore.MessageRow>(database) {
    // Emits a screen id whose observed message list should be reset to empty
    private val messageSubject = io.reactivex.subjects.BehaviorSubject.create<Optional<String>>().toSerialized()

    companion object {
        // The UNIQUE pair means that, with the default CONFLICT_REPLACE, inserting an existing
        // screen and message id replaces that row instead of adding a second one.
        fun createTableSql(tableName: String) = "CREATE TABLE $tableName (" +
                "db_id INTEGER NOT NULL PRIMARY KEY," +
                "screen_id TEXT," +
                "message_id INTEGER," +
                "message TEXT," +
                "UNIQUE(screen_id, message_id)" +
                ")"
    }

    /**
     * Converts each message to JSON, drops any whose conversion gives null, and inserts the rest
     * in one transaction; three messages with one failed conversion return 2.
     */
    fun insertAll(screenId: String, messages: List<Message>, conflictAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE): Int {
        var rowsInserted = 0
        val transaction = database.newTransaction()
        try {
            messages.map { message ->
                val messageJson = jsonConverter.toJson(message)
                if (messageJson != null) {
                    MessageRow(screenId, message.id.toInt(), messageJson)
                } else null
            }.filterNotNull().forEach {
                insert(tableName, it, conflictAlgorithm)
                rowsInserted++
            }
            // only publish if we actually had messages
            if (!messages.isEmpty()) {
                // The subject gets Optional.empty only when at least one row was written.
                if (rowsInserted > 0) {
                    // publish only if messages had updates
                    messageSubject.onNext(Optional.empty())
                }
            }
            // If an insert throws, end runs without markSuccessful, so none of this batch is
            // committed.
            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
        return rowsInserted
    }

    /**
     * Takes only the first result of the query over every screen's rows with this message id and
     * rewrites each row's JSON; the returned Disposable is the only handle, and the update runs
     * whenever that result arrives.
     */
    fun updateDbIds(message: Message): io.reactivex.disposables.Disposable =
            createQuery(tableName, "SELECT * FROM $tableName WHERE message_id=?", message.id)
                    .firstElement()
                    .subscribe(Consumer<List<MessageRow>> { rows ->
                        val transaction = database.newTransaction()
                        try {
                            rows.forEach {
                                val messageJson = jsonConverter.toJson(message)
                                if (messageJson != null) {
                                    // toContentValues writes no db_id, so each row keeps its key;
                                    // dbId is used only in the where clause.
                                    val values = toContentValues(MessageRow(it.screenId, it.messageId, messageJson, it.dbId))
                                    if (values != null) {
                                        database.update(tableName,
                                                values,
                                                "db_id=?",
                                                it.dbId?.toString())
                                    }
                                }
                            }
                            transaction.markSuccessful()
                        } finally {
                            transaction.end()
                        }
                    })

    /**
     * Emits the last decodable message among the matching rows; results with none decodable are
     * skipped rather than emitted.
     */
    fun observeLatestMessage(screenId: String, messageId: String): io.reactivex.Observable<Message> {
        return createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=? AND message_id=?", screenId, messageId)
                .map {
                    it.map {
                        jsonConverter.fromJson<Message>(it.messageJson, Message::class.java)
                    }.filterNotNull()
                }
                .filter { it.isNotEmpty() }
                .map { it.last() }
    }

    fun observeMessages(screenId: String): io.reactivex.Observable<List<Message>> {
        // Lists the newest message id first; empty query results are filtered out, so an empty
        // list only comes from the merged subject.
        return createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=? ORDER BY message_id DESC", screenId)
                .map {
                    it.map {
                        jsonConverter.fromJson<Message>(it.messageJson, Message::class.java)
                    }.filterNotNull()
                }
                .filter { it.isNotEmpty() }
                .mergeWith(messageSubject.filter { it.getOrNull() == screenId }.map { emptyList<Message>() })
    }

    /**
     * Since the subject replays its latest value, a later subscriber to observeMessages for this
     * screen also gets an empty list at once, until another value is published.
     */
    fun publishScreenChange(screenId: String) {
        messageSubject.onNext(Optional.of(screenId))
    }

    class MessageRow(
            val screenId: String,
            val messageId: Int,
            val messageJson: String,
            val dbId: Int? = null
    )

    /**
     * A null row yields screen_id "", message_id 0 and message ""; a ContentValues is always
     * returned.
     */
    override fun toContentValues(`object`: MessageRow?): ContentValues? {
        val values = ContentValues()
        values.put("screen_id", if (`object`?.screenId == null) "" else `object`!!.screenId)
        values.put("message_id", if (`object`?.messageId == null) 0 else `object`!!.messageId)
        values.put("message", if (`object`?.messageJson == null) "" else `object`!!.messageJson)
        return values
    }

    override fun mapRow(cursor: DbCursor?, tableAlias: String?) =
            if (cursor != null) {
                // The alias is prepended to each column name, so "m." reads "m.screen_id"; a null
                // alias uses the bare names.
                val tablePrefix = if (tableAlias == null) "" else tableAlias
                MessageRow(
                        cursor.getString("${tablePrefix}screen_id"),
                        cursor.getInt("${tablePrefix}message_id"),
                        cursor.getString("${tablePrefix}message"),
                        cursor.getInt("${tablePrefix}db_id")
                )
            } else null

}
