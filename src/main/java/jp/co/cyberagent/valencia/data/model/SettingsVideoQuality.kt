package jp.co.cyberagent.valencia.data.model

/**
 * 動画再生画質
 */
enum class SettingsVideoQuality {
    /**
     * Declaration order sets the ordinals, so reordering changes any stored ordinal values.
     */
    HIGH_ONLY_WIFI, //  HIGH（Wi-Fi接続時のみ）
    HIGH,           //  HIGH
    STANDARD,       //  STANDARD
    LOW;            //  LOW
}
