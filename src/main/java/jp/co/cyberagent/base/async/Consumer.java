/*
 * Accepts one value and returns nothing; used for side effects.
 */
package jp.co.cyberagent.base.async;

public interface Consumer<T> {

    void consume(T value);

}
