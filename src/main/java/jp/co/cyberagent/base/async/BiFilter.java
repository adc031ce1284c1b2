package jp.co.cyberagent.base.async;

/**
 * Receives either the value or the error (exactly one is non-null) and returns the next
 * {@link Async} of the flow.
 */
public interface BiFilter<T, E extends AsyncException, TOut> {

    Async<TOut, ? extends AsyncException> filter(T value, E error);

}
