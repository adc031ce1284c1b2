package jp.co.cyberagent.valencia.ui

import com.uber.autodispose.b_2
import io.reactivex.a.b.a_2
import io.reactivex.d.q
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
        // This subscribes again on every resume, and this activity's lifecycle maps RESUME to
        // PAUSE as its end.
        systemStore.errors()
                .filter(ServiceUnavailablePredicate)
                .observeOn(a_2.a())
                .to(b_2.a(this).b())
                .a { _ ->
                    startActivity(MaintenanceActivity.createIntent(this))
                }
    }

    abstract val systemStore: VideoQualityController

    private object ServiceUnavailablePredicate : q<ErrorEvent> {
        override fun a(it: ErrorEvent): Boolean {
            val e = it.cause
            // A RetrofitException without a response, or any other kind of error, does not match.
            return e is RetrofitException && e.response?.code() == 503
        }
    }
}
