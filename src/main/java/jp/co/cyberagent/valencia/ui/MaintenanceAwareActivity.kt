/*
 * On each resume, subscribes to the store's error stream and keeps only errors whose cause is a
 * RetrofitException with HTTP 503. For each such error it starts MaintenanceActivity on the main
 * thread. The activity itself is the AutoDispose scope, and the subscription is made while the
 * stage is RESUME, so LifecycleActivity's mapping disposes it at PAUSE. The next resume then
 * subscribes afresh, which keeps only one subscription alive at a time.
 */
package jp.co.cyberagent.valencia.ui

import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.misc.MaintenanceActivity

/**
 * Capable of showing a [MaintenanceActivity] when a 503 error is seen
 * while this activity is resumed.
 */
abstract class MaintenanceAwareActivity : InjectingActivity() {

    override fun onResume() {
        super.onResume()
        // This runs after super.onResume so that the current stage is already RESUME when
        // AutoDispose binds.
        systemStore.errors()
                .filter(ServiceUnavailablePredicate)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { _ ->
                    startActivity(MaintenanceActivity.createIntent(this))
                }
    }

    abstract val systemStore: VideoQualityController

    private object ServiceUnavailablePredicate : Predicate<ErrorEvent> {
        override fun test(it: ErrorEvent): Boolean {
            val e = it.cause
            // When there is no response, the safe call yields null rather than 503, so such errors
            // are ignored.
            return e is RetrofitException && e.response?.code() == 503
        }
    }
}
