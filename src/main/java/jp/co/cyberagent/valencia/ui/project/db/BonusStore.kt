package jp.co.cyberagent.valencia.ui.project.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.BonusDao

class BonusStore constructor(
    db: a_2,
    jsonConverter: JsonConverter
) : BonusDao(db, jsonConverter, INSTANCE_ID) {

    companion object {
        private const val INSTANCE_ID = "bonus"
        /**
         * Recomputed on each access from the same INSTANCE_ID passed to BonusDao.
         */
        val tableName: String
            get() = BonusDao.observeBonuses(INSTANCE_ID)
    }
}
