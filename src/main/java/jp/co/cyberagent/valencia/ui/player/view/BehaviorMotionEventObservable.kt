package jp.co.cyberagent.valencia.ui.player.view

import android.os.Looper
import android.view.MotionEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Function class which observable can subscript.
 *
 * Notify the motion events the behavior reports.
 *
 * @property behavior source.
 */
class BehaviorMotionEventObservable(
        private val behavior: PlayerSwipeController
) : Observable<MotionEvent>() {

    override fun subscribeActual(observer: Observer<in MotionEvent>) {
        // The listener is set on the controller, so subscribing off the main thread throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException(
                    "Must be called from the main thread. Was: " + Thread.currentThread())
        }
        val listener = MotionEventDisposable(behavior, observer)
        observer.onSubscribe(listener)
    }

    /**
     * Function class which observer can subscript.
     *
     * Notify the motion events the behavior reports.
     *
     * @property behavior source.
     * @property observer observer to notify the event.
     */
    class MotionEventDisposable(
            private val behavior: PlayerSwipeController,
            private val observer: Observer<in MotionEvent>
    ) : MainThreadDisposable() {

        init {
            // Forwards each double-tap MotionEvent as reported and never completes.
            behavior.doubleTapListener = { motionEvent -> observer.onNext(motionEvent) }
        }

        /**
         * MainThreadDisposable runs this once on the main thread. Clearing the listener stops
         * double-tap events after disposal.
         */
        override fun onDispose() {
            behavior.doubleTapListener = null
        }
    }

}
