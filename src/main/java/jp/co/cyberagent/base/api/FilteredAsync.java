/*
 * Async over an ApiCall whose successful result passes through an ApiFilter before reaching the
 * callback. The filter is given the Response of the same request.
 */
package jp.co.cyberagent.base.api;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.async.internal.AbstractAsync;
import jp.co.cyberagent.base.dto.ApiFailureResponse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * async wrapping.
 */
class FilteredAsync<TSuccess, TSuccessOut, TFailure extends ApiFailureResponse> extends AbstractAsync<TSuccessOut, ApiException> {
    private final ApiFilter<TSuccess, TSuccessOut> filter;
    private final ApiCall<TSuccess, TFailure> call;

    FilteredAsync(ApiCall<TSuccess, TFailure> call, ApiFilter<TSuccess, TSuccessOut> filter) {
        super();
        this.filter = filter;
        this.call = call;
    }

    @Override
    public void done(final Callback<TSuccessOut, ApiException> callback) {
        call.executeAsync(new ApiCallback<TSuccess>() {
            @Override
            public void onResponse(final Request request, final Response response, final Either<TSuccess, ApiException> data) {
                // The filter is bound to this request's Response, which is null when ApiCall
                // reported a connection failure.
                callbackDone(callback, data.mapRight(filter.create(response)));
            }
        });
    }
}
