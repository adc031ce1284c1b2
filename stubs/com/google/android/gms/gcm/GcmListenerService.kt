// Stand-in for Google Cloud Messaging's GcmListenerService (play-services-gcm, not served): a plain Service whose callbacks the app overrides.
package com.google.android.gms.gcm

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

abstract class GcmListenerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(from: String?, data: Bundle?) {}

    open fun onDeletedMessages() {}
}
