/*
 * Immutable holder returned by ApiCall.executeSync, pairing the raw Response with the parsed data
 * and the ApiException taken from the two sides of the converted result.
 */
package jp.co.cyberagent.base.api;

import okhttp3.Response;

/**
 * result of a synchronous api call.
 */
public class ApiResult<T> {
    private final Response response;
    private final T data;
    private final ApiException exception;

    public ApiResult(final Response response, final T data, final ApiException exception) {
        this.response = response;
        this.data = data;
        this.exception = exception;
    }

    public Response getResponse() {
        return response;
    }

    public T getData() {
        return data;
    }

    public ApiException getException() {
        return exception;
    }
}
