/*
 * Receives the outcome of ApiCall.executeAsync; response is null when the request itself failed.
 */
package jp.co.cyberagent.base.api;

import jp.co.cyberagent.base.async.Either;

import okhttp3.Request;
import okhttp3.Response;

public interface ApiCallback<TResponse> {
    public void onResponse(final Request request, final Response response, final Either<TResponse, ApiException> result);
}
