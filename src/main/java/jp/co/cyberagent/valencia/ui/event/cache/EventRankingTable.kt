package jp.co.cyberagent.valencia.ui.event.cache

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.AppEventRankingTable

class EventRankingTable(db: com.squareup.b.a_2, jsonConverter: JsonConverter)
  : AppEventRankingTable(db, jsonConverter, TABLE_NAME) {
  companion object {
    const val TABLE_NAME = "event_ranking"
    /**
     * Both SQL helpers use TABLE_NAME, so create and drop always target the same event_ranking
     * table.
     */
    fun createTableSql(): String = AppEventRankingTable.createTableSql(TABLE_NAME)
    fun dropTableSql(): String = AppEventRankingTable.dropTableSql(TABLE_NAME)
  }
}
