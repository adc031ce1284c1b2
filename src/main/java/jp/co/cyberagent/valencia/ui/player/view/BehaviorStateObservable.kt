/*
 * Turns a PlayerSwipeController's drag-state callback into an RxJava Observable of DragState
 * values that never completes. A main-thread subscriber gets a BehaviorStateObserver, which points
 * the controller's stateListener at the subscriber's onNext. Disposing that observer nulls the
 * listener, whichever subscriber installed the current one.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

class BehaviorStateObservable(private val behavior: PlayerSwipeController) : Observable<PlayerSwipeController.DragState>() {
    override fun subscribeActual(observer: Observer<in PlayerSwipeController.DragState>) {
        // A subscriber on another thread gets an empty disposable and then an error.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException("Must be called from the main thread. Was: ${Thread.currentThread()}"))
            return
        }
        observer.onSubscribe(BehaviorStateObserver(behavior, observer))
    }

    class BehaviorStateObserver(
        private val behavior: PlayerSwipeController,
        private val observer: Observer<in PlayerSwipeController.DragState>) : MainThreadDisposable() {

        init {
            behavior.stateListener = { observer.onNext(it) }
        }

        override fun onDispose() {
            // MainThreadDisposable runs onDispose on the main thread even when dispose is called
            // elsewhere, so the listener is cleared on the thread that set it.
            behavior.stateListener = null
        }
    }
}
