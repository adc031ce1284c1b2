/*
 * Builds and recognizes the URLs used by the auth flow, from Constants and Config values plus the
 * Solvoria instance's client id and scope. Builder methods assemble authorize, SSO, bridge,
 * registration, connect, logout and reauth addresses. Predicates classify a loaded URL by string
 * prefix, and the registration predicates also check for the form-id marker that the matching
 * builder adds. Provider ids 1 to 7 map to the same provider names in buildQueryString and
 * getConnectAddUrl; any other id adds no provider.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solvoria.android.sdk.common.util.UrlParams;
import com.solvoria.android.sdk.common.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * AuthUrls
 * 
 */
final class AuthUrls {

    /**
     * This URL is used, URL-encoded, as the callback inside getLogoutUrl.
     */
    protected static final String logoutSuccessUrl = Constants.FRONTEND_SERVER_URL
            + "api/native/logout_success";

    /**
     * getLoginUrl
     * 
     * @param context Context
     * @param providerId provider ID
     * @param extraParams 追加パラメータ
     * @return url String
     */
    public static String getLoginUrl(Context context, int providerId, Map<String, String> extraParams) {
        // All three branches build the same URL except one case: SSO is enabled, the official app
        // is not installed but is available. Then "type=sso_app" is added, writing into the
        // caller's map when one is given.
        if (Config.SSO_ENABLE && !OfficialAppVerifier.isOfficialAppInstalled(context)) {
            if (OfficialAppVerifier.isOfficialAppAvailable(context)) {
                if (extraParams == null) {
                    extraParams = new HashMap<String, String>();
                }
                extraParams.put("type", "sso_app");
                return buildAuthorizeUrl(providerId, extraParams);
            }
            return buildAuthorizeUrl(providerId, extraParams);
        }
        return buildAuthorizeUrl(providerId, extraParams);
    }

    public static String buildAuthorizeUrl(int providerId, Map<String, String> extraParams) {
        // The query from buildQueryString is appended after "?". For example, provider 5 with no
        // extras gives the authorize base with client_id, scope, response_type=token and
        // provider_id=google.
        return getAuthorizeBaseUrl() + "?" + buildQueryString(providerId, extraParams);
    }

    /**
     * ログインなしのauthorize フォーム取得用URL
     * 
     * @return String url
     */
    public static String getAuthorizeUrlWithoutLogin() {
        // No provider is set, and login=false is appended after the generated query.
        return getAuthorizeBaseUrl() + "?"
                + buildQueryString(0, null)
                + "&login=false";
    }

    /**
     * getUserCheckUrl
     * 
     * @return url String
     */
    public static String getUserCheckUrl() {
        Solvoria solvoria = Solvoria.getInstance();
        return Constants.DAUTH_SERVER_URL + "user/check"
                + "?client_id=" + solvoria.getClientId()
                + "&scope=" + solvoria.getScope();
    }

    public static String getAuthorizeBaseUrl() {
        // A non-empty Config.AUTHORIZE_URL overrides the default DAUTH_SERVER_URL plus
        // "authorize".
        String url = Config.AUTHORIZE_URL;
        if (TextUtils.isEmpty(url)) {
            url = Constants.DAUTH_SERVER_URL + "authorize";
        }
        return url;
    }

    /**
     * SSOアプリのログイン・初期画面へのURLを取得する
     * 
     * @param callbackUrl コールバックURL
     * @return SSOのトップ画面 ＋ クェリパラメータが設定されたURL
     */
    public static String getSsoTopUrl(String callbackUrl) {
        String encodedCallbackUrl = UrlUtil.urlEncode(callbackUrl, "UTF-8");

        StringBuilder builder = new StringBuilder();
        builder.append(Constants.DSSO_SERVER_URL);
        builder.append("sso/top");

        // not null
        if (encodedCallbackUrl != null) {
            builder.append("?");
            // callback
            builder.append("callback=");
            builder.append(encodedCallbackUrl);
        }
        return builder.toString();
    }

