/*
 * Registers the notification token on each start intent by reading the current user once and
 * passing it to the account presenter. Injection in onCreate must fill both fields before any
 * intent is handled.
 */
package jp.co.cyberagent.valencia.ui.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.util.Optional

/**
 * A [IntentService] that registers the GCM notification token for the current user.
 */
class GcmRegisterTokenService : IntentService("GcmRegisterTokenService") {
    internal lateinit var userStore: AccountStreams
    internal lateinit var userAction: AccountPresenter

    override fun onCreate() {
        super.onCreate()
        // Without this the lateinit fields stay unset, and onHandleIntent throws when it reads
        // them.
        AndroidInjection.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        // firstElement takes one emission and then stops; if the stream completes with none,
        // nothing is registered.
        userStore.currentUser().firstElement().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(object : Consumer<Optional<User>> {
            override fun accept(t: Optional<User>) {
                userAction.registerNotificationToken(t.getOrNull())
            }
        })
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, GcmRegisterTokenService::class.java)
        }
    }
}
