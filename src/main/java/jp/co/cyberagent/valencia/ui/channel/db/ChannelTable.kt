/*
 * Ties the screen channel table helper to the "channel" table; createSql gives the matching schema
 * for that name.
 */
package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

class ChannelTable(db: BriteDatabase, jsonConverter: JsonConverter) :
        ScreenChannelTable(db, jsonConverter, "channel") {

    companion object {
        /**
         * Must use the same name as the constructor.
         */
        fun createSql() =
            ScreenChannelTable.createTableSql("channel")
    }
}
