// Stand-in for AAkira's ExoPlayerManager (com.github.aakira.playermanager.ExoPlayerManager), not served: drives ExoPlayer 2.14.2's SimpleExoPlayer.
package com.github.aakira.playermanager

import android.content.Context
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap

class ExoPlayerManager private constructor(val context: Context) {

    class Builder(private val context: Context) {
        fun build() = ExoPlayerManager(context)
    }

    companion object {
        private val made = Collections.newSetFromMap(WeakHashMap<ExoPlayerManager, Boolean>())

        /**
         * For tests (not the library's): releases every player still held. A screen a test leaves open keeps its
         * player loading, and the player's posts to the main looper would reach the next test.
         */
        fun releaseAllForTest() = synchronized(made) { made.toList().also { made.clear() } }.forEach { it.release() }
    }

    /**
     * The getters below answer from any thread, as the manager's did: the app's playback timer reads the
     * position on a computation thread. ExoPlayer keeps its positions in volatile fields, so only its
     * wrong-thread check (on by default since 2.14) is turned off.
     */
    @Suppress("DEPRECATION")
    var player: SimpleExoPlayer? = SimpleExoPlayer.Builder(context).build().apply { setThrowsWhenUsingWrongThread(false) }
        private set

    private var mediaSource: MediaSource? = null
    private var playerNeedsPrepare = true
    /** A seek made before the source was prepared: the prepared source starts there. */
    private var startPositionMs: Long? = null

    private val stateChangedListeners = ArrayList<(Boolean, Int) -> Unit>()
    private val playerErrorListeners = ArrayList<(Exception) -> Unit>()
    private val loadErrorListeners = ArrayList<(AnalyticsListener.EventTime, LoadEventInfo, MediaLoadData, IOException, Boolean) -> Unit>()
    private val metadataListeners = ArrayList<(AnalyticsListener.EventTime, Metadata) -> Unit>()
    private val playbackParametersListeners = ArrayList<(PlaybackParameters) -> Unit>()
    private val tracksChangedListeners = ArrayList<(TrackSelectionArray) -> Unit>()
    private val videoSizeChangedListeners = ArrayList<(AnalyticsListener.EventTime, Int, Int, Int, Float) -> Unit>()
    private val isPlayingChangedListeners = ArrayList<(Boolean) -> Unit>()

    init {
        synchronized(made) { made += this }
        player?.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
                stateChangedListeners.forEach { it(playWhenReady, playbackState) }
            }

            override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: ExoPlaybackException) {
                playerNeedsPrepare = true
                playerErrorListeners.forEach { it(error) }
            }

            override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
                loadErrorListeners.forEach { it(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled) }
            }

            override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
                metadataListeners.forEach { it(eventTime, metadata) }
            }

            override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
                playbackParametersListeners.forEach { it(playbackParameters) }
            }

            override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                tracksChangedListeners.forEach { it(trackSelections) }
            }

            @Suppress("OverridingDeprecatedMember")
            override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                videoSizeChangedListeners.forEach { it(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio) }
            }

            override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
                isPlayingChangedListeners.forEach { it(isPlaying) }
            }
        })
    }

    fun injectView(playerView: PlayerView) {
        playerView.player = player
    }

    /** Sets the HLS stream to play; the next [play] prepares it, or this when play was asked for already. */
    fun setHlsSource(dataSourceCreator: DataSourceCreator) {
        mediaSource = dataSourceCreator.createHlsMediaSource(context)
        playerNeedsPrepare = true
        startPositionMs = null
        // Set from any thread (the in-feed sets it where its settings answered): the play goes to the player's own looper.
        player?.takeIf { it.playWhenReady }?.let { android.os.Handler(it.applicationLooper).post { play() } }
    }

    fun play() {
        val player = player ?: return
        // Before a source is set, play is kept (ExoPlayer keeps playWhenReady) for the source to come.
        val source = mediaSource ?: return run { player.playWhenReady = true }
        if (playerNeedsPrepare) {
            player.setMediaSource(source)
            startPositionMs?.let { player.seekTo(it) }
            startPositionMs = null
            player.prepare()
            playerNeedsPrepare = false
        }
        player.playWhenReady = true
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun stop() {
        player?.stop()
        playerNeedsPrepare = true
    }

    fun release() {
        player?.release()
        player = null
    }

    fun toMute() {
        player?.volume = 0f
    }

    /** Prepares the source again and goes on from where it was. */
    fun restartCurrentPosition() {
        val positionMs = getCurrentPosition()
        stop()
        play()
        seekTo(positionMs)
    }

    fun seekTo(positionMs: Long) {
        // setMediaSource starts a source at its default position, so a seek before it waits for it.
        if (playerNeedsPrepare && mediaSource != null) startPositionMs = positionMs else player?.seekTo(positionMs)
    }

    fun getDuration(): Long = player?.duration ?: 0L

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    fun getBufferedPosition(): Long = player?.bufferedPosition ?: 0L

    fun isPlaying(): Boolean = player?.playWhenReady ?: false

    fun setPlaybackParameters(speed: Float, pitch: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed, pitch))
    }

    fun addOnStateChangedListener(listener: (playWhenReady: Boolean, playbackState: Int) -> Unit) {
        stateChangedListeners.add(listener)
    }

    fun addOnPlayerErrorListener(listener: (Exception) -> Unit) {
        playerErrorListeners.add(listener)
    }

    fun addOnMediaSourceLoadErrorListener(listener: (AnalyticsListener.EventTime, LoadEventInfo, MediaLoadData, IOException, Boolean) -> Unit) {
        loadErrorListeners.add(listener)
    }

    fun addOnMetadataListener(listener: (AnalyticsListener.EventTime, Metadata) -> Unit) {
        metadataListeners.add(listener)
    }

    fun addOnPlaybackParametersChangedListener(listener: (PlaybackParameters) -> Unit) {
        playbackParametersListeners.add(listener)
    }

    fun addOnTracksChangedListener(listener: (TrackSelectionArray) -> Unit) {
        tracksChangedListeners.add(listener)
    }

    fun addOnVideoSizeChangedListener(listener: (AnalyticsListener.EventTime, Int, Int, Int, Float) -> Unit) {
        videoSizeChangedListeners.add(listener)
    }

    fun addOnIsPlayingChangedListener(listener: (Boolean) -> Unit) {
        isPlayingChangedListeners.add(listener)
    }
}
