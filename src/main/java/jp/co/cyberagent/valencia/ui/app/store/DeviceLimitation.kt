package jp.co.cyberagent.valencia.ui.app.store

/**
 * モバイル回線・Wi-Fi回線それぞれの制限情報
 */
data class DeviceLimitation(
    val mobile: VideoQualityClass,  // モバイル回線での制限
    val wifi: VideoQualityClass     // Wi-Fi回線での制限
)
