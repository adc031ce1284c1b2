/*
 * Holds one cached ranking program row, with column-name constants for its screen and program ids.
 */
package jp.co.cyberagent.valencia.ui.app

/**
 * ランキングプログラムキャッシュのエントリ.
 */
class RankingProgramCacheEntry(
    /** 画面ID. */
    val screenId: String,
    /** プログラムID. */
    val programId: String,
    /** チャンネルID. */
    val channelId: String?,
    /** プログラムJSON. */
    val rankingProgramJson: String,
    /** データベースID. */
    val dbId: Int? = null
) {
    /**
     * Only the two id fields have a column-name constant here.
     */
    object ColumnName {
        const val SCREEN_ID = "screen_id"
        const val PROGRAM_ID = "program_id"
    }
}
