/*
 * Exposes the injected AccountAuthenticator to the system through its binder. Injection happens in
 * onCreate, so the authenticator is set before onBind reads it.
 */
package jp.co.cyberagent.valencia.ui.authenticator

import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.android.AndroidInjection
import javax.inject.Inject

class AuthenticatorService : Service() {

    @Inject
    lateinit var authenticator: AccountAuthenticator

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }
}
