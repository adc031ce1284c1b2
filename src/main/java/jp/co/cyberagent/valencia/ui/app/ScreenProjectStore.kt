package jp.co.cyberagent.valencia.ui.app

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.e.BaseDao
import jp.co.cyberagent.valencia.util.e.DbCursor

/**
 * 利用しているスクリーン上に表示されるプロジェクトの一時的な保存場所です。<br />
 *
 * @param db sqlBrite のデータベースです。<br />
 * @param jsonConverter JSON を読み取るためのライブラリです。<br />
 * @param tableName 所有するテーブル名です。<br />
 *
 */
open class ScreenProjectStore(
        val db: BriteDatabase,
        val jsonConverter: JsonConverter,
        val tableName: String
) : BaseDao<ProjectCacheEntry>(db) {

    // 変更ストリームです。<br />
    private val changes = PublishSubject.create<Optional<String>>().toSerialized()

    companion object {
        /**
         * 指定された名前のテーブルを生成する SQL を返します。<br />
         *
         * @param table キャッシュを保存するテーブル名です。<br />
         *
         * @return 文字列として実装されたテーブル情報です。<br />
         */
        fun createTableSql(table: String): String {
            // db_id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert and it grows with
            // insert order; UNIQUE(screen_id, project_id) allows at most one row per project per
            // screen.
            return "CREATE TABLE " + table +
                    " (db_id INTEGER NOT NULL PRIMARY KEY," +
                    "screen_id TEXT," +
                    "project_id TEXT," +
                    "project TEXT," +
                    "UNIQUE(screen_id, project_id))"
        }
    }

    /**
     * DB操作の為に必要な値をセットする処理です。<br />
     *
     * @param value 適応する値です。<br />
     *
     * @return 必要な値をセットした ContentValues を返却します。<br />
     */
    override fun toContentValues(value: ProjectCacheEntry?): ContentValues {
        // db_id is never put, so SQLite assigns it on insert. A null value stores empty strings in
        // all three columns.
        val values = ContentValues()
        values.put("screen_id", value?.screenId ?: "")
        values.put("project_id", value?.projectId ?: "")
        values.put("project", value?.projectJson ?: "")
        return values
    }

    /**
     * カーソルから取得した値を ProjectCacheEntry に変換します。<br />
     *
     * @param cursor 値を取得する為に利用するカーソルです。<br />
     * @param alias カラム名の接頭辞です。<br />
     *
     * @return カーソルから取得した値を ProjectCacheEntry に変換したものです。<br />
     */
    override fun mapRow(cursor: DbCursor?, alias: String?): ProjectCacheEntry? {
        // A null alias means no prefix; an alias of "p." reads "p.screen_id" and so on. A null
        // cursor gives null.
        return cursor?.let { ProjectCacheEntry(it.getString("${alias.orEmpty()}screen_id"),
                it.getString("${alias.orEmpty()}project_id"),
                it.getString("${alias.orEmpty()}project"),
                it.getInt("${alias.orEmpty()}db_id"))
        }
    }

    /**
     * データベースから指定したプロジェクトを削除します。<br />
     *
     * @param screenId 削除したいスクリーンの id です。<br />
     * @param projectId 削除したいプロジェクトの id です。<br />
     */
    fun deleteByScreenAndProject(screenId: String, projectId: String) {
        delete(tableName,
                "screen_id=? AND project_id=?",
                screenId,
                projectId)
    }

    /**
     * @param screenId スクリーンの id です。<br />
     * @param list 挿入するプロジェクトの配列です。<br />
     * @return 挿入したプロジェクトの数を返します。<br />
     */
    fun insertProjects(screenId: String, list: List<Project>) : Int {
        var count = 0
        val transaction = database.newTransaction()
        try {
            // inserts each project, ignoring conflicting rows.
            val entries = list
                    .mapNotNull { project ->
                        jsonConverter.toJson(project)?.let { json ->
                            ProjectCacheEntry(screenId, project.id, json)
                        }
                    }
            entries.forEach {
                // CONFLICT_IGNORE skips a project already stored for this screen instead of
                // failing the transaction.
                insert(tableName, it, SQLiteDatabase.CONFLICT_IGNORE)
                // count grows for every entry passed to insert, so rows skipped by the unique
                // constraint are still counted. Projects whose JSON is null are never counted.
                ++count
            }
            // if there're any preserved projects, notify changes.
            if (list.isNotEmpty() && count > 0) {
                changes.onNext(Optional.empty())
            }
            transaction.markSuccessful() // marks the transaction successful
        } finally {
            transaction.end() // ends the transaction
        }
        return count
    }

    /**
     * @param screenId スクリーンの id です。<br />
     * @param project 挿入するプロジェクトです。<br />
     *
     * @return インサートされたカラムの id を返します。<br />
     */
    fun insertProject(screenId: String, project: Project) : Long? {
        var id : Long ?= null
        val transaction = database.newTransaction()
        try {
            // inserts or replaces a project.
            delete(tableName, "screen_id=? AND project_id=?", screenId, project.id)
            id = jsonConverter.toJson(project)?.let { json ->
                insert(tableName, ProjectCacheEntry(screenId, project.id, json))
            }
            transaction.markSuccessful() // marks the transaction successful
        } finally {
            transaction.end() // ends the transaction
        }
        return id
    }

    /**
     * 既に保存されている値を破棄して挿入し直します。<br />
     *
     * @param screenId スクリーンの id です。<br />
     * @param list 挿入するプロジェクトの配列です。<br />
     * @return 挿入したプロジェクトの数を返します。<br />
     */
    fun replaceProjects(screenId: String, list: List<Project>) : Int {
        var count = 0
        val transaction = database.newTransaction()
        try {
            // Delete all project for the screen.
            delete(tableName,
                    "screen_id=?",
                    screenId)
            // inserts each project.
            val entries = list
                    .mapNotNull { project ->
                        jsonConverter.toJson(project)?.let { json ->
                            ProjectCacheEntry(screenId, project.id, json)
                        }
                    }
            entries.forEach {
                insert(tableName, it)
                ++count
            }
            // If there're any preserved projects, notify changes.
            if (list.isNotEmpty() && count > 0) {
                changes.onNext(Optional.empty())
            } else {
                // No projects remain for the screen, so its subscribers are notified.
                changes.onNext(Optional.of(screenId))
            }
            transaction.markSuccessful() // marks the transaction successful
        } finally {
            transaction.end() // ends the transaction
        }
        return count
    }

    /**
     * 保存されている同じ id のプロジェクトを、渡されたプロジェクトの内容で更新します。<br />
     */
    fun updateProjectData(project: Project): Disposable {
        return createQuery(tableName,
                "SELECT * FROM $tableName WHERE project_id=?",
                project.id).firstElement().subscribe { entries ->
            val transaction = database.newTransaction()
            try {
                // Every row with this project id is rewritten, across all screens, keeping each
                // row's screen_id and db_id.
                entries.forEach {
                    val projectJson = jsonConverter.toJson(project)
                    if (null != projectJson) {
                        val values = toContentValues(ProjectCacheEntry(it.screenId, it.projectId, projectJson, it.dbId))
                        if (null != values) {
                            // updates the row
                            database.update(tableName,
                                    values,
                                    "db_id=?",
                                    it.dbId?.toString())
                        }
                    }
                }
                transaction.markSuccessful() // marks the transaction successful
            } finally {
                transaction.end() // ends the transaction
            }
        }
    }

    /**
     * 応援アクションのポイントを保存されているプロジェクトに反映します。<br />
     */
    fun applyCheerAction(cheerAction: CheerAction) {
        // blockingFirst blocks the calling thread until the query emits.
        val entries = createQuery(tableName,
                "SELECT * FROM $tableName WHERE project_id=?",
                cheerAction.projectId).blockingFirst()
        val transaction = database.newTransaction()
        try {
            entries
                    .mapNotNull {
                        // Rows whose stored JSON does not parse are skipped and keep their old
                        // values.
                        jsonConverter.fromJson<Project>(it.projectJson, Project::class.java)?.let { project ->
                            Pair(it, project)
                        }
                    }
                    .map { entry ->
                        // apply column of cheerAction.
                        Pair(entry.first, entry.second.copy(goalPoint = cheerAction.goalPoint,
                                totalPoint = cheerAction.totalPoint)
                        )
                    }
                    .forEach { entry ->
                        jsonConverter.toJson(entry.second)?.let {
                            val values = toContentValues(ProjectCacheEntry(
                                    entry.first.screenId, entry.first.projectId, it, entry.first.dbId
                            ))
                            if (null != values) {
                                // updates the row
                                database.update(tableName,
                                        values,
                                        "db_id=?",
                                        entry.first.dbId?.toString())
                            }
                        }
                    }
            transaction.markSuccessful() // marks the transaction successful
        } finally {
            transaction.end() // ends the transaction
        }
    }

    /**
     * 特定の project をsubscribeします。<br />
     *
     * @param screenId subscribe したい screen の id です。<br />
     * @param projectId subscribe したい project の id です。<br />
     *
     * @return project のキャッシュにタッチできる Observable を返却します。<br />
     */
    fun observeProject(screenId: String, projectId: String) : Observable<Project> {
        val projects = createQuery(tableName,
                "SELECT * FROM $tableName WHERE screen_id=? AND project_id=?",
                screenId,
                projectId)
                .map { it.mapNotNull { jsonConverter.fromJson<Project>(it.projectJson, Project::class.java) } }
        // Nothing is emitted until a row exists. The unique constraint allows one row per screen
        // and project, which last() returns.
        return projects.filter { it.isNotEmpty() }
                .map { projectList -> projectList.last() }
    }

    /**
     * データベースに保存されている、最後に保存された project を見ます。<br />
     *
     * @param screenId subscribe したい screen の id です。<br />
     *
     * @return project のキャッシュにタッチできる Observable を返却します。<br />
     */
    fun observeLastProject(screenId: String) : Observable<Optional<Project>> {
        val projects = createQuery(tableName,
                "SELECT * FROM $tableName WHERE screen_id=? ORDER BY db_id",
                screenId).map {
                    it.mapNotNull {
                        jsonConverter.fromJson<Project>(it.projectJson, Project::class.java)
                    }
                }
        // A change notice for this screen is mapped to an empty list, which becomes
        // Optional.empty().
        return projects.mergeWith(changes.filter {
            it.getOrNull() == screenId
        }.map {
            listOf<Project>()
        }).map {
            Optional.ofNullable(it.lastOrNull())
        }
    }

    /**
     * screen の存在するプロジェクト一覧をすべて subscribe します。<br />
     *
     * @param screenId subscribe したい screen の id です。<br />
     *
     * @return project のキャッシュにタッチできる Observable を返却します。<br />
     */
    fun observeProjects(screenId: String) : Observable<List<Project>> {
        // ORDER BY db_id lists projects in insert order.
        val projects = createQuery(tableName,
                "SELECT * FROM $tableName WHERE screen_id=? ORDER BY db_id",
                screenId)
                .map { it.mapNotNull { jsonConverter.fromJson<Project>(it.projectJson, Project::class.java) } }

        // returns the projects if there are any.
        // otherwise, emits an empty list when a change is notified for the screen.
        return projects.filter { it.isNotEmpty() }
                .mergeWith(changes.filter {
                    it.getOrNull() == screenId
                }.map {
                    listOf<Project>()
                })
    }

    /**
     * 変更通知を発行します。<br />
     *
     * @param screenId スクリーンの id です。<br />
     */
    fun notifyChanged(screenId: String) {
        // Only Optional.of(screenId) matches the screen filters in observeLastProject and
        // observeProjects.
        changes.onNext(Optional.of(screenId))
    }

}
