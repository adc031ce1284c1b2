/*
 * Lets a CompositeDisposable cancel a coroutine Job by wrapping it as a Disposable whose dispose()
 * cancels it and whose isDisposed mirrors isCancelled.
 */
package jp.co.cyberagent.valencia.util.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.experimental.Job

fun Job.disposeJobWith(compositeDisposable: CompositeDisposable) {
    val disposable = object : Disposable {
        private val job: Job = this@disposeJobWith
        override fun isDisposed(): Boolean = job.isCancelled
        override fun dispose() {
            job.cancel()
        }
    }
    compositeDisposable.add(disposable)
}
