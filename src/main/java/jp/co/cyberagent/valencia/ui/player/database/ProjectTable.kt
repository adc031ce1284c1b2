/*
 * Uses ScreenProjectStore to store projects in the player_project table.
 */
package jp.co.cyberagent.valencia.ui.player.database

import com.squareup.sqlbrite2.BriteDatabase
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProjectStore

class ProjectTable(db: BriteDatabase, jsonConverter: JsonConverter) :
    ScreenProjectStore(db, jsonConverter, "player_project") {

    companion object {
        /**
         * This creation SQL must use the constructor's table name.
         */
        fun createSql() = ScreenProjectStore.createTableSql("player_project")
    }
}
