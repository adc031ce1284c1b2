package jp.co.cyberagent.valencia.ui.follow.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * The table name here must match the one given to createTableSql below.
 */
internal class FollowUpcomingStore(db: a_2, jsonConverter: JsonConverter2)
    : ScreenProgramTable(db, jsonConverter, "follow_upcoming") {
    companion object {
        fun createTableSql(): String = ScreenProgramTable.createTableSql("follow_upcoming")
    }

}
