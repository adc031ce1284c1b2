/*
 * Turns a CheckableTextView's onCheckedChange callback into an RxJava stream of Booleans. A
 * subscription must be made on the main thread. It installs a forwarding callback that the
 * disposable clears again. No value is sent on subscribe, only later changes.
 */
package jp.co.cyberagent.valencia.util.view

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class CheckedChangeObservable(private val view: CheckableTextView) : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>) {
        check(Looper.myLooper() == Looper.getMainLooper(), { "Expected to be called on the main thread but was " + Thread.currentThread().name })

        val disposable = CheckedChangeDisposable(view, observer)
        observer.onSubscribe(disposable)
    }

    /**
     * The view holds a single callback, so a newer subscription replaces the forwarding set up by
     * an earlier one.
     */
    internal class CheckedChangeDisposable(private val view: CheckableTextView, private val observer: Observer<in Boolean>) : MainThreadDisposable() {
        init {
            view.onCheckedChange = {
                observer.onNext(it)
            }
        }

        override fun onDispose() {
            view.onCheckedChange = null
        }
    }
}
