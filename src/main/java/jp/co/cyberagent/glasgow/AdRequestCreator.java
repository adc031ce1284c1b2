/*
 * Fluent front end that collects ad request settings into an AdRequestParams.Builder. On create,
 * it pairs the built parameters with the ad endpoint URL in an AdRequest wrapped by an
 * AdRequestCall. Setters only record values; nothing is sent until create().get or get is called.
 * The ApiClient, JsonConverter and executor passed to the constructor are handed unchanged to
 * every AdRequestCall it creates.
 */
package jp.co.cyberagent.glasgow;

import java.util.Map;

import jp.co.cyberagent.glasgow.api.ApiClient;

/**
 * アドリクエスト{@link AdRequest}をビルドします。
 */
public class AdRequestCreator {

    private ApiClient apiClient;

    private JsonConverter jsonConverter;

    private AdRequestExecutor adRequestExecutor;

    private AdRequest.Builder adRequestBuilder;

    private AdRequestParams.Builder paramBuilder;

    /**
     * The ad spot is fixed at construction; all other parameters are optional and keep the
     * defaults of AdRequestParams.
     */
    AdRequestCreator(String adSpot, ApiClient apiClient, JsonConverter jsonConverter,
            AdRequestExecutor adRequestExecutor) {
        this.apiClient = apiClient;
        this.jsonConverter = jsonConverter;
        this.adRequestExecutor = adRequestExecutor;
        adRequestBuilder = new AdRequest.Builder();
        paramBuilder = new AdRequestParams.Builder(adSpot);

    }

    /**
     * @param format スポットに表示したい広告のフォーマット。<br/>
     *            複数指定する場合はカンマ区切り。<br/>
     */
    public AdRequestCreator format(String format) {
        paramBuilder.setFormat(format);
        return this;
    }

    /**
     * @param format スポットに表示したい広告のフォーマット。<br/>
     */
    public AdRequestCreator format(int format) {
        // Converts the value to its decimal string and stores it through the String overload,
        // replacing any earlier format.
        format(String.valueOf(format));
        return this;
    }

    /**
     * @param formats スポットに表示したい広告のフォーマット。<br/>
     *            カンマ区切りの文字列にして設定します。
     */
    public AdRequestCreator format(int[] formats) {
        // Joins the values with commas and drops the trailing one, e.g. {1, 3} gives "1,3"; an
        // empty array yields an empty string, which toMap then leaves out of the query.
        StringBuilder builder = new StringBuilder();
        for (int format : formats) {
            builder.append(format).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        format(builder.toString());
        return this;
    }

    /**
     * @param count 同時に取得したい広告の数。{@code default=1}
     */
    public AdRequestCreator count(int count) {
        paramBuilder.setCount(count);
        return this;
    }

    /**
     * @param offset 広告の取得開始位置。{@code default=0}
     */
    public AdRequestCreator offset(int offset) {
        paramBuilder.setOffset(offset);
        return this;
    }

    /**
     * @param key オプションキー。
     * @param value オプション値。
     */
    public AdRequestCreator option(String key, String value) {
        // Null keys or values are ignored; a key repeated later overwrites the earlier value.
        paramBuilder.addOption(key, value);
        return this;
    }

    /**
     * @param options オプションパラメータを含むMap。
     */
    public AdRequestCreator options(Map<String, String> options) {
        paramBuilder.addOptions(options);
        return this;
    }

    /**
     * @param protocol 広告リクエストのプロトコル。 HTTP or HTTPS in {@link AdRequestParams.Protocol}.
     */
    public AdRequestCreator protocol(AdRequestParams.Protocol protocol) {
        // A null protocol is ignored and leaves any earlier choice in place.
        paramBuilder.setProtocol(protocol);
        return this;
    }

    /** テストフラグを設定します */
    AdRequestCreator test(boolean testFlag) {
        // Package-private, like the setters below, so only code in this package can set these
        // fields.
        paramBuilder.setTestFlag(testFlag);
        return this;
    }

    /** オプトアウトフラグ */
    AdRequestCreator optOut(boolean optOut) {
        paramBuilder.setOptOut(optOut);
        return this;
    }

    /** ipv4 */
    AdRequestCreator ipv4(String ipv4) {
        paramBuilder.setIpv4(ipv4);
        return this;
    }

    /** ipv6 */
    AdRequestCreator ipv6(String ipv6) {
        paramBuilder.setIpv6(ipv6);
        return this;
    }

    /** network reachability */
    AdRequestCreator networkReachability(String networkReachability) {
        paramBuilder.setNetworkReachability(networkReachability);
        return this;
    }

    /** アプリケーションID */
    AdRequestCreator appId(String appId) {
        paramBuilder.setAppId(appId);
        return this;
    }

    /** アプリケーションバージョン */
    AdRequestCreator appVersion(String appVersion) {
        paramBuilder.setAppVersion(appVersion);
        return this;
    }

    /**
     * 作成された{@link AdRequestCall}を返します。
     * @return {@link AdRequestCall}
     */
    public AdRequestCall create() {
        // Both builders are reused, and paramBuilder.build returns the same params object each
        // time, so repeated create calls share and restamp one AdRequestParams; the query string
        // is fixed when each AdRequest is built.
        AdRequest request = adRequestBuilder.uri(Urls.BASE_URL + "/ad")
                .params(paramBuilder.build())
                .build();

        return new AdRequestCall(apiClient, jsonConverter, request, adRequestExecutor);
    }

    /**
     * 広告リクエストを送信します。
     * {@link #get(AdCallback)}は
     * <pre>
     * <code>
     * {@link #create()}.{@link AdRequestCall#get(AdCallback)}
     * </code>
     * </pre>
     * と同じです。
     * @param adCallback 広告配信後に結果が渡される{@link AdCallback}
     */
    public void get(AdCallback adCallback) {
        create().get(adCallback);
    }
}
