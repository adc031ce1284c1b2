package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.ScreenProjectStore

/**
 * The name passed to the base must match the one in TABLE_NAME; keep both literals identical.
 */
class AnnounceProjectTable(db: a_2, jsonConverter: JsonConverter2) :
    ScreenProjectStore(db, jsonConverter, "player_announce_project") {

    companion object {
        /**
         * Computed by a getter, so it runs on every access.
         */
        val TABLE_NAME: String
            get() = ScreenProjectStore.SCHEMA.tableName("player_announce_project")
    }
}
