/*
 * Uses ScreenProgramTable to store programs in the player_program table.
 */
package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProgramTable

class ProgramTable(db: BriteDatabase, jsonConverter: JsonConverter) :
    ScreenProgramTable(db, jsonConverter, "player_program") {

    companion object {
        /**
         * This creation SQL must use the constructor's table name.
         */
        fun createSql() = ScreenProgramTable.createTableSql("player_program")
    }
}
