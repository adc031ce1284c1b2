package jp.co.cyberagent.base.dto;

/**
 * Outcome of a user token check.
 */
public class ParrotTokenResult {
    public final boolean isValid;

    public ParrotTokenResult(boolean isValid) {
        this.isValid = isValid;
    }
}
