package jp.co.cyberagent.base.dto;

/**
 * Request body of a Parrot call; the client log is sent with the calls that set it.
 */
public abstract class ParrotApiBody<T extends Loggable> extends Loggable {
    public T log;
}
