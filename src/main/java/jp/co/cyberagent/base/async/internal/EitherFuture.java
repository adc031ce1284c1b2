/*
 * Blocks a thread until complete supplies an Either or the timeout passes, which is 5000
 * milliseconds by default. Interruption and timeout come back as an AsyncException on the left.
 */
package jp.co.cyberagent.base.async.internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.async.Filter;
import jp.co.cyberagent.base.util.BLog;

public class EitherFuture<V> {

    private static final String TAG = "c";

    private final CountDownLatch latch = new CountDownLatch(1);
    private final int timeoutMillis;

    private volatile Either<V, AsyncException> result;
    private volatile boolean completed;

    public EitherFuture(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public EitherFuture() {
        this(5000);
    }

    public Either<V, AsyncException> awaitResult() {
        try {
            // The boolean from await is ignored; the completed flag below tells a timeout apart
            // from completion.
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return Either.left(new AsyncException("CountDownLatch await failed", e));
        }

        synchronized (this) {
            if (!completed) {
                BLog.w(TAG, "Invocation timeout");
                return Either.left(new AsyncException("Invocation timeout"));
            }
            if (result == null) {
                BLog.w(TAG, "Value is null");
                return Either.left(new AsyncException("Value is null"));
            }
            return result;
        }
    }

    public <E extends AsyncException> void complete(Either<V, E> result) {
        synchronized (this) {
            // Counting down inside the lock works because awaitResult then enters the same lock,
            // so it waits until both fields are set.
            latch.countDown();
            completed = true;
            // The identity filter only widens the error type to AsyncException.
            this.result = result.mapLeft(new Filter<E, AsyncException>() {
                @Override
                public AsyncException filter(E exception) {
                    return exception;
                }
            });
        }
    }

}
