/*
 * Handles the Play Store install-referrer broadcast by recording an install event, passing the
 * intent to the analytics campaign receiver, then handing it to InstallReferrerService under a
 * wake lock.
 */
package jp.co.cyberagent.valencia.ui.receiver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.content.WakefulBroadcastReceiver

import com.google.android.gms.analytics.CampaignTrackingReceiver

import timber.log.Timber

import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics

class InstallReferrerReceiver : WakefulBroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    if (context == null || intent == null) return
    Timber.d("onReceive %s", intent)
    if ("com.android.vending.INSTALL_REFERRER" != intent.action) return
    GrowthBeatAnalytics.trackEvent("install")
    // Runs before setComponent below, which changes this same intent, so the campaign receiver
    // sees it unaltered.
    CampaignTrackingReceiver().onReceive(context, intent)
    WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(ComponentName(context, InstallReferrerService::class.java)))
  }
}
