package jp.co.cyberagent.valencia.ui.home.cache

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class AttentionProgramCache(db: a_2, jsonConverter: JsonConverter) : ScreenProgramTable(db, jsonConverter, "home_attention_program") {

    companion object {
        /**
         * Must name the same table as the constructor argument above, or the schema and the cache
         * refer to different tables.
         */
        fun getTableName() = ScreenProgramTable.schema("home_attention_program")

    }
}
