/*
 * Exception for Base API failures that keeps the HTTP status code and the raw response body; both
 * constructors pass null as the second ApiException argument.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.api.ApiException;

/**
 * API exceptions for Base client.
 */
public class BaseApiException extends ApiException {

    public BaseApiException(int statusCode, String responseBody) {
        super(statusCode, null, responseBody);
    }

    public BaseApiException(int statusCode, String responseBody, Throwable cause) {
        super(statusCode, null, responseBody, cause);
    }

}
