/*
 * Caches RankingProgram objects as JSON rows in the SQLite table named by tableName, keyed by
 * screen id, with program and channel ids stored beside them for lookup. Writers insert or replace
 * a screen's rows inside one transaction and skip any item the JsonConverter cannot serialize.
 * observeByScreen decodes rows back into lists through a BriteDatabase query. When a Program or
 * Channel changes, updateForProgram and updateForChannel load the matching rows once on the io
 * scheduler, patch the decoded object and rewrite each row by _id. notifyScreenChanged feeds a
 * shared subject that makes observers of that screen emit an empty list.
 */
package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

open class RankingProgramTable(
  val db: BriteDatabase,
  val jsonConverter: JsonConverter,
  val tableName: String
) : BaseDao<RankingProgramCacheEntry>(db) {

  /**
   * A null entry yields empty strings in all four columns. _id is never put, so the database
   * assigns it on insert and update leaves it unchanged.
   */
  override fun toContentValues(entry: RankingProgramCacheEntry?): ContentValues {
    return ContentValues().apply {
      val names = RankingProgramCacheEntry.ColumnName
      put(names.SCREEN_ID, entry?.screenId ?: "")
      put(names.PROGRAM_ID, entry?.programId ?: "")
      put("channel_id", entry?.channelId ?: "")
      put("ranking_program", entry?.rankingProgramJson ?: "")
    }
  }

  /**
   * Each column is read under the optional alias prefix. A null ranking_program becomes an empty
   * string, and _id is passed as the fifth argument, which later reads back as dbId.
   */
  override fun mapRow(cursor: DbCursor?, alias: String?): RankingProgramCacheEntry? {
    cursor ?: return null
    val prefix = alias ?: ""
    return RankingProgramCacheEntry(
      cursor.getString("${prefix}${RankingProgramCacheEntry.ColumnName.SCREEN_ID}"),
      cursor.getString("${prefix}${RankingProgramCacheEntry.ColumnName.PROGRAM_ID}"),
      cursor.getString("${prefix}channel_id"),
      cursor.getString("${prefix}ranking_program") ?: "",
      cursor.getInt("${alias ?: ""}_id")
    )
  }

  /**
   * Inserts [RankingProgram] cache objects; the number of the elements may be different
   * from the input because of the serialization failure.
   * @param screenId the key of the cache
   * @param list the list to be cached
   * @return the actual number of cache entries saved into the database
   */
  fun insertForScreen(screenId: String, list: List<RankingProgram>): Int {
    // Only rows actually inserted are counted. For example, 5 programs where 2 return null from
    // toJson are mapped to nulls, dropped by filterNotNull, and give a result of 3.
    var cacheCount = 0
    val transaction = database.newTransaction()
    try {
      list.map { program ->
        jsonConverter.toJson(program)?.let { json ->
          RankingProgramCacheEntry(
            screenId,
            program.program.id,
            program.program.channel?.id,
            json
          )
        }
      }.filterNotNull().forEach {
        insert(tableName, it)
        cacheCount += 1
      }
      // Marking success before end commits all the inserts together. If insert throws, end runs
      // without it and the whole batch rolls back.
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return cacheCount
  }

  /**
   * firstElement takes only the current query result. Without it, the row updates below would
   * re-trigger this query and run the update again.
   */
  fun updateForProgram(program: Program): Disposable {
    return createQuery(
      tableName, "SELECT * FROM $tableName WHERE ${RankingProgramCacheEntry.ColumnName.PROGRAM_ID}=?",
      program.id
    )
      .subscribeOn(Schedulers.io())
      .firstElement()
      .subscribe(Consumer { rows ->
        val transaction = database.newTransaction()
        try {
          // Each row is decoded, given the new Program, re-encoded and written back by _id. A row
          // whose JSON fails either conversion is left unchanged.
          rows.forEach {
            jsonConverter
              .fromJson<RankingProgram>(it.rankingProgramJson, RankingProgram::class.java)
              ?.let { rankingProgram ->
                rankingProgram.program = program
                jsonConverter.toJson(rankingProgram)?.let { json ->
                  toContentValues(
                    RankingProgramCacheEntry(
                      it.screenId,
                      it.programId,
                      it.channelId,
                      json,
                      it.dbId
                    )
                  )
                }
              }?.let { contentValues ->
                db.update(
                    tableName,
                    contentValues,
                    "_id=? ",
                    *arrayOf(it.dbId?.toString())
                )
              }
          }
          transaction.markSuccessful()
        } finally {
          transaction.end()
        }
      })
  }

  /**
   * This follows the same one-shot pattern as updateForProgram, but it matches on the channel_id
   * column and replaces only the nested program's channel.
   */
  fun updateForChannel(channel: Channel): Disposable {
    return createQuery(
      tableName,
      "SELECT * FROM $tableName WHERE channel_id=?",
      channel.id
    )
      .subscribeOn(Schedulers.io())
      .firstElement()
      .subscribe(Consumer { rows ->
        val transaction = database.newTransaction()
        try {
          // The stored channelId column keeps its old value; only the JSON is rewritten.
          rows.forEach {
            jsonConverter
              .fromJson<RankingProgram>(it.rankingProgramJson, RankingProgram::class.java)
              ?.let { rankingProgram ->
                rankingProgram.program.channel = channel
                jsonConverter.toJson(rankingProgram)
              }?.let { json ->
                toContentValues(
                  RankingProgramCacheEntry(
                    it.screenId,
                    it.programId,
                    it.channelId,
                    json,
                    it.dbId
                  )
                )
              }?.let { contentValues ->
                db.update(
                    tableName,
                    contentValues,
                    "_id=? ",
                    *arrayOf(it.dbId?.toString())
                )
              }
          }
          transaction.markSuccessful()
        } finally {
          transaction.end()
        }
      })
  }

  /**
   * Deletes the cache saved for the given screen, and then inserts the given list into the database.
   * @param screenId the key of the cache
   * @param list the list to be cached
   * @return the actual number of cache entries saved into the database
   */
  fun replaceForScreen(screenId: String, list: List<RankingProgram>): Int {
    // The delete and the inserts share one transaction, so a failure while inserting also rolls
    // back the delete.
    var cacheCount = 0
    val transaction = database.newTransaction()
    try {
      delete(
        tableName,
        "${RankingProgramCacheEntry.ColumnName.SCREEN_ID}=?",
        screenId
      )
      list.map { program ->
        jsonConverter.toJson(program)?.let { json ->
          RankingProgramCacheEntry(
            screenId,
            program.program.id,
            program.program.channel?.id,
            json)
        }
      }.filterNotNull().forEach {
        insert(tableName, it)
        cacheCount += 1
      }
      transaction.markSuccessful()
    } finally {
      transaction.end()
    }
    return cacheCount
  }

  /**
   * This subject is shared by all observers of this table. Each observeByScreen stream keeps only
   * ids equal to its own screenId.
   */
  private val screenIdSubject = io.reactivex.subjects.PublishSubject.create<String>().toSerialized()
  /**
   * Emits the decoded list on each table change, but only when it is non-empty. An empty list
   * reaches subscribers only through notifyScreenChanged, merged in after filtering.
   */
  fun observeByScreen(screenId: String): Observable<List<RankingProgram>> {
    return createQuery(
      tableName,
      "SELECT * FROM $tableName WHERE ${RankingProgramCacheEntry.ColumnName.SCREEN_ID}=?",
      screenId
    ).map<List<RankingProgram>> {
      // Rows whose JSON fails to decode are skipped, so the list can be shorter than the row
      // count.
      val rankingProgramList = mutableListOf<RankingProgram>()
      it.forEach { entry ->
        jsonConverter.fromJson<RankingProgram>(entry.rankingProgramJson, RankingProgram::class.java)?.let {
          rankingProgramList.add(it)
        }
      }
      rankingProgramList
    }.filter(NonEmptyListFilter).mergeWith(screenIdSubject.filter(ScreenIdFilter(screenId)).map(
        EmptyListMapper))
  }

  /**
   * Makes every observeByScreen stream for this screenId emit an empty list. Streams for other
   * screens ignore the value.
   */
  fun notifyScreenChanged(screenId: String) {
    screenIdSubject.onNext(screenId)
  }

  companion object {

    /**
     * Each column string except the last carries its own trailing comma, so they are joined with
     * no separator. For example, table t gives "CREATE TABLE t (_id INTEGER NOT NULL PRIMARY KEY,"
     * followed by the remaining columns and a closing parenthesis.
     */
    fun createTableSql(table: String): String {
      val c = RankingProgramCacheEntry.ColumnName
      val single = "_id INTEGER NOT NULL PRIMARY KEY"
      val columns = mutableListOf(
        "$single,",
        "${c.SCREEN_ID} TEXT,",
        "${c.PROGRAM_ID} TEXT,",
        "channel_id TEXT,",
        "ranking_program TEXT")
      return "CREATE TABLE $table (${columns.joinToString(separator = "")})"
    }
  }
}
