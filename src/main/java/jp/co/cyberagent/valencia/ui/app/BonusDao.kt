/*
 * Stores bonuses as JSON rows keyed by screen and bonus id in one SQLite table, using BaseDao
 * helpers on a BriteDatabase. Every write runs in a transaction that is ended in a finally block.
 * observeBonuses merges the table query with the changes subject that replaceBonuses feeds.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

open class BonusDao(
    val db: BriteDatabase,
    val jsonConverter: JsonConverter,
    val tableName: String
) : BaseDao<BonusRecord>(db) {

    // Notified after the bonuses of a screen have been replaced
    private val changes = io.reactivex.subjects.BehaviorSubject.create<Optional<String>>().toSerialized()

    /**
     * A null model writes empty strings to every column, and db_id is never put, so SQLite assigns
     * the primary key on insert.
     */
    override fun toContentValues(model: BonusRecord?) = ContentValues().apply {
        put("screen_id", model?.screenId ?: "")
        put("bonus_id", model?.bonusId ?: "")
        put("bonus", model?.bonusJson ?: "")
    }

    /**
     * The alias is prefixed to each column name, so alias "b." reads b.screen_id, and a null alias
     * reads the bare names.
     */
    override fun mapRow(cursor: DbCursor?, alias: String?): BonusRecord? {
        if (cursor == null) return null
        return BonusRecord(
            cursor.getString((alias ?: "") + "screen_id"),
            cursor.getString((alias ?: "") + "bonus_id"),
            cursor.getString((alias ?: "") + "bonus"),
            cursor.getInt((alias ?: "") + "db_id")
        )
    }

    /**
     * Deleting the row with the same screen and bonus first keeps the insert clear of
     * UNIQUE(screen_id, bonus_id). Returns the inserted id, or null when the bonus gives no JSON;
     * in that case the old row is still removed.
     */
    fun insertBonus(screenId: String, bonus: Bonus): Long? = database.newTransaction().let { transaction ->
        var id: Long? = null
        try {
            delete(tableName, "screen_id=? AND bonus_id=?", screenId, bonus.id)

            jsonConverter.toJson(bonus)?.let { bonusJson ->
                id = insert(tableName, BonusRecord(screenId, bonus.id, bonusJson))
            }

            transaction.markSuccessful()
        } finally {
            // transaction.end() always runs, even when delete, toJson or insert throws.
            transaction.end()
        }
        id
    }

    /**
     * Replaces every row of the screen and returns how many rows were written. With three bonuses
     * where one gives null JSON, two rows are inserted and count is 2.
     */
    fun replaceBonuses(screenId: String, list: List<Bonus>) = database.newTransaction().let {
        var count = 0
        try {
            delete(tableName, "screen_id=?", screenId)

            list.map { bonus ->
                jsonConverter.toJson(bonus)?.let {
                    BonusRecord(screenId, bonus.id, it)
                }
            }.filterNotNull().forEach {
                insert(tableName, it)
                ++count
            }

            // changes is notified only when at least one row was written, so an empty list clears
            // the screen without a notification.
            if (!list.isEmpty() && count > 0) {
                changes.onNext(Optional.empty())
            }

            it.markSuccessful()
        } finally {
            it.end()
        }

        return@let count
    }

    /**
     * Takes only the first query result for this bonus_id, across all screens, and rewrites each
     * matching row's JSON by db_id in one transaction. Returns the subscription's Disposable.
     */
    fun updateBonusJson(bonus: Bonus) = createQuery(tableName, "SELECT * FROM $tableName WHERE bonus_id=?", bonus.id)
        .firstElement()
        .subscribe(Consumer<List<BonusRecord>> { records ->

            database.newTransaction().let {
                try {
                    records.forEach { record ->
                        jsonConverter.toJson(bonus)?.let { bonusJson ->
                            toContentValues(BonusRecord(record.screenId, record.bonusId, bonusJson, record.dbId))?.let { contentValues ->
                                database.update(tableName, contentValues, "db_id=?", record.dbId?.toString())
                            }
                        }
                    }
                    it.markSuccessful()
                } finally {
                    it.end()
                }
            }
        })

    /**
     * Rows are ordered by db_id. Entries whose JSON does not parse are dropped, and empty lists
     * are filtered out, so an empty list reaches subscribers only through the merged changes
     * stream.
     */
    fun observeBonuses(screenId: String) = createQuery(tableName, "SELECT * FROM $tableName WHERE screen_id=? ORDER BY db_id", screenId)
        .map {
            it.map { record ->
                jsonConverter.fromJson<Bonus>(record.bonusJson, Bonus::class.java)
            }.filterNotNull()
        }
        .filter { it.isNotEmpty() }
        .mergeWith(changes
            .filter { it.getOrNull() == screenId }
            .map { emptyList<Bonus>() })

    companion object {
        // The UNIQUE pair is why the write methods delete before inserting.
        fun createTableSql(table: String) = "CREATE TABLE $table" +
            " (db_id INTEGER NOT NULL PRIMARY KEY" +
            ",screen_id TEXT" +
            ",bonus_id TEXT" +
            ",bonus TEXT" +
            ",UNIQUE(screen_id, bonus_id)" +
            ")"
    }
}
