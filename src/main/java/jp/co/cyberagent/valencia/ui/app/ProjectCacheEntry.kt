package jp.co.cyberagent.valencia.ui.app

/**
 * プロジェクトキャッシュのエントリ.
 */
class ProjectCacheEntry(
    /** 画面ID. */
    val screenId: String,
    /** プロジェクトID. */
    val projectId: String,
    /** プロジェクトJSON. */
    val projectJson: String,
    /** データベースID. */
    val dbId: Int? = null
)
