/*
 * Wraps one OkHttp Call and turns its outcome into an Either of a parsed success body or an
 * ApiException. Both executeSync and executeAsync run the call and pass the Response to
 * convertResponse. That method picks the success or failure class by status, reads the body
 * through parseResponseBody and applies validation. Async results reach the ApiCallback through
 * callbackSuccess or callbackFailure. For JSON types a parser must be set with setResponseParser
 * before execution.
 */
package jp.co.cyberagent.base.api;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.dto.ApiFailureResponse;
import jp.co.cyberagent.base.dto.Validatable;
import jp.co.cyberagent.base.util.BLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * api call wrapper.
 */
public class ApiCall<TSuccess, TFailure extends ApiFailureResponse> {
    private static final String TAG = ApiCall.class.getSimpleName();

    private final Call mCall;
    private final Class<TSuccess> mSuccessClass;
    private final Class<TFailure> mFailureClass;
    /**
     * Passed into every ApiException this class builds itself, and to the failure DTO, to tell
     * which API the error came from.
     */
    private final String mDomainId;

    /**
     * Optional; when null, parseResponseBody falls back to casting the raw body string.
     */
    private BodyParser mBodyParser;

    public ApiCall(Call call, Class<TSuccess> successClass, Class<TFailure> failureClass, String domainId) {
        mCall = call;
        mSuccessClass = successClass;
        mFailureClass = failureClass;
        mDomainId = domainId;
    }

    /**
     * set the body parser.
     *
     * @param bodyParser parser used to parse the response body
     */
    public ApiCall<TSuccess, TFailure> setResponseParser(final BodyParser bodyParser) {
        mBodyParser = bodyParser;
        return this;
    }

    /**
     * execute the call synchronously.
     *
     * @return response os the request
     * @throws IOException
     */
    public ApiResult<TSuccess> executeSync() throws IOException {
        // Blocks the calling thread; a connection IOException propagates here instead of becoming
        // an ApiException as in executeAsync.
        final Response response = mCall.execute();
        final Either<TSuccess, ApiException> data = convertResponse(response);
        return new ApiResult<>(response, data.right(), data.left());
    }

    /**
     * execute the call asynchronously.
     *
     * @param callback result listener
     */
    public void executeAsync(final ApiCallback<TSuccess> callback) {
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BLog.d(TAG, "failed request=%s", call.request());
                BLog.d(TAG, e);
                // failed to make connection.
                final ApiException ex = new ApiException(503, "request.failure", mDomainId, e);
                // No Response exists here, so the callback gets the request and a null response.
                callbackFailure(callback, call.request(), ex);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // check the response status code
                final Either<TSuccess, ApiException> data = convertResponse(response);
                if (data.isRight()) {
                    callbackSuccess(callback, response, data.right());
                } else {
                    callbackFailure(callback, response.request(), data.left());
                }
            }
        });
    }

    private Either<TSuccess, ApiException> convertResponse(Response response) {
        if (null == response) {
            return Either.left(invalidResponseException(mDomainId));
        }

        // A 2xx or redirect status such as 302 is parsed into the success class; anything else,
        // e.g. 404 or 500, goes to the failure branch.
        if (response.isSuccessful() || response.isRedirect()) {
            TSuccess result;
            try {
                result = parseResponseBody(response.body(), mSuccessClass);
                BLog.d(TAG, "received response=%s, body=%s", response, result);
            } catch (IOException e) {
                // Parser failures and failed casts both arrive as IOException and map to status
                // 500 with code response.body.invalid.
                return Either.left(invalidResponseException(mDomainId, e));
            }

            if (null == result) {
                // no returned body
                return Either.left(emptyResponseException(mDomainId));
            }

            // A parsed body that implements Validatable and reports itself invalid is also turned
            // into response.body.invalid.
            if (!isValid(result)) {
                return Either.left(invalidResponseException(mDomainId));
            }

            return Either.right(result);
        }

        // failed with 4XX or 5XX status
        TFailure result;
        try {
            result = parseResponseBody(response.body(), mFailureClass);
        } catch (IOException e) {
            return Either.left(invalidResponseException(mDomainId, e));
        }

        // An empty error body loses the real status: a 404 with no body is reported as 500
        // response.body.empty.
        if (null == result) {
            // no returned body
            return Either.left(emptyResponseException(mDomainId));
        }
        // With a parsed failure body, the DTO builds the exception from the real status, so a 404
        // is passed on as 404.
        return Either.left(result.toException(response.code(), mDomainId));
    }

    private ApiException emptyResponseException(final String domainId) {
        return new ApiException(HttpURLConnection.HTTP_INTERNAL_ERROR, "response.body.empty", domainId);
    }

    private ApiException invalidResponseException(final String domainId) {
        return new ApiException(HttpURLConnection.HTTP_INTERNAL_ERROR, "response.body.invalid", domainId);
    }

    private ApiException invalidResponseException(final String domainId, final Throwable e) {
        return new ApiException(HttpURLConnection.HTTP_INTERNAL_ERROR, "response.body.invalid", domainId, e);
    }

    /**
     * Types that do not implement Validatable are accepted as they are.
     */
    private boolean isValid(final TSuccess response) {
        return !(response instanceof Validatable) || ((Validatable) response).isValid();
    }

    /**
     * With a null callback, executeAsync only runs the request and discards the result.
     */
    private void callbackFailure(ApiCallback<TSuccess> callback, final Request request, final ApiException e) {
        if (null == callback) {
            return;
        }
        callback.onResponse(request, null, Either.<TSuccess, ApiException>left(e));
    }

    private void callbackSuccess(ApiCallback<TSuccess> callback, Response response, final TSuccess data) {
        if (null == callback) {
            return;
        }
        callback.onResponse(response.request(), response, Either.<TSuccess, ApiException>right(data));
    }

    private <TResponse> TResponse parseResponseBody(final ResponseBody body, final Class<TResponse> clazz) throws IOException {
        if (null == body) {
            return null;
        }

        // if expected return type is okhttp ResponseBody, return a readable copy of it (instead of trying Gson)
        if (clazz == ResponseBody.class) {
            // bytes() reads and consumes the original body, so a new ResponseBody with the same
            // content type is built from the buffered bytes for later reading.
            final byte[] bytes = body.bytes();
            if (bytes.length == 0) {
                // no body
                return null;
            }
            @SuppressWarnings("unchecked")
            final TResponse responseBody = (TResponse) ResponseBody.create(body.contentType(), bytes);
            //noinspection unchecked
            return responseBody;
        }

        final String bodyString = body.string();
        // Only a zero-length string counts as no body; whitespace still goes to the parser.
        if ("".equalsIgnoreCase(bodyString)) {
            // no body
            return null;
        }

        if (null != mBodyParser) {
            return mBodyParser.parseBody(bodyString, clazz);
        }

        // Force cast.
        try {
            // Without a parser the raw text is returned only when clazz can hold a String, such as
            // String itself; any other class yields an IOException.
            return clazz.cast(bodyString);
        } catch (ClassCastException e) {
            throw new IOException("Incompatible json structure against the specified class: " + clazz.getCanonicalName(), e);
        }
    }
}
