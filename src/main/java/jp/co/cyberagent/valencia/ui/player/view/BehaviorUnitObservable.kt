package jp.co.cyberagent.valencia.ui.player.view

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

/**
 * Function class which observable can subscript.
 *
 * Notify when swipe to dismiss.
 *
 * @property behavior source.
 */
class BehaviorUnitObservable(
        private val behavior: PlayerSwipeController
) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // The listener is set on the controller, so subscribing off the main thread signals an error.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException(
                    "Must be called from the main thread. Was: " + Thread.currentThread()))
            return
        }
        val listener = UnitDisposable(behavior, observer)
        observer.onSubscribe(listener)
    }

    /**
     * Function class which observer can subscript.
     *
     * Notify when swipe to dismiss.
     *
     * @property behavior source.
     * @property observer observer to notify the event.
     */
    class UnitDisposable(
            private val behavior: PlayerSwipeController,
            private val observer: Observer<in Unit>
    ) : MainThreadDisposable() {

        init {
            // Emits Unit for each dismiss and never completes.
            behavior.dismissListener = { observer.onNext(Unit) }
        }

        /**
         * MainThreadDisposable runs this once on the main thread. Clearing the listener stops
         * events after disposal.
         */
        override fun onDispose() {
            behavior.dismissListener = null
        }
    }

}
