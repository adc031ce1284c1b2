/*
 * Ties the shared screen-program table logic to the home_recommend_program table, and createSql
 * builds that table's schema from the same name so both stay matched.
 */
package jp.co.cyberagent.valencia.ui.home.cache

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class RecommendProgramCache(db: BriteDatabase, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "home_recommend_program") {

    companion object {
        fun createSql() = ScreenProgramTable.createTableSql("home_recommend_program")
    }
}