    public static String getBridgeUrl(String code) {
        Solvoria solvoria = Solvoria.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.DAUTH_SERVER_URL);
        builder.append("bridge");
        // A null code returns the bare bridge URL. Otherwise hand_stamp and callback_client are
        // appended as given, and only the callback is encoded.
        if (code != null) {
            builder.append("?");
            // hand_stamp
            builder.append("hand_stamp=");
            builder.append(code);
            builder.append("&");
            // client_id
            builder.append("client_id=");
            builder.append(Constants.DSSO_CLIENT_ID);
            builder.append("&");
            // callback_client
            builder.append("callback_client=");
            builder.append(solvoria.getClientId());
            builder.append("&");

            // callback
            builder.append("callback=");
            builder.append(UrlUtil.urlEncode(Config.REDIRECT_URL, "UTF-8"));
        }
        return builder.toString();
    }

    public static boolean isSsoLoginUrl(String url) {
        return url.startsWith(Constants.DSSO_SERVER_URL + "sso/login");
    }

    public static boolean isSsoChangeUserUrl(String url) {
        return url.startsWith(Constants.DSSO_SERVER_URL + "sso/change/user");
    }

    public static boolean isChangeUserUrl(String url) {
        // The URL matches when it starts with the path under either the OAuth or the DAUTH server.
        return url.startsWith(Constants.OAUTH_SERVER_URL + "sso/change/user")
                || url.startsWith(Constants.DAUTH_SERVER_URL + "sso/change/user");
    }

    static String getAuthorizeUrl() {
        return getAuthorizeBaseUrl() + "?" + buildQueryString(0, null);
    }

    public static boolean isSsoDownloadUrl(String url) {
        return url.startsWith(Constants.OAUTH_SERVER_URL + "sso/download")
                || url.startsWith(Constants.DAUTH_SERVER_URL + "sso/download");
    }

    /**
     * Parameters are put in order: client_id, scope, optional redirect_uri, response_type=token,
     * provider_id. extraParams come last through putAll, so an extra entry with any of these keys
     * replaces it. The map is a HashMap, so parameter order in the query is not fixed.
     */
    public static String buildQueryString(int providerId, Map<String, String> extraParams) {
        Solvoria solvoria = Solvoria.getInstance();

        Map<String, String> map = new HashMap<String, String>();

        // client ID
        map.put("client_id", solvoria.getClientId());

        // scope
        map.put("scope", solvoria.getScope());

        // redirect
        if (Config.SET_REDIRECT_URL && !TextUtils.isEmpty(Config.REDIRECT_URL)) {
            map.put("redirect_uri", Config.REDIRECT_URL);
        }

        // response-type
        map.put("response_type", "token");

        switch (providerId) {
            case 1:
                map.put("provider_id", "ameba");
                break;
            case 2:
                map.put("provider_id", "facebook");
                break;
            case 3:
                map.put("provider_id", "twitter");
                break;
            case 4:
                map.put("provider_id", "mixi");
                break;
            case 5:
                map.put("provider_id", "google");
                break;
            case 6:
                map.put("provider_id", "yahoo");
                break;
            case 7:
                map.put("provider_id", "rakuten");
                break;
            default:
                break;
        }

        // extra parameter
        if (null != extraParams && !extraParams.isEmpty()) {
            // A null or empty extraParams map leaves the query with the standard parameters only.
            map.putAll(extraParams);
        }

        return UrlUtil.convertMapToQueryString(map, "UTF-8");
    }

    public static boolean isRegisterUrl(String url) {
        if (url.startsWith(Constants.AMEBA_REGISTER_URL)) {
            // URLs carrying the frmid marker that getRegisterUrl adds are not counted, so a page
            // built by this class is not caught again.
            if (!url.contains("frmid=3419")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccountsRegisterUrl(String url) {
        if (url.startsWith(Constants.AMEBA_ACCOUNTS_REGISTER_URL)) {
            Uri uri = Uri.parse(url);

            // URLのpathが不正な時はfalseを返す
            if (!uri.getPath().equals(Uri.parse(Constants.AMEBA_ACCOUNTS_REGISTER_URL).getPath())) {
                return false;
            }

            // The marker is the one getAccountsRegisterUrl adds, so its own output is not classed
            // as an accounts-register URL.
            if (!url.contains("frmid=am-deka-sdk-android")) {
                return true;
            }
        }
        return false;
    }

    public static String getRegisterUrl() {
        StringBuffer buffer = new StringBuffer(Constants.AMEBA_REGISTER_URL);

        // form ID
        buffer.append("?frmid=3419");
        // version
        buffer.append("&v=android-");
        buffer.append(UrlUtil.urlEncode(Solvoria.getSdkVersion(), "UTF-8"));

        // from app ID
        String ameapi = getAppScheme();
        buffer.append("&ex2=").append(ameapi);

        return buffer.toString();
    }

    public static String getAccountsRegisterUrl(String url) {
        StringBuffer buffer = new StringBuffer(Constants.AMEBA_ACCOUNTS_REGISTER_URL);

        // form-id
        buffer.append("?frmid=am-deka-sdk-android");

        // version
        buffer.append("&v=android-");
        buffer.append(UrlUtil.urlEncode(Solvoria.getSdkVersion(), "UTF-8"));

        // from app ID&Scheme
        buffer.append("&app_scheme=").append(getAppScheme());

        // 渡されたURLのパラメータを引き継ぐ
        Map<String, String> map = UrlParams.getAllParams(url);
        // A URL without query parameters yields only the fixed form-id, version and app_scheme
        // parameters.
        if (map != null && 0 != map.size()) {
            // state
            buffer.append("&state=").append(map.get("state"));
            // registration_type
            buffer.append("&registration_type=").append(map.get("registration_type"));

            String callback = map.get("callback");
            String encodedCallback = callback;
            // The callback is encoded only when it holds a literal "/"; a value with no slash,
            // such as one already encoded, is passed through unchanged.
            if (callback != null && callback.contains("/")) {
                encodedCallback = UrlUtil.urlEncode(callback, "UTF-8");
            }
            buffer.append("&callback=").append(encodedCallback);

            // client-id
            buffer.append("&client_id=").append(map.get("client_id"));
        }
        return buffer.toString();
    }

    public static String getAppScheme() {
        String appId = Config.APP_ID;
        String schemeSuffix = Config.SCHEME_SUFFIX;
        // Both Config values are required; if either is null an IllegalStateException is thrown,
        // which propagates out of both registration URL builders.
        if (appId == null || schemeSuffix == null) {
            throw new IllegalStateException(
                    "cant find in APP_ID or SCHEME_SUFFIX in solvoria.properties.");
        }

        // The scheme is the fixed prefix followed by APP_ID and then SCHEME_SUFFIX, with no
        // separator.
        return new StringBuffer("amb").append(appId).append(schemeSuffix).toString();
    }

    public static boolean isRegisterCompleteUrl(String url) {
        return url.startsWith(Constants.AMEBA_REGISTER_COMPLETE_URL);
    }

    public static boolean isAccountsRegisterCompleteUrl(String url) {
        return url.startsWith(Constants.AMEBA_ACCOUNTS_REGISTER_COMPLETE_URL);
    }

    public static boolean isRegisterMailUrl(String url) {
        return url.startsWith("mailto:registsp-3419-amb");
    }

    public static boolean isRedirectUrl(String url) {
        return url.startsWith(Config.REDIRECT_URL);
    }

    public static boolean isCallbackUrl(String url) {
        return url.startsWith(Config.CALLBACK_URL);
    }

    public static boolean isConnectCallbackUrl(String url) {
        return url.startsWith(Config.CONNECT_CALLBACK_URL);
    }

    public static boolean isInitialUrl(String url) {
        return url.startsWith(Constants.FRONTEND_SERVER_URL + "#initial");
    }

    public static String getRegisterCallbackUrl() {
        // CALLBACK_URL is appended without encoding, after the "#register" fragment marker.
        return Constants.FRONTEND_SERVER_URL + "#register" + "?callback=" + Config.CALLBACK_URL;
    }

    public static String getConnectAddUrl(Solvoria solvoria, int providerId) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.DAUTH_SERVER_URL);
        builder.append("connect/add/");

        // providerId
        switch (providerId) {
            case 1:
                builder.append("ameba");
                break;
            case 2:
                builder.append("facebook");
                break;
            case 3:
                builder.append("twitter");
                break;
            case 4:
                builder.append("mixi");
                break;
            case 5:
                builder.append("google");
                break;
            case 6:
                builder.append("yahoo");
                break;
            case 7:
                builder.append("rakuten");
                break;
            default:
                break;
        }
        builder.append("/");
        // client-key
        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            builder.append(URLEncoder.encode(solvoria.getClientId(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return builder.toString();
    }

    static boolean isAmebaCallbackUrl(String url) {
        // The frontend URL is switched from http: to https: before the prefix test, so the
        // callback matches only over https.
        return url.startsWith(Constants.FRONTEND_SERVER_URL.replace("http:", "https:") + "oauth/ameba/callback");
    }

    static String getLogoutUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Constants.FRONTEND_SERVER_URL).append("logout");
        try {
            // logoutSuccessUrl is encoded so it survives as a single callback parameter.
            buffer.append("?callback=")
                    .append(URLEncoder.encode(logoutSuccessUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        return buffer.toString();
    }

    static String getReauthUrl() {
        Solvoria solvoria = Solvoria.getInstance();
        // The client id and REAUTH_REDIRECT_URL are appended without encoding, and
        // isReauthRedirectUrl recognizes the return to that redirect.
        return Constants.DAUTH_SERVER_URL + "reauth"
                + "?client_id=" + solvoria.getClientId()
                + "&redirect_uri=" + Config.REAUTH_REDIRECT_URL;
    }

    static boolean isReauthRedirectUrl(String url) {
        return url.startsWith(Config.REAUTH_REDIRECT_URL);
    }
}
