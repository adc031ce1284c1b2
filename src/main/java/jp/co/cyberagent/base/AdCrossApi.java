/*
 * Builds HTTP calls for a cross-promotion ad service. forAd and forAds create an AdCrossRequest
 * holding one ad id or a list of ids. Its chained setters collect optional device, user and
 * account keys, and build or buildBulk send the request back to the private buildAdCall or
 * buildBulkCall. Those methods put the ids into the URL path and the keys into query parameters.
 */
package jp.co.cyberagent.base;

import android.text.TextUtils;

import java.util.List;

import jp.co.cyberagent.base.api.ApiCall;
import jp.co.cyberagent.base.dto.AdCrossAd;
import jp.co.cyberagent.base.dto.AdCrossAdBulk;
import jp.co.cyberagent.base.dto.AdCrossFailureResponse;

@Deprecated
class AdCrossApi extends BaseApi {

    private AdCrossApi() {}

    public static AdCrossApi newInstance() {
        return new AdCrossApi();
    }

    @Override
    protected String domainIdentifier() {
        // The base class uses this as the first path segment when a server override is set.
        return "ads.example";
    }

    @Override
    protected String baseUrl(Base.Environment environment) {
        // Any environment other than PRODUCT, including null, resolves to the staging host.
        if (environment == Base.Environment.PRODUCT) {
            return "https://ads.example/";
        } else {
            return "https://stg.ads.example/";
        }
    }

    /**
     * The single ad id becomes a path segment under adc. os is always android_app, and du, amb and
     * dvc are null when no request is passed.
     */
    private ApiCall<AdCrossAd, AdCrossFailureResponse> buildAdCall(String ad, AdCrossRequest request) {
        return newCall(newRequest(newUri("adc").appendPath(ad)
                .appendQueryParameter("os", "android_app")
                .appendQueryParameter("du", request == null ? null : request.userKey)
                .appendQueryParameter("amb", request == null ? null : request.ambKey)
                .appendQueryParameter("dvc", request == null ? null : request.deviceKey).toString()),
                AdCrossAd.class, AdCrossFailureResponse.class);
    }

    private ApiCall<AdCrossAdBulk, AdCrossFailureResponse> buildBulkCall(List<String> ad, AdCrossRequest request) {
        // The ids are joined with commas into one path segment, so ["a","b"] produces bulk/a,b
        // before URI encoding.
        String adList = TextUtils.join(",", ad);
        return newCall(newRequest(newUri("bulk").appendPath(adList)
                .appendQueryParameter("os", "android_app")
                .appendQueryParameter("du", request == null ? null : request.userKey)
                .appendQueryParameter("amb", request == null ? null : request.ambKey)
                .appendQueryParameter("dvc", request == null ? null : request.deviceKey).toString()),
                AdCrossAdBulk.class, AdCrossFailureResponse.class);
    }

    public static AdCrossRequest forAd(String ad) {
        return new AdCrossRequest(AdCrossApi.newInstance(), ad);
    }

    public static AdCrossRequest forAds(List<String> ads) {
        return new AdCrossRequest(AdCrossApi.newInstance(), ads);
    }


    /**
     * Holds the data for one call. Only one of adId or adIds is set, depending on which factory
     * created it, and build uses adId while buildBulk uses adIds.
     */
    public static class AdCrossRequest {

        private final AdCrossApi api;
        private String adId;
        private String deviceKey;
        private String ambKey;
        private String userKey;
        private List<String> adIds;

        private AdCrossRequest(AdCrossApi api, String adId) {
            this.api = api;
            this.adId = adId;
        }

        private AdCrossRequest(AdCrossApi api, List<String> adIds) {
            this.api = api;
            this.adIds = adIds;
        }

        /**
         * Sent as the dvc query parameter. Returns this for chaining.
         */
        public AdCrossRequest parrotDeviceId(String deviceKey) {
            this.deviceKey = deviceKey;
            return this;
        }

        /**
         * Sent as the du query parameter.
         */
        public AdCrossRequest loginDekaUserId(String userKey) {
            this.userKey = userKey;
            return this;
        }

        /**
         * Sent as the amb query parameter.
         */
        public AdCrossRequest loginAmebaId(String ambKey) {
            this.ambKey = ambKey;
            return this;
        }

        public ApiCall<AdCrossAd, AdCrossFailureResponse> build() {
            return api.buildAdCall(adId, this);
        }

        public ApiCall<AdCrossAdBulk, AdCrossFailureResponse> buildBulk() {
            return api.buildBulkCall(adIds, this);
        }
    }
}
