/*
 * Binds the shared project store to the search_detail_project table and exposes the creation SQL
 * for that same name.
 */
package jp.co.cyberagent.valencia.ui.search.detail

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProjectStore

class SearchDetailProject(db: BriteDatabase, jsonConverter: JsonConverter) : ScreenProjectStore(db, jsonConverter, "search_detail_project") {

	companion object {
		/**
		 * This repeats the constructor's table name literal, so change both together.
		 */
		fun createSql() = ScreenProjectStore.createTableSql("search_detail_project")
	}
	
}
