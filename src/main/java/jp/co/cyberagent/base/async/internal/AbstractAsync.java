/*
 * Shared base for Async links. It holds the handler that results are delivered on, which defaults
 * to the main looper. Each then variant is built as a ChainedAsync that waits for this link's
 * result and hands a transformed result to the downstream callback. For the links shown, nothing
 * runs until done is called on the last link, which pulls results from upstream.
 */
package jp.co.cyberagent.base.async.internal;

import android.os.Handler;
import android.os.Looper;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.AsyncFilter;
import jp.co.cyberagent.base.async.BiFilter;
import jp.co.cyberagent.base.async.Consumer;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.async.ExceptionFilter;
import jp.co.cyberagent.base.async.Filter;

public abstract class AbstractAsync<T, E extends AsyncException> extends Async<T, E> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected Handler mHandler = MAIN_HANDLER;



    /*
     * Implement common methods
     */
    @Override
    public Async<T, E> callbackOn(Handler handler) {
        // A null handler is ignored, so the current one is kept.
        if (handler != null) {
            mHandler = handler;
        }
        return this;
    }

    @Override
    public final void done() {
        this.done(null);
    }

    protected void callbackDone(final Callback<T, E> callback, final Either<T, E> result) {
        // done() passes null here, so the flow still runs but no result is delivered.
        if (callback == null) {
            return;
        }
        this.runOnHandler(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result.right(), result.left());
            }
        });
    }

    protected final void runOnHandler(Runnable runnable) {
        // When already on the handler's thread, the callback runs immediately instead of being
        // posted, so delivery is synchronous in that case.
        if (mHandler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }






    @Override
    public <TOut> Async<TOut, E> then(final Filter<T, TOut> filter) {
        return new ChainedAsync<T, TOut, E, E>(this) {
            @Override
            void handleResult(Either<T, E> result, Callback<TOut, E> callback) {
                callbackDone(callback, result.mapRight(filter));
            }
        };
    }

    @Override
    public <EOut extends AsyncException> Async<T, EOut> then(final ExceptionFilter<E, EOut> filter) {
        return new ChainedAsync<T, T, E, EOut>(this) {
            @Override
            void handleResult(Either<T, E> result, Callback<T, EOut> callback) {
                callbackDone(callback, result.mapLeft(filter));
            }
        };
    }

    @Override
    public <TOut> Async<TOut, E> then(final AsyncFilter<T, TOut, E> filter) {
        return new ChainedAsync<T, TOut, E, E>(this) {
            @Override
            void handleResult(Either<T, E> result, Callback<TOut, E> callback) {
                if (result.isRight()) {
                    // The filter's Async is wrapped in an Either and unwrapped; its done then
                    // delivers straight to the downstream callback.
                    Async<TOut, E> filtered = result.<Async<TOut, E>>mapRight(filter).right();
                    filtered.done(callback);
                } else {
                    // A failure skips the filter and is re-typed with the same exception.
                    callbackDone(callback, Either.<TOut, E>left(result.left()));
                }

            }
        };
    }

    @Override
    public <TOut, EOut extends AsyncException> Async<TOut, EOut>
    then(final BiFilter<T, E, TOut> filter) {
        return new ChainedAsync<T, TOut, E, EOut>(this) {
            @Override
            void handleResult(Either<T, E> result, Callback<TOut, EOut> callback) {
                // Exactly one of the two arguments is non-null, because leftFavored built the
                // result; the returned Async then decides both the value and the error downstream.
                @SuppressWarnings("unchecked")
                Async<TOut, EOut> async = (Async<TOut, EOut>) filter.filter(result.right(), result.left());
                async.done(callback);
            }
        };
    }


    @Override
    public Async<Void, E> then(final Consumer<T> valueConsumer) {
        return then(new Filter<T, Void>(){
            @Override
            public Void filter(T value) {
                valueConsumer.consume(value);
                // A non-null placeholder is needed because Either rejects a null success value.
                return Async.VOID;
            }
        });
    }

}
