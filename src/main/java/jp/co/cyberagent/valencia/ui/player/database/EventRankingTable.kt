/*
 * Points the app-level EventRankingTable logic at the player_event_ranking table.
 */
package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter

/**
 * The superclass has the same simple name, so it is written fully qualified.
 */
class EventRankingTable(db: BriteDatabase, jsonConverter: JsonConverter) :
    jp.co.cyberagent.valencia.ui.app.EventRankingTable(db, jsonConverter, "player_event_ranking") {

    companion object {
        /**
         * This table name must match the constructor's string.
         */
        fun createSql() = jp.co.cyberagent.valencia.ui.app.EventRankingTable.createTableSql("player_event_ranking")
    }
}
