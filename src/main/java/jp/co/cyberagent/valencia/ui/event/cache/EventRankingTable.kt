/*
 * Fixes the shared ranking table to the event_ranking name and passes that same name to the
 * parent's create, index and drop SQL builders, so the schema and the instance use one table.
 */
package jp.co.cyberagent.valencia.ui.event.cache

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.EventRankingTable as AppEventRankingTable

class EventRankingTable(db: BriteDatabase, jsonConverter: JsonConverter)
  : AppEventRankingTable(db, jsonConverter, TABLE_NAME) {
  companion object {
    const val TABLE_NAME = "event_ranking"
    fun createSql(): String = AppEventRankingTable.createTableSql(TABLE_NAME)
    fun createIndexSql(): String = AppEventRankingTable.createIndexSql(TABLE_NAME)
    fun dropTableSql(): String = AppEventRankingTable.dropTableSql(TABLE_NAME)
  }
}
