package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * The name passed to the base must match the one in TABLE_NAME; keep both literals identical.
 */
class RecommendedProgramsTable(db: a_2, jsonConverter: JsonConverter2) :
    ScreenProgramTable(db, jsonConverter, "player_recommended_programs") {

    companion object {
        /**
         * Computed by a getter, so it runs on every access.
         */
        val TABLE_NAME: String
            get() = ScreenProgramTable.schema.tableName("player_recommended_programs")
    }
}
