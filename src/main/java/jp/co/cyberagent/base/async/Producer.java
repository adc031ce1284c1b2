/*
 * Returns a value on demand and takes no input.
 */
package jp.co.cyberagent.base.async;

public interface Producer<T> {

    T produce();

}
