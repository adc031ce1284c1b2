package jp.co.cyberagent.base.async;

/**
 * Converts the error of a flow into another error.
 */
public interface ExceptionFilter<E, EOut> extends Filter<E, EOut> {
}
