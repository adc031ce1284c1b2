// Stand-in for AAkira's ExoPlayerManager IMA module (com.github.aakira.playermanager.ima.AdPlayerController), not served: an ad service, so no ad is ever fetched or played.
package com.github.aakira.playermanager.ima

import android.content.Context
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.ui.PlayerView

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

    /** Records the ad tag; the stand-in serves no ad, so the content simply goes on. */
    fun requestAds(adTagUrl: String) {
        lastAdTagUrl = adTagUrl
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
