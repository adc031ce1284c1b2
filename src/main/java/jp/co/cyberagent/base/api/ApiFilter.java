/*
 * Transforms a successful body into another type with access to the HTTP Response. create binds
 * one Response into a plain Filter, which FilteredAsync applies to the result.
 */
package jp.co.cyberagent.base.api;

import jp.co.cyberagent.base.async.Filter;

import okhttp3.Response;

public abstract class ApiFilter<TSuccess, TSuccessOut> {
    public final Filter<TSuccess, TSuccessOut> create(final Response response) {
        return new Filter<TSuccess, TSuccessOut>() {
            @Override
            public TSuccessOut filter(final TSuccess data) {
                return ApiFilter.this.filter(response, data);
            }
        };
    }

    protected abstract TSuccessOut filter(final Response response, final TSuccess data);
}
