package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.GenericTableSql
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * Constructor and createSql share "category_program"; keep them identical.
 */
class ProgramTable(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter2) :
    GenericTableSql(db, jsonConverter, "category_program") {

    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("category_program")
    }

}
