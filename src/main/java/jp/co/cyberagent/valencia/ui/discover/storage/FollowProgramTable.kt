package jp.co.cyberagent.valencia.ui.discover.storage

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class FollowProgramTable(db: com.squareup.b.a_2, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "feed_follow_program") {
    companion object {
        /**
         * Built from the same table name as the constructor, so both literals must change
         * together.
         */
        val SCHEMA: String
            get() = ScreenProgramTable.tableSchema("feed_follow_program")
    }
}
