package jp.co.cyberagent.base.async;

/**
 * Converts a value into another value.
 */
public interface Filter<T, TOut> {

    TOut filter(T value);

}
