// Stand-in for Google Instance ID's InstanceIDListenerService (play-services-iid, not served): a plain Service with the token-refresh callback.
package com.google.android.gms.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class InstanceIDListenerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onTokenRefresh() {}
}
