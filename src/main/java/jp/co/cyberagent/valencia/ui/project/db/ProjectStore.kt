package jp.co.cyberagent.valencia.ui.project.db

import com.squareup.b.a_2
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.ScreenProjectStore

class ProjectStore constructor(
    db: a_2,
    jsonConverter: JsonConverter
) : ScreenProjectStore(db, jsonConverter, INSTANCE_ID) {

    companion object {
        private const val INSTANCE_ID = "project"
        /**
         * Recomputed on each access from the same INSTANCE_ID passed to ScreenProjectStore.
         */
        val tableName: String
            get() = ScreenProjectStore.observeLastProject(INSTANCE_ID)
    }
}
