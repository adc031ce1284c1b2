package com.github.aakira.ads

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Listener for getting updates on the video progress.
 */
interface VideoProgressListener {

    /**
     * A progress update for the current video.
     */
    fun onProgressUpdate(videoProgressUpdate: VideoProgressUpdate)
}
