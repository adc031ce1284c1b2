package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

class ChannelUpcomingTable(db: a_2, jsonConverter: JsonConverter) : GenericTableSql(db, jsonConverter, "channel_upcoming") {
    companion object {
        /**
         * Must match the constructor's table name; rename both together.
         */
        val tableName: String
            get() = schema("channel_upcoming")
    }
}
