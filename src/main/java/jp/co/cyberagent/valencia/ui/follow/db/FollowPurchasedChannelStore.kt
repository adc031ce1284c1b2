package jp.co.cyberagent.valencia.ui.follow.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

/**
 * The table name here must match the one given to createTableSql below, character for character.
 */
internal class FollowPurchasedChannelStore(db: a_2, jsonConverter: JsonConverter2)
    : ScreenChannelTable(db, jsonConverter, "follow_purchased_channel") {
    companion object {
        fun createTableSql(): String = ScreenChannelTable.createTableSql("follow_purchased_channel")
    }

}
