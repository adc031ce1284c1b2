/*
 * Mirrors the parameters of ExoPlayer's AnalyticsListener.onLoadError. Every field except
 * wasCanceled is nullable, so consumers must handle missing event data.
 */
package jp.co.cyberagent.valencia.ui.player.event

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException

data class MediaSourceErrorEvent(
    val eventTime: AnalyticsListener.EventTime?,
    val loadEventInfo: LoadEventInfo?,
    val mediaLoadData: MediaLoadData?,
    val error: IOException?,
    val wasCanceled: Boolean
)
