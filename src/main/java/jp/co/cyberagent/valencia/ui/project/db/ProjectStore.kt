/*
 * Ties ScreenProjectStore to the instance id "project", and createSql builds the table SQL for the
 * same id so the schema and the store stay aligned.
 */
package jp.co.cyberagent.valencia.ui.project.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProjectStore

class ProjectStore constructor(
    db: BriteDatabase,
    jsonConverter: JsonConverter
) : ScreenProjectStore(db, jsonConverter, INSTANCE_ID) {

    companion object {
        private const val INSTANCE_ID = "project"
        fun createSql() =
            ScreenProjectStore.createTableSql(INSTANCE_ID)
    }
}
