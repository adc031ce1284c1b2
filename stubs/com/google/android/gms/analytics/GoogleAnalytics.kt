// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics, not served): hands out trackers; nothing is sent anywhere.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor(val context: Context) {

    var dispatchPeriodSeconds: Int = 1800
        private set

    private val trackers = mutableMapOf<String, Tracker>()

    /**
     * Only stores the value; unlike Google Analytics, this stub never dispatches hits.
     */
    fun setLocalDispatchPeriod(seconds: Int) {
        dispatchPeriodSeconds = seconds
    }

    fun newTracker(trackingId: String): Tracker = trackers.getOrPut(trackingId) { Tracker(trackingId) }

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GoogleAnalytics =
                instance ?: GoogleAnalytics(context.applicationContext ?: context).also { instance = it }
    }
}
