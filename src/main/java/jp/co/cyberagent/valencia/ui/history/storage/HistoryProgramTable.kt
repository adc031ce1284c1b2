package jp.co.cyberagent.valencia.ui.history.storage

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter2
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class HistoryProgramTable(db: a_2, jsonConverter: JsonConverter2) :
        ScreenProgramTable(db, jsonConverter, "history_program") {

    companion object {

        /**
         * Uses the same "history_program" key as the constructor, so the two names must stay
         * identical.
         */
        fun getTableName() = ScreenProgramTable.tableName("history_program")
    }
}
