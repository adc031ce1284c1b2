package jp.co.cyberagent.valencia.ui.player.state

/**
 * 広告再生のステータス
 */
enum class AdState(val isAdPlaying: Boolean) {
    /**
     * Only STARTED and PLAYING report isAdPlaying; LOADED and INTERVAL report false.
     */
    LOADED(false), // 読み込み完了
    STARTED(true), // 再生開始
    PLAYING(true), // 再生中
    INTERVAL(false),
    SKIPPED(false), // スキップによる中断
    COMPLETED(false), // 再生完了
    ERROR(false), // 再生エラー
    NONE(false)
}
