/*
 * Binds the generic table helper, given a JSON converter, to the archived program table; createSql
 * builds the schema under the same name.
 */
package jp.co.cyberagent.valencia.ui.channel.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.GenericTableSql

class ChannelArchiveProgramTable(db: BriteDatabase, jsonConverter: JsonConverter) :
        GenericTableSql(db, jsonConverter, "channel_archive_programs") {

    companion object {
        /**
         * This table name must match the one passed to the superclass constructor.
         */
        fun createSql() =
        GenericTableSql.createTableSql("channel_archive_programs")
    }
}
