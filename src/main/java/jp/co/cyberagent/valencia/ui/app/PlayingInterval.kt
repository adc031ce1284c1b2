/*
 * Each value is the gap from the previous action, for example 30 minus 3 gives 27; metricsIndex
 * counts up from 2.
 */
package jp.co.cyberagent.valencia.ui.app

/** 再生時間の区切りと, その値およびメトリクスのインデックス. */
enum class PlayingInterval(val action: Long, val value: Long, val metricsIndex: Int) {
    PLAYING_3(3L, 3L, 2),
    PLAYING_30(30L, 27L, 3),
    PLAYING_60(60L, 30L, 4),
    PLAYING_300(300L, 240L, 5),
    PLAYING_600(600L, 300L, 6),
    PLAYING_900(900L, 300L, 7)
}
