/*
 * Deprecated ApiException whose constructors always pass null as the parent's second argument,
 * keeping only the status code, message and cause.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.api.ApiException;

@Deprecated
public class LegacyApiException extends ApiException {

    public LegacyApiException(int statusCode, String message) {
        super(statusCode, null, message);
    }

    public LegacyApiException(int statusCode, String message, Throwable cause) {
        super(statusCode, null, message, cause);
    }
}
