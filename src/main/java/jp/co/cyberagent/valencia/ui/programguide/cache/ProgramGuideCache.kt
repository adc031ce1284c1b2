/*
 * Binds the shared screen-program table logic to the "program_guide" table; createSql yields the
 * matching schema, and both must use the same name.
 */
package jp.co.cyberagent.valencia.ui.programguide.cache

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class ProgramGuideCache(db: BriteDatabase, jsonConverter: JsonConverter) :
    ScreenProgramTable(db, jsonConverter, "program_guide") {

    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("program_guide")
    }
}
