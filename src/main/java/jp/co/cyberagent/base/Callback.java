package jp.co.cyberagent.base;

/**
 * Receives the outcome of an asynchronous call: the result on success, the error on failure.
 */
public interface Callback<T, E> {

    void onResult(T result, E error);

}
