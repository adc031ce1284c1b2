/*
 * A Timber tree that forwards only ERROR-level logs to Crashlytics. The message is logged, and any
 * throwable is recorded as a non-fatal exception. When the throwable is a RetrofitException, its
 * HTTP error body is logged just before it.
 */
package jp.co.cyberagent.valencia.util

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            Crashlytics.getInstance()?.core?.log(priority, tag, message)
            t?.let {
                logRetrofitErrorBody(it)
                Crashlytics.getInstance()?.core?.logException(t)
            }
        }
    }

    private fun logRetrofitErrorBody(throwable: Throwable) {
        // The error body is written to the log before the exception itself, so the report carries
        // the server's response text.
        if (throwable is RetrofitException) {
            Crashlytics.getInstance()
                    ?.core
                    ?.log(throwable.response?.errorBody()?.string())
        }
    }
}
