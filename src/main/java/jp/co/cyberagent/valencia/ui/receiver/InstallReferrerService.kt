/*
 * Stores the install referrer passed on by InstallReferrerReceiver, then releases the wake lock
 * that the receiver's startWakefulService took.
 */
package jp.co.cyberagent.valencia.ui.receiver

import android.app.IntentService
import android.content.Intent
import android.support.v4.content.WakefulBroadcastReceiver

import timber.log.Timber

import jp.co.cyberagent.valencia.data.prefs.getInstallReferrer

class InstallReferrerService : IntentService("InstallReferrerService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        Timber.d("onHandleIntent %s", intent)
        val referrerString = intent.getStringExtra("referrer")
        // A missing referrer extra leaves the stored value as it was.
        if (referrerString != null) {
            getInstallReferrer().set(referrerString)
        }
        WakefulBroadcastReceiver.completeWakefulIntent(intent)
    }
}
