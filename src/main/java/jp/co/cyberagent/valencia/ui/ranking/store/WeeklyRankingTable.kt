package jp.co.cyberagent.valencia.ui.ranking.store

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.RankingProgramTable

class WeeklyRankingTable(
        db: a_2,
        jsonConverter: JsonConverter2) : RankingProgramTable(db, jsonConverter, "ranking_weekly") {

  companion object {
    /**
     * Keep this literal identical to the table name passed to the superclass constructor.
     */
    fun getTableName() = toTableName("ranking_weekly")
  }
}
