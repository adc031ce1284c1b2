/*
 * Binds the shared channel table store to the search_detail_chanel table and exposes the creation
 * SQL for that exact name.
 */
package jp.co.cyberagent.valencia.ui.search.detail

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenChannelTable

class SearchDetailChannel(db: BriteDatabase, jsonConverter: JsonConverter) : ScreenChannelTable(db, jsonConverter, "search_detail_chanel") {

	companion object {
		/**
		 * This string must stay identical to the constructor's table name, spelling included.
		 */
		fun createSql() = ScreenChannelTable.createTableSql("search_detail_chanel")
	}
	
}
