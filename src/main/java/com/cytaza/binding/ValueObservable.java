/*
 * Wraps a source so that each subscriber is first attached through subscribeSource and then
 * receives initialValue() as its first onNext. asObservable gives a second view of the same source
 * that only attaches and skips the initial value.
 */
package com.cytaza.binding;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 订阅时先订阅源，然后立即以当前值调用 {@code onNext} 的 {@link Observable}。
 */
public abstract class ValueObservable<T> extends Observable<T> {
    /**
     * 提供当前值的方法
     */
    protected abstract T initialValue();

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        // The source is attached before initialValue() is read, so a change after the read is
        // still delivered by the source.
        subscribeSource(observer);
        observer.onNext(initialValue());
    }

    protected abstract void subscribeSource(Observer<? super T> observer);

    /**
     * 以通常的 {@code Observable} 暴露，订阅时不发射 {@link #initialValue()} 的值。
     */
    public final Observable<T> asObservable() {
        // Each call returns a new wrapper that shares this instance's subscribeSource.
        return new UpstreamObservable();
    }

    private final class UpstreamObservable extends Observable<T> {

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            subscribeSource(observer);
        }
    }
}
