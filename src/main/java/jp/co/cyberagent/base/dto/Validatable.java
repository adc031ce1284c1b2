package jp.co.cyberagent.base.dto;

/**
 * A response that can tell whether it holds what its call needs; ApiCall rejects one that does not.
 */
public interface Validatable {
    boolean isValid();
}
