/*
 * Checks that CappedBandwidthMeter reports the smaller of its own estimate and the cap. For
 * example, an uncapped estimate of 1000 gives 500 under a cap of 500, and stays 1000 under a cap
 * of 2000.
 */
package com.github.aakira.bandwidth

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CappedBandwidthMeterTest {

    private val meter = CappedBandwidthMeter()

    @Test
    fun theEstimateNeverExceedsTheCap() {
        val uncapped = meter.bitrateEstimate

        meter.setMaxBitrate(uncapped / 2)
        assertEquals(uncapped / 2, meter.bitrateEstimate)

        meter.setMaxBitrate(uncapped * 2)
        assertEquals(uncapped, meter.bitrateEstimate)
    }
}
