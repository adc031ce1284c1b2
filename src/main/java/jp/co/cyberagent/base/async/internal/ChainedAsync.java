/*
 * One link of a chain. When done is called, it asks its source for a result and transforms it
 * through handleResult, which each then variant supplies.
 */
package jp.co.cyberagent.base.async.internal;

import android.os.Handler;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.Either;

abstract class ChainedAsync<TIn, TOut, EIn extends AsyncException, EOut extends AsyncException> extends AbstractAsync<TOut, EOut> {

    private final Async<TIn, EIn> source;

    ChainedAsync(Async<TIn, EIn> source) {
        this.source = source;
    }

    @Override
    public final void done(final Callback<TOut, EOut> callback) {
        // The request to the source starts on this link's handler thread.
        this.runOnHandler(new Runnable() {
            @Override
            public void run() {
                source.done(new Callback<TIn, EIn>() {
                    @Override
                    public void onResult(TIn value, EIn exception) {
                        handleValue(value, exception);
                    }

                    public void handleValue(TIn value, EIn exception) {
                        // A pair with both arguments null makes leftFavored throw.
                        Either<TIn, EIn> maybeValue = Either.leftFavored(exception, value);
                        handleResult(maybeValue, callback);
                    }

                });
            }
        });
    }

    @Override
    public Async<TOut, EOut> callbackOn(Handler handler) {
        // Passing the handler up the chain makes every upstream link deliver on it too.
        source.callbackOn(handler);
        return super.callbackOn(handler);
    }

    abstract void handleResult(Either<TIn, EIn> result, Callback<TOut, EOut> callback);

}
