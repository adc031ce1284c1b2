/*
 * Immutable snapshot of one ad request: the constructor copies the Builder's base URI, parameters,
 * method and body, then appends every non-empty parameter as a query string to produce the final
 * URI. AdRequestCreator fills the Builder, and AdRequestCall reads uri, params and urlString when
 * sending and reporting errors.
 */
package jp.co.cyberagent.glasgow;

import android.net.Uri;

/**
 * <p>
 * アドリクエストを行う為のデータを保持します。
 * </p>
 * @see Builder
 */
public class AdRequest {

    private final Uri baseUri;

    private final AdRequestParams params;

    private final Uri uri;

    private String urlString;

    private final String method;

    private final String body;

    AdRequest(Builder builder) {
        baseUri = builder.uri;
        params = builder.params;
        method = builder.method;
        body = builder.body;

        // Both builder.uri and params must be set before build(); a null in either throws
        // NullPointerException here.
        Uri.Builder uriBuilder = builder.uri.buildUpon();
        params.appendQuery(uriBuilder);
        uri = uriBuilder.build();
    }

    /**
     * @return パラメータを付加したURL
     */
    public Uri uri() {
        return uri;
    }

    public String urlString() {
        // Lazily cached string form of uri, computed once on the first call.
        if (urlString == null) {
            urlString = uri().toString();
        }
        return urlString;
    }

    public AdRequestParams params() {
        return params;
    }

    public String method() {
        return method;
    }

    public String body() {
        return body;
    }

    /**
     * AdRequestを作成するBuilder
     */
    static class Builder {

        private Uri uri;

        private AdRequestParams params;

        /**
         * Defaults to GET when method is never set.
         */
        private String method = "GET";

        private String body;

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = Uri.parse(uri);
            return this;
        }

        public Builder params(AdRequestParams params) {
            this.params = params;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

    }
}
