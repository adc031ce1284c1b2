/*
 * Reads the SDK settings once, when the class is first used, from the resource bundle held in
 * CONFIG_RESOURCE, and exposes each one as a public static field. Fields are set in source order,
 * so the static blocks that fall back to REDIRECT_URL only see a value because REDIRECT_URL's
 * block runs before them. Boolean settings go through Boolean.parseBoolean, which yields true only
 * for "true" in any letter case, so a null value or a value like "yes" reads as false. Integer
 * settings go through Integer.parseInt, so a non-numeric value throws during class initialization
 * and leaves Config unusable.
 */
package com.solvoria.android.sdk.common;

import android.text.TextUtils;

import com.solvoria.android.sdk.common.util.ResourceBundles;

import java.util.ResourceBundle;

/**
 * amebameリソースから読み込む設定値。
 */
public final class Config {

    /**
     * Every field below is computed from this bundle, so it must be assigned first; moving it
     * below any of them would pass them a null bundle.
     */
    private static final ResourceBundle CONFIG_RESOURCE = ResourceBundleRegistry.getBundle("solvoria");

    /**
     * (必須)ODAuth2での認証時に必要なクライアントID。
     */
    public static final String CLIENT_ID = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "CLIENT_ID");

    /**
     * (必須)Ameba OAuthでの認可時に必要なスコープ情報。
     */
    public static final String SCOPE = ResourceBundles.getString(CONFIG_RESOURCE, "SCOPE");

    /**
     * (必須)Ameba OAuthでの認可時に必要なモード情報。
     */
    public static final String MODE = ResourceBundles.getString(CONFIG_RESOURCE, "MODE");

    /**
     * SSO(Single Sign On)を利用するかどうか。
     */
    public static final boolean SSO_ENABLE = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "SSO_ENABLE", "false"));

    /**
     * (必須)ODAuth2での認証時に使用するリダイレクトURL。
     */
    public static String REDIRECT_URL;
    static {
        final String value = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "REDIRECT_URL");
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the server URL; for
        // example, with an empty REDIRECT_URL entry the value becomes Constants.OAUTH_SERVER_URL
        // followed by "login_success".
        if (TextUtils.isEmpty(value)) {
            REDIRECT_URL = Constants.OAUTH_SERVER_URL + "login_success";
        } else {
            REDIRECT_URL = value;
        }
    }

    /**
     * (必要に応じて)OAuthでの認可後に遷移するWebサイトでSSO(Single Sign On)を行うかどうか。
     */
    public static final boolean BROWSER_SSO_ENABLE = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "BROWSER_SSO_ENABLE", "true"));

    /**
     * (SSOを利用する場合に必須)ODAuth2での端末間SSO場合に、SSOを識別するためID。
     */
    public static final String APP_ID = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "APP_ID");

    /**
     * (SSOを利用する場合に必須)SSOを利用するアプリを端末上から検索するためのURI Schemeのサフィックス。
     */
    public static final String SCHEME_SUFFIX = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "SCHEME_SUFFIX");

    /**
     * (SSOを利用する場合でオリジンとなる場合に必須)SSO実行時に、SSO認可先・認可元のどちらなるか。
     */
    public static final boolean HOME_APP = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "HOME_APP", "false"));

    /**
     * ユーザーエージェント。
     */
    public static final String USER_AGENT = ResourceBundles.getString(CONFIG_RESOURCE, "USER_AGENT");

    /**
     * (SSOを利用する場合でオリジンとなる場合に必須)SSO実行時に、SSOを識別するためのスキーム名を変更する。
     */
    public static final String SCHEME_START_APP = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "SCHEME_START_APP");

    /**
     * アクセストークンのリフレッシュを行うかどうか。
     */
    public static final boolean AUTO_REFRESH = Boolean.parseBoolean(ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "AUTO_REFRESH"));

    /**
     * ODAuth2で問題が発生したときに表示されるダイアログを表示するか否か。
     */
    public static final boolean AUTH_DISPLAY_VISIBLE = Boolean.parseBoolean(ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "AUTH_DISPLAY_VISIBLE"));

    /**
     * ODAuth2で問題が発生したときに表示されるダイアログを表示するか否か(GET以外)。
     */
    public static final boolean AUTH_DISPLAY_VISIBLE_EXCEPTING_GET = Boolean.parseBoolean(ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "AUTH_DISPLAY_VISIBLE_EXCEPTING_GET"));

    /**
     * ブラウザ上で認証を済ませた後に、認可処理を実施するかどうか。
     */
    public static final boolean BOOTSTRAP_AUTO_EXECUTE = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "BOOTSTRAP_AUTO_EXECUTE", "true"));

    /**
     * callback_urlをリダイレクトURLとして指定するかどうか。
     */
    public static final boolean SET_REDIRECT_URL = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "SET_REDIRECT_URL", "true"));

    /**
     * デバッグモード。
     */
    public static final boolean IS_DEBUG = Boolean.parseBoolean(ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "IS_DEBUG"));

    /**
     * フルスクリーン
     */
    public static final boolean IS_FULL_SCREEN = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "IS_FULL_SCREEN", "false"));

    /**
     * カスタムログが有効かどうか。
     */
    public static final boolean CUSTOM_LOG_ENABLE = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "CUSTOM_LOG_ENABLE", "true"));

    /**
     * カスタムログがReleaseでも送信可能かどうか。
     */
    public static final boolean CUSTOM_LOG_TARGET_FORCE = Boolean.parseBoolean(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "CUSTOM_LOG_TARGET_FORCE", "false"));

    /**
     * ODAuth2, APIリクエストのコネクション最大値(msec)。
     */
    public static final int CONNECTION_TIMEOUT = Integer.parseInt(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "CONNECTION_TIMEOUT", Constants.DEFAULT_CONNECTION_TIMEOUT));

    /**
     * ODAuth2, APIリクエストのソケット最大値(msec)。
     */
    public static final int SOCKET_TIMEOUT = Integer.parseInt(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "SOCKET_TIMEOUT", Constants.DEFAULT_SOCKET_TIMEOUT));

    /**
     * APIレスポンスの最大待機時間(msec)。
     */
    public static final int API_TIMEOUT = Integer.parseInt(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "API_TIMEOUT", Constants.DEFAULT_API_TIMEOUT));

    /**
     * 自動リフレッシュの間隔(msec)。
     */
    public static final int REFRESH_INTERVAL = Integer.parseInt(ResourceBundles.getStringOrDefault(CONFIG_RESOURCE, "REFRESH_INTERVAL", Constants.DEFAULT_REFRESH_INTERVAL));

    /**
     * ODAuth2の認証リクエストのURL。
     */
    public static final String AUTHORIZE_URL = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "AUTHORIZE_URL");

    /**
     * ODAuth2のSSO認可URL
     */
    public static final String SSO_AUTHORIZE_URL = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "SSO_AUTHORIZE_URL");

    /**
     * Unlike the neighbouring URL settings, this one has no fallback and is read with getString
     * rather than getStringOrNull.
     */
    public static final String DAUTH_REDIRECT_URL = ResourceBundles.getString(CONFIG_RESOURCE, "DAUTH_REDIRECT_URL");

    /**
     * 本SDKを利用してログインした際に指定するコールバックURL。
     */
    public static String CALLBACK_URL;
    static {
        final String value = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "CALLBACK_URL");
        // Same fallback rule as REDIRECT_URL, but with the "run_success" path appended to
        // Constants.OAUTH_SERVER_URL.
        if (TextUtils.isEmpty(value)) {
            CALLBACK_URL = Constants.OAUTH_SERVER_URL + "run_success";
        } else {
            CALLBACK_URL = value;
        }
    }

    /**
     * SNS連携の際に指定するコールバックURL
     */
    public static String CONNECT_CALLBACK_URL;
    static {
        final String value = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "CONNECT_CALLBACK_URL");
        // An empty value reuses REDIRECT_URL as already resolved above, so with neither key set
        // both fields hold OAUTH_SERVER_URL + "login_success".
        if (TextUtils.isEmpty(value)) {
            CONNECT_CALLBACK_URL = REDIRECT_URL;
        } else {
            CONNECT_CALLBACK_URL = value;
        }
    }

    /**
     * Acceptヘッダにgzip, deflateを追加するか
     */
    public static boolean ACCEPT_HEADER_GZIP_DEFLATE;
    static {
        final String value = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "ACCEPT_HEADER_GZIP_DEFLATE");
        // For every input this gives the same result as Boolean.parseBoolean(value), since that
        // already returns false for null and empty strings; the branch only makes the false
        // default explicit.
        if (TextUtils.isEmpty(value)) {
            ACCEPT_HEADER_GZIP_DEFLATE = false;
        } else {
            ACCEPT_HEADER_GZIP_DEFLATE = Boolean.parseBoolean(value);
        }
    }

    /**
     * 再認証のredirect_uri
     */
    public static String REAUTH_REDIRECT_URL;
    static {
        final String value = ResourceBundles.getStringOrNull(CONFIG_RESOURCE, "REAUTH_REDIRECT_URL");
        // Falls back to REDIRECT_URL like CONNECT_CALLBACK_URL does, so it too depends on
        // REDIRECT_URL's static block running earlier in the file.
        if (TextUtils.isEmpty(value)) {
            REAUTH_REDIRECT_URL = REDIRECT_URL;
        } else {
            REAUTH_REDIRECT_URL = value;
        }
    }

    /**
     * エンコード指定
     */
    public static final String CHARCODE = "UTF-8";

    /**
     * Private constructor: the class only holds static settings and cannot be instantiated from
     * outside.
     */
    private Config() { }

}
