/*
 * Binds the generic table helper, given a JSON converter, to the upcoming table; createSql builds
 * its schema under the same name.
 */
package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

class ChannelUpcomingTable(db: BriteDatabase, jsonConverter: JsonConverter) : GenericTableSql(db, jsonConverter, "channel_upcoming") {
    companion object {
        /**
         * Keep this name in step with the constructor's.
         */
        fun createSql() =
            GenericTableSql.createTableSql("channel_upcoming")
    }
}
