package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2

/**
 * The name passed to the base must match the one in TABLE_NAME; keep both literals identical.
 */
class EventRankingTable(db: a_2, jsonConverter: JsonConverter2) :
    jp.co.cyberagent.valencia.ui.app.EventRankingTable(db, jsonConverter, "player_event_ranking") {

    companion object {
        /**
         * Computed by a getter, so it runs on every access.
         */
        val TABLE_NAME: String
            get() = jp.co.cyberagent.valencia.ui.app.EventRankingTable.tableName("player_event_ranking")
    }
}
