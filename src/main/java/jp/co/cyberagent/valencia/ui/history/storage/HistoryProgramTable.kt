/*
 * Program table for history, named "history_program"; createSql builds the schema under the same
 * name, so the two strings must stay in step.
 */
package jp.co.cyberagent.valencia.ui.history.storage

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class HistoryProgramTable(db: BriteDatabase, jsonConverter: JsonConverter) :
        ScreenProgramTable(db, jsonConverter, "history_program") {

    companion object {

        fun createSql() = ScreenProgramTable.createTableSql("history_program")
    }
}
