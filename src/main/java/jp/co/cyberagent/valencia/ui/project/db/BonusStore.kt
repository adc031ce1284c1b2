/*
 * Ties BonusDao to the instance id "bonus", and createSql builds the table SQL for that same id so
 * the schema and the store agree.
 */
package jp.co.cyberagent.valencia.ui.project.db

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.BonusDao

class BonusStore constructor(
    db: BriteDatabase,
    jsonConverter: JsonConverter
) : BonusDao(db, jsonConverter, INSTANCE_ID) {

    companion object {
        private const val INSTANCE_ID = "bonus"
        fun createSql() =
            BonusDao.createTableSql(INSTANCE_ID)
    }
}
