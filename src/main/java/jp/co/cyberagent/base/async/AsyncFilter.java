package jp.co.cyberagent.base.async;

/**
 * Receives the success value and returns the next {@link Async} of the flow.
 */
public interface AsyncFilter<T, TOut, E extends AsyncException> extends Filter<T, Async<TOut, E>> {
}
