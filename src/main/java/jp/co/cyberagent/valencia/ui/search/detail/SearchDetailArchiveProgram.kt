/*
 * Binds the shared program table store to the search_detail_archive_program table and exposes the
 * creation SQL for that same table name.
 */
package jp.co.cyberagent.valencia.ui.search.detail

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class SearchDetailArchiveProgram(db: BriteDatabase, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "search_detail_archive_program") {

	companion object {
		/**
		 * This is the same literal passed to the constructor, so edit both together.
		 */
		fun createSql() = ScreenProgramTable.createTableSql("search_detail_archive_program")
	}
}
