package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ChannelTableSql
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

/**
 * The same table name goes to the constructor and createSql; both must change together.
 */
class PopularChannelTable(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter) :
        ChannelTableSql(db, jsonConverter, "category_popular_channel") {

    companion object {
        fun createSql() = ScreenChannelTable.createTableSql("category_popular_channel")
    }

}
