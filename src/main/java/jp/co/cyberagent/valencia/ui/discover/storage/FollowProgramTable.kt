/*
 * Binds the generic screen program table to feed_follow_program. createSql builds that table's
 * schema, so both names must stay identical.
 */
package jp.co.cyberagent.valencia.ui.discover.storage

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class FollowProgramTable(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "feed_follow_program") {
    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("feed_follow_program")
    }
}
