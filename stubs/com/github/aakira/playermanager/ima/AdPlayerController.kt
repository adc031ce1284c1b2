// Stand-in for AAkira's ExoPlayerManager IMA module (com.github.aakira.playermanager.ima.AdPlayerController), not served: it requests the ad tag but plays no ad.
package com.github.aakira.playermanager.ima

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.ui.PlayerView
import java.io.IOException
import java.net.URL

class AdPlayerController private constructor(
    val context: Context,
    val playerView: PlayerView,
    val adUiContainer: ViewGroup,
    val language: String,
    val userAgent: String
) {
    class Builder(
        private val context: Context,
        private val playerView: PlayerView,
        private val adUiContainer: ViewGroup,
        private val language: String,
        private val userAgent: String
    ) {
        fun build() = AdPlayerController(context, playerView, adUiContainer, language, userAgent)
    }

    private val adEventListeners = ArrayList<AdEvent.AdEventListener>()
    private val adErrorListeners = ArrayList<AdErrorEvent.AdErrorListener>()

    val adsRenderingSettings: AdsRenderingSettings by lazy { ImaSdkFactory.getInstance().createAdsRenderingSettings() }

    var lastAdTagUrl: String? = null
        private set

    fun addAdEventListener(listener: AdEvent.AdEventListener) {
        adEventListeners.add(listener)
    }

    fun addAdErrorListener(listener: AdErrorEvent.AdErrorListener) {
        adErrorListeners.add(listener)
    }

    /**
     * Requests the ad tag (on a thread of its own) and, as IMA does when it has no ad to play, tells the
     * error listeners on the main thread: an empty VAST answer, a failed request, or an ad this stand-in can't play.
     */
    fun requestAds(adTagUrl: String) {
        lastAdTagUrl = adTagUrl
        Thread {
            val error = try {
                val vast = URL(adTagUrl).openStream().use { it.readBytes().toString(Charsets.UTF_8) }
                if ("<Ad" !in vast) AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "no ad in the VAST answer")
                else AdError(AdError.AdErrorType.PLAY, AdError.AdErrorCode.UNKNOWN_ERROR, "the stand-in plays no ad")
            } catch (e: IOException) {
                AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, e.toString())
            }
            val event = object : AdErrorEvent {
                override fun getError() = error
                override fun getUserRequestContext(): Any? = null
            }
            Handler(Looper.getMainLooper()).post { adErrorListeners.toList().forEach { it.onAdError(event) } }
        }.start()
    }

    fun isPlayingAd(): Boolean = false

    fun pause() {}

    fun resume() {}

    fun skipAd() {}

    fun release() {
        adEventListeners.clear()
        adErrorListeners.clear()
    }
}
