package jp.co.cyberagent.valencia.ui.discover.storage

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * Binds the generic screen program table to feed_program. createSql builds that table's schema, so
 * both names must match.
 */
class ProgramFeedTable(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "feed_program") {
    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("feed_program")
    }
}
