/*
 * Base for API clients. Subclasses supply baseUrl and domainIdentifier, build URLs with newUri and
 * requests with newRequest, and turn requests into ApiCall objects with newCall. Every call from
 * newCall runs on one shared OkHttpClient whose cookies live in the WebView cookie store, and gets
 * the shared JSON parser.
 */
package jp.co.cyberagent.base.api;

import android.net.Uri;

import jp.co.cyberagent.base.dto.ApiFailureResponse;
import jp.co.cyberagent.base.util.BLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base class to access apis.
 */
public abstract class BaseApi implements ApiEndpoint {

    private static final BodyParser GSON_PARSER = new GsonBodyParser();
    private static final String TAG = BaseApi.class.getSimpleName();
    /**
     * Created on the first okHttpClient call, then reused by all subclasses.
     */
    private static OkHttpClient mInstance = null;

    protected BaseApi() {
        super();
    }

    protected static OkHttpClient okHttpClient() {
        if (mInstance == null) {
            // WebViewCookieJar lets these requests and WebView pages see the same cookies.
            mInstance = new OkHttpClient.Builder()
                    .cookieJar(new WebViewCookieJar())
                    .build();
        }
        return mInstance;
    }

    protected abstract String domainIdentifier();

    /**
     * @param req          prepared request to be call
     * @param successClass return value body class on success, if failed it causes an exception.
     * @param failureClass return value body class for failure
     * @return http call client
     */
    protected <TSuccess, TFailure extends ApiFailureResponse> ApiCall<TSuccess, TFailure> newCall(
            Request.Builder req, Class<TSuccess> successClass, Class<TFailure> failureClass) {
        final Request request = req.build();
        BLog.d(TAG, "call new request=%s", request);
        return new ApiCall<TSuccess, TFailure>(okHttpClient().newCall(request), successClass, failureClass, domainIdentifier())
                .setResponseParser(GSON_PARSER);
    }

    protected Request.Builder newRequest(String url) {
        return new Request.Builder().url(url);
    }

    protected UriBuilder newUri(String path) {
        return new UriBuilder(baseUrl()).appendPath(path);
    }

    protected static String toHeaderValue(String value) {
        return null == value ? "" : value;
    }

    public static class UriBuilder {
        private Uri.Builder builder;

        private UriBuilder(String baseUri) {
            // Only BaseApi can create a UriBuilder, and it starts from baseUrl.
            builder = Uri.parse(baseUri).buildUpon();
        }

        public UriBuilder appendPath(String path) {
            if (null != path) {
                // appendEncodedPath keeps the path as given, so the caller must encode special
                // characters; a null path is ignored.
                builder = builder.appendEncodedPath(path);
            }
            return this;
        }

        public UriBuilder appendQueryParameter(String key, String value) {
            // A null value drops the parameter: appendQueryParameter("page", null) leaves the URL
            // unchanged.
            if (null != value) {
                builder = builder.appendQueryParameter(key, value);
            }
            return this;
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
