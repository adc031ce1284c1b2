/*
 * Adapts an ApiCall to Async. done enqueues the call and hands its Either (parsed body or
 * ApiException) to the callback through callbackDone. then returns a FilteredAsync over the same
 * ApiCall.
 */
package jp.co.cyberagent.base.api;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.async.internal.AbstractAsync;
import jp.co.cyberagent.base.dto.ApiFailureResponse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Http/https request with OkHttp.
 */
public class ApiAsync<TSuccess, TFailure extends ApiFailureResponse> extends AbstractAsync<TSuccess, ApiException> {
    private ApiCall<TSuccess, TFailure> mApiCall;

    public ApiAsync(ApiCall<TSuccess, TFailure> apiCall) {
        super();

        mApiCall = apiCall;
    }

    public static <TSuccess, TFailure extends ApiFailureResponse> ApiAsync<TSuccess, TFailure> when(ApiCall<TSuccess, TFailure> apiCall) {
        return new ApiAsync<TSuccess, TFailure>(apiCall);
    }

    @Override
    public void done(final Callback<TSuccess, ApiException> callback) {
        // OkHttp runs a Call only once, so one ApiCall should back a single done, whether that is
        // on this object or on an Async returned by then.
        mApiCall.executeAsync(new ApiCallback<TSuccess>() {
            @Override
            public void onResponse(final Request request, final Response response, final Either<TSuccess, ApiException> data) {
                callbackDone(callback, data);
            }
        });
    }

    public <TSuccessOut> Async<TSuccessOut, ApiException> then(final ApiFilter<TSuccess, TSuccessOut> filter) {
        return new FilteredAsync<TSuccess, TSuccessOut, TFailure>(mApiCall, filter);
    }
}
