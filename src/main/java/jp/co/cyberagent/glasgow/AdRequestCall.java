/*
 * Sends an ad request and the tracking requests for the returned ads through ApiClient, and turns
 * HTTP results into AdCallback calls. get hands executeAdRequest to the AdRequestExecutor. A 200
 * body is parsed by JsonConverter into AdResponse and wrapped as AdCompatible items, while any
 * failure reaches the callback as an exception and also posts the request parameters as an error
 * report. The impression, in-view and click methods each send a GET to the URL carried by the ad
 * content, and the first two use flags on that content to avoid sending twice.
 */
package jp.co.cyberagent.glasgow;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.base.BaseApiException;
import jp.co.cyberagent.glasgow.api.ApiCallback;
import jp.co.cyberagent.glasgow.api.ApiClient;
import jp.co.cyberagent.glasgow.model.AdCompatible;
import jp.co.cyberagent.glasgow.model.AdContent;
import jp.co.cyberagent.glasgow.model.ClickCountable;
import jp.co.cyberagent.glasgow.model.ImpCountable;
import jp.co.cyberagent.glasgow.model.InViewCountable;

/**
 * <p>
 * アドリクエストを実行する為の情報を保持します。<br/>
 * </p>
 * @see AdRequestCreator
 */
public class AdRequestCall {

    private static final String PARAM_RESPONSE_TYPE = "response_type";

    private static final String TAG = "Glasgow";

    private final AdRequest request;

    private final ApiClient apiClient;

    private final JsonConverter jsonConverter;

    private final AdRequestExecutor executor;

    /**
     * Value appended as response_type to click URLs; JSON is the only constant defined.
     */
    private enum ResponseType {

        JSON(2);

        private int type;

        ResponseType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    AdRequestCall(ApiClient apiClient, JsonConverter jsonConverter, AdRequest request,
            AdRequestExecutor adRequestExecutor) {
        this.apiClient = apiClient;
        this.jsonConverter = jsonConverter;
        this.request = request;
        this.executor = adRequestExecutor;
    }

    public AdRequest request() {
        return request;
    }

