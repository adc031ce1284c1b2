package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

class ChannelTable(db: a_2, jsonConverter: JsonConverter) :
        ScreenChannelTable(db, jsonConverter, "channel") {

    companion object {
        /**
         * Must match the constructor's table name; rename both together.
         */
        val tableName: String
            get() = schema("channel")
    }
}
