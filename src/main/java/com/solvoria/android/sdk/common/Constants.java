/*
 * Reads server URLs and a client ID from the solvoria bundle once, at class load. Endpoint URLs
 * are derived by appending paths, and cookie domains by taking each URL's host; the timeout values
 * are fixed.
 */
package com.solvoria.android.sdk.common;

import com.solvoria.android.sdk.common.util.ResourceBundles;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * SDK内部の定数。サーバのURLはsolvoria.propertiesの設定から読む(README参照)。
 * ドメインは各URLのホスト部分。
 */
public final class Constants {

    /**
     * Static fields initialize in textual order, so this must stay above every field that reads
     * it.
     */
    private static final ResourceBundle SERVERS = ResourceBundleRegistry.getBundle("solvoria");

    /** 認可(D-Auth)サーバ。 */
    public static final String DAUTH_SERVER_URL = ResourceBundles.getString(SERVERS, "DAUTH_SERVER_URL");

    /** OAuth(API)サーバ。 */
    public static final String OAUTH_SERVER_URL = ResourceBundles.getString(SERVERS, "OAUTH_SERVER_URL");

    /** ログイン画面・ログアウトを提供するフロントエンド。 */
    public static final String FRONTEND_SERVER_URL = ResourceBundles.getString(SERVERS, "FRONTEND_SERVER_URL");

    /** ブラウザSSO(D-SSO)サーバ。 */
    public static final String DSSO_SERVER_URL = ResourceBundles.getString(SERVERS, "DSSO_SERVER_URL");

    public static final String DSSO_CLIENT_ID = ResourceBundles.getString(SERVERS, "DSSO_CLIENT_ID");

    public static final String AMEBA_REGISTER_URL = ResourceBundles.getString(SERVERS, "AMEBA_REGISTER_URL");

    /**
     * Suffixes are appended directly, so the configured URL must end with '/': 'base/' gives
     * 'base/complete'.
     */
    public static final String AMEBA_REGISTER_COMPLETE_URL = AMEBA_REGISTER_URL + "complete";

    public static final String AMEBA_REGISTER_MAIL_INPUT_COMPLETE_URL = AMEBA_REGISTER_URL + "mail/complete";

    public static final String AMEBA_ACCOUNTS_REGISTER_URL = ResourceBundles.getString(SERVERS, "AMEBA_ACCOUNTS_REGISTER_URL");

    public static final String AMEBA_ACCOUNTS_REGISTER_COMPLETE_URL = AMEBA_ACCOUNTS_REGISTER_URL + "complete";

    public static final String PASSWORD_RESET_LINK_SENDER_URL = FRONTEND_SERVER_URL + "password/reset";

    /**
     * Computed during class load; a URL that URI.create rejects throws here, and the class then
     * fails to initialize.
     */
    public static final String DAUTH_SERVER_DOMAIN = host(DAUTH_SERVER_URL);

    public static final String USER_AMEBA_DOMAIN = DAUTH_SERVER_DOMAIN;

    public static final String DSSO_DOMAIN = host(DSSO_SERVER_URL);

    public static final String AMEBA_DOMAIN = host(AMEBA_REGISTER_URL);

    public static final String AMEBA_ACCOUNTS_DOMAIN = host(AMEBA_ACCOUNTS_REGISTER_URL);

    public static final String BID_COOKIE_DOMAIN = AMEBA_DOMAIN;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> P_COOKIE_DOMAIN_LIST = Arrays.asList(AMEBA_DOMAIN, DAUTH_SERVER_DOMAIN);

    /** SSOチケットを運ぶcookieの名前。 */
    public static final String TICKET_COOKIE_NAME = "sso_ticket";

    /**
     * The timeouts and the refresh interval are kept as decimal strings, not ints.
     */
    public static final String DEFAULT_CONNECTION_TIMEOUT = "30000";

    public static final String DEFAULT_SOCKET_TIMEOUT = "30000";

    public static final String DEFAULT_API_TIMEOUT = "60000";

    public static final String DEFAULT_REFRESH_INTERVAL = "3600000";

    private Constants() {
    }

    /**
     * getHost returns null for a URL without a host part, such as a relative one.
     */
    private static String host(String url) {
        return URI.create(url).getHost();
    }
}
