/*
 * Stores channel data in the follow_channel table; the same name goes to the superclass and to
 * createTableSql, so both strings must change together.
 */
package jp.co.cyberagent.valencia.ui.follow.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

class FollowChannelStore(db: BriteDatabase, jsonConverter: JsonConverter)
    : ScreenChannelTable(db, jsonConverter, "follow_channel") {
    companion object {
        fun createSql() = ScreenChannelTable.createTableSql("follow_channel")
    }

}
