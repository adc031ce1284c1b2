// Stand-in for AAkira's ExoPlayerManager DataSourceCreator (com.github.aakira.playermanager), not served: the stream URL, user agent and optional factory wrapper.
package com.github.aakira.playermanager

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

class DataSourceCreator private constructor(
    val uri: Uri,
    val userAgent: String,
    val dataSourceCreatorInterface: DataSourceCreatorInterface?
) {
    data class UrlBuilder(
        val url: String,
        val userAgent: String,
        val dataSourceCreatorInterface: DataSourceCreatorInterface? = null
    ) {
        fun build() = DataSourceCreator(Uri.parse(url), userAgent, dataSourceCreatorInterface)
    }

    fun createHlsMediaSource(context: Context): MediaSource {
        val http = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val factory = dataSourceCreatorInterface?.create(context, http) ?: http
        return HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
    }
}
