/*
 * Keeps program data in the follow_upcoming table, reusing ScreenProgramTable both for storage and
 * for the creation SQL returned by createSql.
 */
package jp.co.cyberagent.valencia.ui.follow.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class FollowUpcomingStore(db: BriteDatabase, jsonConverter: JsonConverter)
    : ScreenProgramTable(db, jsonConverter, "follow_upcoming") {
    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("follow_upcoming")
    }

}
