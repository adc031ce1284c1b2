package jp.co.cyberagent.base.async;

/**
 * Error side of an {@link Async} flow; subclasses such as ApiException tell the cause.
 */
public class AsyncException extends Exception {

    public AsyncException() {
        super();
    }

    public AsyncException(String message) {
        super(message);
    }

    public AsyncException(Throwable cause) {
        super(cause);
    }

    public AsyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
