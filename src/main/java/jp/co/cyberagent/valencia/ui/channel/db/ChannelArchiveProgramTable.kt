package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

class ChannelArchiveProgramTable(db: a_2, jsonConverter: JsonConverter) :
        GenericTableSql(db, jsonConverter, "channel_archive_programs") {

    companion object {
        /**
         * Must use the same name as the constructor argument; rename both together.
         */
        val tableName: String
        get() = schema("channel_archive_programs")
    }
}
