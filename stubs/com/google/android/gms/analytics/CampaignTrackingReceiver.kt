// Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics, not served): keeps the last install referrer it received.
package com.google.android.gms.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class CampaignTrackingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        lastReferrer = intent.getStringExtra("referrer")
    }

    companion object {
        @JvmStatic
        var lastReferrer: String? = null
            private set
    }
}