    /**
     * Hands the request to the executor; AdRequestExecutor runs it immediately on the calling
     * thread, so when the callback fires depends only on ApiClient.
     */
    public void get(final AdCallback callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                executeAdRequest(request, callback);
            }
        });
    }

    /** 広告配信 */
    void executeAdRequest(final AdRequest request, final AdCallback adCallback) {
        apiClient.get(request.urlString(), new ApiCallback() {

            @Override
            public void onFailure(Exception e) {
                GGLog.e(TAG, "getAds.error -> %s", e.getMessage());
                callbackError(request, adCallback, e);
            }

            @Override
            public void onCallback(int statusCode, String body) {
                // Any status other than 200 becomes a BaseApiException carrying the status and
                // body, so callers can tell server errors apart from the transport failures passed
                // to onFailure.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    GGLog.e(TAG, "getAds.error -> %s", body);
                    callbackError(request, adCallback, new BaseApiException(statusCode, body));
                    return;
                }
                try {
                    GGLog.i(TAG, "getAds.complete -> %s", body);
                    // A parse failure surfaces as IOException and is routed to the same error path
                    // as network errors.
                    AdResponse adResponse = (AdResponse) jsonConverter.fromJson(body, AdResponse.class);
                    callbackSuccess(request, adCallback, adResponse);
                } catch (IOException e) {
                    GGLog.e(TAG, "getAds.error -> %s", e.getMessage());
                    callbackError(request, adCallback, e);
                }
            }
        });
    }

    /** インプレッションリクエスト */
    void executeImpRequest(final ImpCountable adContent) {
        String impUrl = adContent.getImpUrl();

        if (TextUtils.isEmpty(impUrl)) {
            GGLog.e(TAG, "sendImpression.error -> %s", "impUrl is null");
            return;
        }

        // Already sent: skip, so repeated calls for the same content do not resend.
        if (adContent.isImpSent()) {
            GGLog.i(TAG, " sendImpression -> %s", "this adContent is already impression sent. ");
            return;
        }

        // Marked sent before the request so that calls made while it is in flight are skipped; the
        // flag is cleared only when onFailure reports an exception, and a non-200 reply leaves it
        // set.
        adContent.setIsImpSent(true);
        apiClient.get(impUrl, new ApiCallback() {

            @Override
            public void onFailure(Exception e) {
                GGLog.e(TAG, "sendImpression.error -> ", e);
                adContent.setIsImpSent(false);
            }

            @Override
            public void onCallback(int statusCode, String body) {
                // A null body is treated like a non-200 status and is only logged.
                if (body == null || statusCode != HttpURLConnection.HTTP_OK) {
                    String msg = (body == null) ? "response.null" : body;
                    GGLog.e(TAG, " sendImpression.error -> %s", msg);
                    return;
                }
                adContent.setIsImpSent(true);
                GGLog.i(TAG, " sendImpression.complete -> status:%d", statusCode);
            }
        });
    }

    /** in-viewリクエスト */
    void executeInViewRequest(final InViewCountable adContent) {

        String inViewUrl = adContent.getInViewUrl();
        if (TextUtils.isEmpty(inViewUrl)) {
            GGLog.e(TAG, "sendInView.error -> %s", "inViewUrl is null");
            return;
        }
        if (adContent.isInViewSent()) {
            GGLog.i(TAG, " sendInView -> %s", "this adContent is already in-view sent. ");
            return;
        }

        // Same guard as impressions: the flag is set before sending and cleared only in onFailure.
        adContent.setIsInViewSent(true);
        apiClient.get(inViewUrl, new ApiCallback() {

            @Override
            public void onFailure(Exception e) {
                GGLog.e(TAG, "sendInView.error -> ", e);
                adContent.setIsInViewSent(false);
            }

            @Override
            public void onCallback(int statusCode, String body) {
                if (body == null || statusCode != HttpURLConnection.HTTP_OK) {
                    GGLog.e(TAG, " sendInView.error -> %s", body == null ? "response.null" : body);
                    return;
                }
                adContent.setIsInViewSent(true);
                GGLog.i(TAG, " sendInView.complete -> status:%d", statusCode); 
            }
        });
    }

    /** クリックリクエスト */
    void executeClickRequest(final ClickCountable countable) {
        String clickUrl = countable.getClickUrl();
        if (TextUtils.isEmpty(clickUrl)) {
            GGLog.e(TAG, "sendClick.error -> %s", "clickUrl is null");
            return;
        }

        // Rebuilds the click URL with response_type taken from ResponseType.JSON appended; click
        // requests have no sent flag, so each call sends again.
        Uri.Builder builder = Uri.parse(clickUrl).buildUpon();
        // response_type 2固定
        builder.appendQueryParameter(PARAM_RESPONSE_TYPE, String.valueOf(ResponseType.JSON.getType()));
        String url = builder.build().toString();

        // Click failures and non-200 replies are only logged; nothing is reported back to the
        // caller.
        apiClient.get(url, new ApiCallback() {

            @Override
            public void onFailure(Exception e) {
                GGLog.e(TAG, "sendClick.error -> ", e);
            }

            @Override
            public void onCallback(int statusCode, String body) {
                if (body == null || statusCode != HttpURLConnection.HTTP_OK) {
                    GGLog.e(TAG, " sendClick.error -> %s", body == null ? "response.null" : body);
                    return;
                }
                GGLog.i(TAG, " sendClick.complete -> status:%d", statusCode);
            }
        });
    }

    /** 広告配信成功時のCallback実行*/
    private void callbackSuccess(AdRequest request, AdCallback callback, AdResponse response) {
        // Success may still pass null ads, with error also null, when the parsed response or its
        // ads field is null.
        callback.onCallback(toAdCompatibleList(response), null);
    }

    /** 広告配信失敗時のCallback実行 */
    private void callbackError(AdRequest request, AdCallback callback, Exception error) {
        // The caller is notified before the error report is posted, so the report's outcome never
        // affects the callback.
        callback.onCallback(null, error);
        postErrorReport(request.params());
        GGLog.e(TAG, "getAds.error -> ", error);
    }

    /** エラーレポートのpost */
    private void postErrorReport(AdRequestParams params) {
        String json;
        try {
            // The request parameters, not the URL, are serialized as the report body; if
            // serialization fails, no report is sent.
            json = jsonConverter.toJson(params);
        } catch (IOException e) {
            GGLog.e(TAG, "postErrReport.error -> ", e);
            return;
        }
        String errReportUrl = Urls.ERR_REPORT_URL + "/report";
        // Report results are only logged; a failed report is not retried.
        apiClient.post(errReportUrl, json, new ApiCallback() {

            @Override
            public void onFailure(Exception e) {
                GGLog.e(TAG, "postErrReport.Failure -> ", e);
            }

            @Override
            public void onCallback(int statusCode, String responseBody) {
                if (responseBody == null || statusCode != HttpURLConnection.HTTP_OK) {
                    String message = "Failed to resolve status; response == null || statusCode != 200";
                    GGLog.e(TAG, "postErrReport.error -> %s", message);
                    return;
                }
            }
        });
    }

    private static List<AdCompatible> toAdCompatibleList(AdResponse response) {
        // Distinguishes missing data (null) from an empty ad list (an immutable empty list);
        // otherwise each AdContent is wrapped in order.
        if (response == null || response.ads == null) {
            return null;
        }
        List<AdContent> ads = response.ads;
        if (ads.isEmpty()) {
            return Collections.emptyList();
        }
        List<AdCompatible> list = new ArrayList<AdCompatible>();
        for (AdContent ad : ads) {
            list.add(toAdCompatible(ad));
        }
        return list;
    }

    /**
     * Wraps the content in an AdCompatible that always reports itself as an advertisement.
     */
    private static AdCompatible toAdCompatible(final AdContent adContent) {
        return new AdCompatible() {

            @Override
            public boolean isAdvertisement() {
                return true;
            }

            @Override
            public AdContent getAdvertisement() {
                return adContent;
            }
        };
    }
}
