/*
 * Holds ad request parameters and converts them into query-string pairs. AdRequestParams.Builder
 * fills the fields, and build stamps SDK, OS, locale, timezone and device values from the running
 * system. toMap then keeps only non-empty values under their wire names, and appendQuery adds each
 * pair to a Uri.Builder. Query parameter order follows HashMap iteration, so it is not fixed.
 */
package jp.co.cyberagent.glasgow;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p>
 * アドリクエストのパラメータを保持します。<br/>
 * {@link AdRequestCreator}を通して作成されます。
 * </p>
 * @see AdRequestCreator
 */
public class AdRequestParams {

    /**
     * 広告リクエストのプロトコル。
     */
    public enum Protocol {

        /** HTTP */
        HTTP("2"),
        /** HTTPS */
        HTTPS("3");

        /**
         * The string stored in the protocol field and sent as the protocol query value.
         */
        String val;

        private Protocol(String val) {
            this.val = val;
        }

        String getVal() {
            return val;
        }
    }

    /** 配信スポット */
    String adSpot;

    /** 広告枠のフォーマット */
    String format;

    /** 同時に取得したい広告の数 */
    int count = 1;

    /** 広告の取得開始位置 */
    int offset = 0;

    /** テストフラグ */
    boolean testFlag;

    /** オプトアウトフラグ */
    boolean optOut;

    /** オプションパラメータ */
    Map<String, String> options;

    /** 広告リクエストのプロトコル */
    String protocol;

    /** ipv4 */
    String ipv4;

    /** ipv6 */
    String ipv6;

    /** Network Reachability : network_reachability */
    String networkReachability;

    /** OS Name */
    String osName;

    /** OS Version  */
    String osVersion;

    /** OS Language */
    String osLang;

    /** OS Timezone */
    String osTimezone;

    /** Device Version */
    String deviceVersion;

    /** アプリケーションID */
    String appId;

    /** アプリケーションバージョン */
    String appVersion;

    /** SDK のバージョン */
    String sdkVersion;

    /** AdRequestParamsを作成するBuilder */
    static class Builder {

        /**
         * Every setter writes straight into this one instance, so build returns the same object
         * each time and later setter calls still change it.
         */
        private AdRequestParams instance;

        Builder(String adSpot) {
            instance = new AdRequestParams();
            instance.adSpot = adSpot;
        }

        Builder setFormat(String format) {
            instance.format = format;
            return this;
        }

        Builder setCount(int count) {
            instance.count = count;
            return this;
        }

        Builder setOffset(int offset) {
            instance.offset = offset;
            return this;
        }

        Builder setTestFlag(boolean testFlag) {
            instance.testFlag = testFlag;
            return this;
        }

        Builder setOptOut(boolean optOut) {
            instance.optOut = optOut;
            return this;
        }

        /**
         * Creates the map on first use even if the pair is rejected; a null key or value is
         * dropped.
         */
        Builder addOption(String key, String value) {
            if (instance.options == null) {
                instance.options = new HashMap<String, String>();
            }
            if (key != null && value != null) {
                instance.options.put(key, value);
            }
            return this;
        }

        /**
         * putAll copies the given entries, so later changes to the caller's map do not reach these
         * options; a null map is ignored.
         */
        Builder addOptions(Map<String, String> options) {
            if (instance.options == null) {
                instance.options = new HashMap<String, String>();
            }
            if (options != null) {
                instance.options.putAll(options);
            }
            return this;
        }

        Builder setProtocol(Protocol protocol) {
            if (protocol == null) {
                return this;
            }
            instance.protocol = protocol.getVal();
            return this;
        }

        Builder setIpv4(String ipv4) {
            instance.ipv4 = ipv4;
            return this;
        }

        Builder setIpv6(String ipv6) {
            instance.ipv6 = ipv6;
            return this;
        }

        Builder setNetworkReachability(String nw) {
            instance.networkReachability = nw;
            return this;
        }

        Builder setAppId(String appId) {
            instance.appId = appId;
            return this;
        }

        Builder setAppVersion(String version) {
            instance.appVersion = version;
            return this;
        }

        AdRequestParams build() {
            // System values are read at build time and overwrite whatever was set before, on every
            // call.
            instance.sdkVersion = "2.2.0";
            instance.osName = "android";
            instance.osVersion = Build.VERSION.RELEASE;
            instance.osLang = Locale.getDefault().toString();
            instance.osTimezone = TimeZone.getDefault().getID();
            instance.deviceVersion = Build.MODEL;

            return instance;
        }
    }

    AdRequestParams() {
    }

    /**
     * パラメータを{@code Uri.Builder}に追加します。
     * @param builder
     */
    public void appendQuery(Uri.Builder builder) {
        appendQuery(builder, toMap());
    }

    /**
     * 空でないパラメータをMapに変換します。
     * @return パラメータ名と値のMap
     */
    public Map<String, String> toMap() {
        // Options go in first so that every named parameter below overrides an option with the
        // same key; e.g. option("count", "5") with count 1 yields count=1.
        Map<String, String> map = new HashMap<String, String>();

        if (options != null) {
            map.putAll(options);
        }

        putIfNotEmpty(map, "ad_spot", adSpot);
        putIfNotEmpty(map, "sdk_version", sdkVersion);
        putIfNotEmpty(map, "format", format);
        // Zero counts and offsets are omitted, so the default offset of 0 never appears while the
        // default count of 1 does.
        putIfNotEmpty(map, "count", count != 0 ? String.valueOf(count) : null);
        putIfNotEmpty(map, "offset", offset != 0 ? String.valueOf(offset) : null);
        // Booleans always become "true" or "false", which are never empty, so test_flag and optout
        // are always sent.
        putIfNotEmpty(map, "test_flag", String.valueOf(testFlag));
        putIfNotEmpty(map, "optout", String.valueOf(optOut));
        putIfNotEmpty(map, "protocol", protocol);
        putIfNotEmpty(map, "ipv4", ipv4);
        putIfNotEmpty(map, "ipv6", ipv6);
        putIfNotEmpty(map, "network_reachability", networkReachability);
        putIfNotEmpty(map, "os_name", osName);
        putIfNotEmpty(map, "os_version", osVersion);
        putIfNotEmpty(map, "os_lang", osLang);
        putIfNotEmpty(map, "os_timezone", osTimezone);
        putIfNotEmpty(map, "device_version", deviceVersion);
        putIfNotEmpty(map, "app_id", appId);
        putIfNotEmpty(map, "app_version", appVersion);

        return map;
    }

    private void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // TextUtils.isEmpty treats both null and the empty string as empty.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * appendQueryParameter encodes each key and value and appends rather than replaces, so a key
     * already on the base URI can appear twice.
     */
    private void appendQuery(Uri.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }
}
