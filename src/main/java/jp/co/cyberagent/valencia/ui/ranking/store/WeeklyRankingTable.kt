/*
 * Binds the shared RankingProgramTable logic to ranking_weekly. createSql repeats that name, so
 * both strings must match or queries miss the created table.
 */
package jp.co.cyberagent.valencia.ui.ranking.store

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.RankingProgramTable

class WeeklyRankingTable(
        db: BriteDatabase,
        jsonConverter: JsonConverter) : RankingProgramTable(db, jsonConverter, "ranking_weekly") {

  companion object {
    fun createSql() = RankingProgramTable.createTableSql("ranking_weekly")
  }
}
