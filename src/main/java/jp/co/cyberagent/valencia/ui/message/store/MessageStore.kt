/*
 * Applies the shared ScreenMessageStore logic to the table named message, and supplies the SQL
 * that creates that table.
 */
package jp.co.cyberagent.valencia.ui.message.store

import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenMessageStore

class MessageStore(db: com.squareup.sqlbrite2.BriteDatabase, jsonConverter: JsonConverter) : ScreenMessageStore(db, jsonConverter, "message") {
    companion object {
        fun createSql(): kotlin.String = ScreenMessageStore.createTableSql("message")
    }
}
