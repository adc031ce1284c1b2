/*
 * Bridges a gRPC StreamObserver to an RxJava Observable: the gRPC side pushes values into onNext,
 * onError and onCompleted, which forward them to the most recently subscribed Observer. One
 * FlagDisposable is shared by every subscription, so once it is disposed all three callbacks
 * return without forwarding.
 */
package jp.co.cyberagent.valencia.data.repository

import io.grpc.stub.StreamObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

// gRPCのStreamObserverで受けた値を購読者へそのまま流すObservable（dispose後は流さない）
class DirectSubject<T> : Observable<T>(), StreamObserver<T> {

    /**
     * Holds a single observer: a second subscribe replaces the first, and values arriving before
     * any subscribe are dropped by the null check.
     */
    @Volatile private var downstream: Observer<in T>? = null
    private val disposable = FlagDisposable()

    override fun subscribeActual(observer: Observer<in T>) {
        downstream = observer
        observer.onSubscribe(disposable)
    }

    override fun onCompleted() {
        if (disposable.isDisposed()) return
        downstream?.onComplete()
    }

    override fun onNext(value: T) {
        if (disposable.isDisposed()) return
        downstream?.onNext(value)
    }

    override fun onError(throwable: Throwable) {
        if (disposable.isDisposed()) return
        downstream?.onError(throwable)
    }

    private class FlagDisposable : Disposable {
        @Volatile private var disposed = false
        override fun isDisposed() = disposed

        override fun dispose() {
            disposed = true
        }
    }
}
