/*
 * Connects GenericTableSql storage to the table named "category_upcoming". createSql is called
 * without an instance and builds that table's schema through ScreenProgramTable.
 */
package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

/**
 * Constructor and createSql share "category_upcoming"; keep them identical.
 */
class UpcomingTable(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter) :
    GenericTableSql(db, jsonConverter, "category_upcoming") {

    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("category_upcoming")
    }

}
