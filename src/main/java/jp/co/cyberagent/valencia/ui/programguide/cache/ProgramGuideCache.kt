package jp.co.cyberagent.valencia.ui.programguide.cache

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * Backs the "program_guide" table; tableName yields the same table name without an instance.
 */
class ProgramGuideCache(db: a_2, jsonConverter: JsonConverter) :
    ScreenProgramTable(db, jsonConverter, "program_guide") {

    companion object {
        fun tableName() = ScreenProgramTable.tableFor("program_guide")
    }
}
