package jp.co.cyberagent.valencia.ui.category.table

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ChannelTableSql

/**
 * The same table name goes to the constructor and getTableName; both must change together.
 */
class PopularChannelTable(db: com.squareup.b.a_2, jsonConverter: JsonConverter) :
        ChannelTableSql(db, jsonConverter, "category_popular_channel") {

    companion object {
        fun getTableName(): String {
            return ChannelTableSql.getTableName("category_popular_channel")
        }
    }

}
