package jp.co.cyberagent.valencia.ui.ranking.store

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.RankingProgramTable

class MonthlyRankingTable(
        db: BriteDatabase,
        jsonConverter: JsonConverter2) : RankingProgramTable(db, jsonConverter, "ranking_monthly") {

  companion object {
    fun createSql() = RankingProgramTable.createTableSql("ranking_monthly")
  }
}
