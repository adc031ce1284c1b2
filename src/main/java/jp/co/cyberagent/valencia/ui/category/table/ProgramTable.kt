package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

/**
 * Constructor and getTableName share "category_program"; keep them identical.
 */
class ProgramTable(db: com.squareup.b.a_2, jsonConverter: JsonConverter) :
    GenericTableSql(db, jsonConverter, "category_program") {

    companion object {
        fun getTableName(): String {
            return GenericTableSql.getTableName("category_program")
        }
    }

}
