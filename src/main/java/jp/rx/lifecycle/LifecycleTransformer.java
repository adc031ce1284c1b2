/*
 * Cuts an Observable, Flowable or Maybe short with takeUntil as soon as the shared lifecycle
 * observable emits, so one transformer can be applied to all three stream types.
 */
package jp.rx.lifecycle;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import org.reactivestreams.Publisher;

public final class LifecycleTransformer<T> implements FlowableTransformer<T, T>, MaybeTransformer<T, T>, ObservableTransformer<T, T> {
    final Observable<?> observable;

    LifecycleTransformer(Observable<?> observable) {
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(observable);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // The Flowable form needs a backpressured source; LATEST keeps only the newest pending
        // signal, which is enough since any signal ends the stream.
        return upstream.takeUntil(observable.toFlowable(BackpressureStrategy.LATEST));
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // Maybe.takeUntil takes a MaybeSource, so only the first signal is used.
        return upstream.takeUntil(observable.firstElement());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LifecycleTransformer<?> that = (LifecycleTransformer<?>) o;

        // Equality follows the wrapped observable, so transformers created by the same presenter
        // compare equal.
        return observable.equals(that.observable);

    }

    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{" +
                "observable=" + observable +
                '}';
    }
}
