/*
 * First link of a chain: each done call runs the supplier synchronously on the calling thread,
 * then delivers its Either on the handler through callbackDone.
 */
package jp.co.cyberagent.base.async.internal;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.AsyncException;

public class ProducedAsync<T, E extends AsyncException> extends AbstractAsync<T, E> {

    private final EitherSupplier<T, E> producer;

    public ProducedAsync(EitherSupplier<T, E> producer) {
        this.producer = producer;
    }

    @Override
    public void done(Callback<T, E> callback) {
        callbackDone(callback, producer.call());
    }

}
