/*
 * Caps the bitrate estimate of ExoPlayer's DefaultBandwidthMeter at an adjustable maximum. Every
 * listener and transfer call is forwarded unchanged to the delegate, so it keeps measuring real
 * throughput. Only getBitrateEstimate applies the cap, and a new maximum takes effect on the next
 * read.
 */
package com.github.aakira.bandwidth

import android.os.Handler
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.TransferListener

/**
 * Delegates to a [DefaultBandwidthMeter], but never reports a bitrate estimate above the configured maximum.
 */
class CappedBandwidthMeter(private val delegate: DefaultBandwidthMeter = DefaultBandwidthMeter()) : BandwidthMeter, TransferListener {

    /**
     * Long.MAX_VALUE means no cap until setMaxBitrate is called.
     */
    private var maxBitrate: Long = Long.MAX_VALUE

    /**
     * With an estimate of 5,000,000 and a cap of 2,000,000, this returns 2,000,000; below the cap,
     * the delegate's value passes through.
     */
    override fun getBitrateEstimate(): Long = minOf(delegate.bitrateEstimate, maxBitrate)

    /**
     * The value is not checked.
     */
    fun setMaxBitrate(maxBitrate: Long) {
        this.maxBitrate = maxBitrate
    }

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) =
            delegate.addEventListener(eventHandler, eventListener)

    /**
     * Returns the delegate's listener, not this wrapper.
     */
    override fun getTransferListener(): TransferListener? = delegate.transferListener

    /**
     * The delegate records the uncapped bytes.
     */
    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) =
            delegate.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred)

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
            delegate.onTransferEnd(source, dataSpec, isNetwork)

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
            delegate.onTransferInitializing(source, dataSpec, isNetwork)

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
            delegate.onTransferStart(source, dataSpec, isNetwork)

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) =
            delegate.removeEventListener(eventListener)
}
