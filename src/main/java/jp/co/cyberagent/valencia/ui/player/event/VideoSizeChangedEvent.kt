/*
 * Holds ExoPlayer video size values: pixel dimensions, rotation not yet applied, and pixel aspect
 * ratio.
 */
package jp.co.cyberagent.valencia.ui.player.event

import com.google.android.exoplayer2.analytics.AnalyticsListener

data class VideoSizeChangedEvent(
    val eventTime: AnalyticsListener.EventTime?,
    val width: Int,
    val height: Int,
    val unappliedRotationDegrees: Int,
    val pixelWidthHeightRatio: Float
)
