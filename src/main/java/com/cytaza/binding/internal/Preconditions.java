package com.cytaza.binding.internal;

import android.os.Looper;

import io.reactivex.Observer;

/**
 * Simple utility class for preconditions.
 */
public final class Preconditions {

    /**
     * 确保值不是 {@code null}，否则抛出一个 {@link NullPointerException} 异常
     * @param value 要检查的值
     * @param message 用于异常的消息
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * 检查是否在主线程上执行；否则向观察者发送错误。
     * @param observer 要通知的观察者
     * @return true则在主线程上执行
     */
    public static boolean checkMainThread(Observer<?> observer) {
        // A thread without a Looper gets null from myLooper and also fails this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The Observer contract requires onSubscribe before onError, so the observer is handed
            // a disposable first.
            observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
            observer.onError(new IllegalStateException("Expected to be called on the main thread but was "
                    + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }
}
