package jp.co.cyberagent.valencia.ui.app

/**
 * プログラムキャッシュのエントリ.
 */
class ProgramCacheEntry(
    /** 画面ID. */
    val screenId: String,
    /** プログラムID. */
    val programId: String,
    /** チャンネルID. */
    val channelId: String?,
    /** プログラムJSON. */
    val programJson: String,
    /** データベースID. */
    val dbId: Int? = null
)
