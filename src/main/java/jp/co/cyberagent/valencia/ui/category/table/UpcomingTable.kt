package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

/**
 * Constructor and getTableName share "category_upcoming"; keep them identical.
 */
class UpcomingTable(db: com.squareup.b.a_2, jsonConverter: JsonConverter) :
    GenericTableSql(db, jsonConverter, "category_upcoming") {

    companion object {
        fun getTableName(): String {
            return GenericTableSql.getTableName("category_upcoming")
        }
    }

}
