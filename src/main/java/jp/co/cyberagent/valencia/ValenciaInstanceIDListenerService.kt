/*
 * On an instance ID token refresh, starts GcmRegisterTokenService with the intent it builds for
 * this context.
 */
package jp.co.cyberagent.valencia

import com.google.android.gms.iid.InstanceIDListenerService

import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenService

class ValenciaInstanceIDListenerService : InstanceIDListenerService() {
    override fun onTokenRefresh() {
        startService(GcmRegisterTokenService.createIntent(this))
    }
}
