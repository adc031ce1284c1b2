/*
 * Drives the SDK's in-app authentication screens and keeps the login state that goes with them.
 * Each open method first rejects a conflicting request through
 * Solvoria.getInstance().notifyCallbackFailure. Otherwise it posts to the UI thread, builds a
 * start URL with AuthUrls and shows a dialog fragment under the shared tag "dialog_tag".
 * handleIntent and handleActivityCreate send returning intents first to SchemeLauncher, then to
 * the tagged fragment, and last to the registration error handler. Tokens and user ids are stored
 * encrypted in preferences keyed by client id. handleOAuthUrl records /authorize parameters and
 * sends Google OAuth URLs through the logout endpoint with a rebuilt callback.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException;
import com.solvoria.android.sdk.common.exception.ConflictAuthorizationException;
import com.solvoria.android.sdk.common.exception.CryptException;
import com.solvoria.android.sdk.common.http.ApiExecutor;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.CookieDebugUtils;
import com.solvoria.android.sdk.common.util.JsonHelper;
import com.solvoria.android.sdk.common.util.PrefsUtil;
import com.solvoria.android.sdk.common.util.StringUtil;
import com.solvoria.android.sdk.common.util.ToastUtil;
import com.solvoria.android.sdk.common.util.UrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * AuthFlowManager
 * 
 */
public class AuthFlowManager extends AbstractDialogLogic {

    /**
     * TAG
     */
    public static final String TAG = "v";

    /**
     * context
     */
    private Context context;

    /**
     * dialog
     */
    private WebLoginDialogFragment dialog;

    /**
     * AuthIntentHandler
     */
    private final SchemeLauncher intentHandler;

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public AuthFlowManager(Context context) {
        // The application context is kept because this object outlives any single dialog, so it
        // does not hold on to the caller's Activity.
        this.context = context.getApplicationContext();
        // SchemeLauncher receives the caller's original context, not the application context kept
        // above.
        intentHandler = new SchemeLauncher(context);
    }

    /**
     * authorize画面の表示
     * 
     * @param solvoria Amebameオブジェクト
     * @param providerId providerId
     * @param manager FragmentManager
     * @param callbackId CallbackID
     * @param dialogDelegate カスタムダイアログ
     * @param extraParams 拡張パラメータ
     * @param register 登録画面の場合true
     * @param skipSso ssoを無視するかどうか
     */
    public void openLoginDialog(Solvoria solvoria,
                                int providerId,
                                android.support.v4.app.FragmentManager manager,
                                long callbackId,
                                CustomWebDialog dialogDelegate,
                                Map<String, String> extraParams,
                                boolean register,
                                boolean skipSso) {
        // canOpenDialog comes from AbstractDialogLogic. A conflict is reported through the
        // callback rather than thrown, so the callbackId still gets a result.
        if (!canOpenDialog()) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException("Authorization dialog conflicts."));
            return;
        }
        // force is false here. openDefaultLoginDialog is the only caller that passes true.
        showLoginDialog(solvoria, providerId, manager, callbackId, dialogDelegate, extraParams, register, skipSso, false);
    }

    public void openDefaultLoginDialog(Solvoria solvoria,
                    android.support.v4.app.FragmentManager manager,
                    long callbackId,
                    CustomWebDialog dialogDelegate) {
        if (!canOpenDialog()) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException("Authorization dialog conflicts."));
            return;
        }
        // providerId 0 falls to the default branch in AuthUrls.buildQueryString, so the start URL
        // carries no provider_id. With null extras, no extra parameters are added either.
        showLoginDialog(solvoria, 0, manager, callbackId, dialogDelegate, null, false, false, true);
    }

    /**
     * インテントを処理する。
     * 
     * @param context コンテキスト
     * @param intent コンテキスト
     * @return 処理された場合、true
     */
    public boolean handleIntent(android.support.v4.app.FragmentActivity context, Intent intent) {

        // A missing activity or intent is reported as not handled, and nothing is touched.
        if (context == null || intent == null) {
            return false;
        }

        // 外部ブラウザからの復帰
        boolean handled = intentHandler.handleSchemeIntent(context, intent);
        // A return from the external browser takes precedence. Once SchemeLauncher claims the
        // intent, the tagged fragment is never consulted.
        if (handled) {
            return true;
        }

        // エラー復帰 or ネイティブダイアログの復帰
        Fragment fragment = context.getSupportFragmentManager().findFragmentByTag(
                "dialog_tag");
        // All three dialog kinds share "dialog_tag", but only the two web dialogs can consume an
        // intent. A LogoutDialog under the tag falls through to the error handler.
        if (fragment instanceof WebLoginDialogFragment) {
            return ((WebLoginDialogFragment) fragment).handleNewIntent(intent);
        }
        if (fragment instanceof AuthDialogFragment) {
            return ((AuthDialogFragment) fragment).handleNewIntent(intent);
        }
        // Reached when no web dialog is showing, so the result depends only on whether the intent
        // is a registration error return.
        return AmebaRegisterHandler.handleErrorIntent(intent);
    }

    /**
     * Applies the same scheme-then-error order as handleIntent to the Activity's launch intent. It
     * skips the fragment lookup and ignores the error handler's result.
     */
    public void handleActivityCreate(android.support.v4.app.FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        AmLog.d(TAG, "onCreate : %s", intent);

        // 外部ブラウザからの復帰
        boolean handled = intentHandler.handleSchemeIntent(activity, intent);
        if (handled) {
            return;
        }

        // エラー復帰
        AmebaRegisterHandler.handleErrorIntent(intent);

    }

    private void showLoginDialog(final Solvoria solvoria,
                                 final int providerId,
                                 final android.support.v4.app.FragmentManager manager,
                                 final long callbackId,
                                 final CustomWebDialog dialogDelegate,
                                 final Map<String, String> extraParams,
                                 final boolean register,
                                 final boolean skipSso,
                                 final boolean force) {
        // The fragment transaction below is posted with runOnUiThread, so this method can be
        // called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Saved cookies are restored first and the SSO ticket cookie is added after them,
                // so the first page load sees both.
                CookieHelper.restoreCookies(context);

                // CookieIDでssoログインを試してみる
                if (OfficialAppVerifier.isOfficialAppInstalled(context)) {
                    SsoTicketManager ticketManager = new SsoTicketManager(context, Solvoria.getInstance());
                    if (ticketManager.hasTicket()) {
                        CookieHelper.setTicketCookie(
                                        context,
                                        ticketManager.getSavedTicket()
                                );
                    }
                }

                String startUrl = AuthUrls.getLoginUrl(context, providerId, extraParams);
                AmLog.d(TAG, "showLogin startUrl : %s", startUrl);
                // The new fragment is kept in the dialog field so getWebView, and through it
                // continueGoogleOAuth, can reach its WebView later.
                dialog = WebLoginDialogFragment.newInstance(startUrl, callbackId, dialogDelegate, register, skipSso, force);
                dialog.show(manager, "dialog_tag");
            }
        });
    }

    /**
     * Returns null until a login dialog has been shown. The add-connect dialog is never stored in
     * the field, so its WebView cannot be reached here.
     */
    public WebView getWebView() {
        if (this.dialog != null) {
            return this.dialog.getWebView();
        }
        return null;
    }
    
    /**
     * Continue GoogleOAuth
     * 
     * {@link #hookGoogleOAuth(CustomTabLauncher, String, boolean)}で
     * Schemeを付与した場合に必要な処理
     * 
     * 復帰したURIのresponseパラメータ(JSON)を分解し、
     * cookieを設定してlocationをloadUrlする。
     * 
     * @param context コンテキスト
     * @param uri 各OAuthで終了時に呼び出されるカスタムURI
     */
    public void continueGoogleOAuth(Context context, Uri uri) {
        
        // Below HONEYCOMB the callback is only logged, and neither cookies nor the WebView are
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The location is accepted only under DAUTH_SERVER_URL; anything else returns null,
            // and in that case no cookies are written.
            String url = replaceCookiesAndGetParameters(context, uri, Constants.DAUTH_SERVER_URL);
            
            WebView webview = getWebView();
            // Every failure path here only logs. No callback is notified, so the dialog stays on
            // its current page.
            if (url == null) {
                AmLog.e(TAG, "continueGoogleOAuth : No location to load in webview.");
            } else if (webview != null) {
                // 見つかったurlを表示
                webview.loadUrl(url);
            } else {
                AmLog.e(TAG, "continueGoogleOAuth : Can't load URL in webview:"+url);
            }
        } else {
            AmLog.e(TAG, "continueGoogleOAuth : Can't process continueGoogleOAuth method. Build version need upper HONEYCOMB.");
        }
        
    }
    
    /**
     * 受け取ったURLからcookieを取得してcookieを置き換える。
     * @param context
     * @param uri：CallbackされたURI
     * @param domain：設定するcookieのdomain
     * @return location
     */
    public String replaceCookiesAndGetParameters(Context context, Uri uri, String domain) {
        // Parses the "response" JSON, checks that its location starts with domain, writes its
        // cookies, then returns that location. For example, a location under DAUTH_SERVER_URL with
        // two cookies sets both and is returned, while a location on another host returns null and
        // sets nothing.
        AmLog.d(TAG, "replaceCookiesAndGetParameters started.");
        // Uriからcookieをパースして所得する。
        CustomSchemeQuery result = getParametersFromCallbackUri(uri);
        if (result != null && isLocationInDomain(result.getLocation(), domain)) {
        
            // ロードされたcookieに、パースしたcookieを追加する
            setCookiesFromCallbackUri(context, result.getCookies(), domain);

       } else {
           return null;
       }

       AmLog.d(TAG, "replaceCookiesAndGetParameters cookies = "+CookieDebugUtils.getCookie(context, domain));
       return result.getLocation();
    }

    /**
     * locationが指定されたdomain配下のURLか判定する。
     * @param location location
     * @param domain domain
     * @return domain配下ならtrue
     */
    private boolean isLocationInDomain(String location, String domain) {
        // A null location or domain counts as outside the domain. The test is a plain
        // string-prefix match.
        if (location == null || domain == null || !location.startsWith(domain)) {
            AmLog.e(TAG, "replaceCookiesAndGetParameters : location is out of domain : " + location);
            return false;
        }
        return true;
    }
    
    /**
     * uriからクエリ情報を解析する。
     * 
     * @param uri OAuth終了時のカスタムURI
     * @return CustomSchemeQuery
     */
    private CustomSchemeQuery getParametersFromCallbackUri(Uri uri) {

        AmLog.d(TAG, "getParametersFromCallbackUri started.");
        // getQueryParameter returns the decoded value of "response", so JsonHelper receives plain
        // JSON text.
        String jsonStr = uri.getQueryParameter("response");
        AmLog.d(TAG, "getQueryParamsFromCallbackUri : jsonStr = " + jsonStr);
        CustomSchemeQuery result = JsonHelper.fromJson(jsonStr,
                CustomSchemeQuery.class);
        if (result == null) {
            AmLog.e(TAG, "getQueryParamsFromCallbackUri : result is null!!");
            return null;
        }
        AmLog.d(TAG, "getQueryParamsFromCallbackUri : result = " + result.toString());
        return result;
    }

    /**
     * cookieをセットする
     * @param context
     * @param cookies
     * @param url
     */
    private void setCookiesFromCallbackUri(Context context, List<CookieInfo> cookies, String url) {

        AmLog.d(TAG, "setCookiesFromCallbackUri started. : url = "+url);
        // A null cookie list sets nothing, and the location is still returned by the caller.
        if (cookies != null) {
            AmLog.d(TAG, "setCookiesFromCallbackUri : cookies = "+cookies.toString());
            for (int i = 0; i < cookies.size(); i++) {

                CookieInfo cookie = cookies.get(i);
                // Expiry is now plus maxAge converted to milliseconds; for example, maxAge 3600
                // expires one hour (3,600,000 ms) from now. Every cookie is written against url,
                // while its own domain attribute travels inside the cookie string.
                String setCookie = CookieDebugUtils.buildCookieString(cookie.getName(), cookie.getValue(), new Date(System.currentTimeMillis() + cookie.getMaxAgeSeconds()* 1000), cookie.getPath(), cookie.getDomain(), cookie.getSecured());
                AmLog.d(TAG, "setCookiesFromCallbackUri : setCookie = "+setCookie);
                CookieDebugUtils.setCookie(context, url, setCookie);
            }

        }
    }


    /**
     * SNS連携追加ダイアログ
     * 
     * @param solvoria Amebameオブジェクト
     * @param providerId providerId
     * @param manager FragmentManager
     * @param callbackId CallbackID
     * @param dialogDelegate カスタムダイアログ
     */
    public void openAddConnectDialog(Solvoria solvoria, int providerId,
                                     android.support.v4.app.FragmentManager manager, long callbackId,
                                     CustomWebDialog dialogDelegate) {
        // Two checks apply here. After canOpenDialog, any fragment still registered under
        // "dialog_tag" also blocks a new connect dialog.
        if (!canOpenDialog()) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException(
                            "Authorization dailog conflicts."));
            return;
        }
        if (manager.findFragmentByTag("dialog_tag") != null) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException(
                            "Authorization dailog conflicts."));
            return;
        }
        showAddConnectDialog(solvoria, providerId, manager, callbackId,
                dialogDelegate);
    }

    private void showAddConnectDialog(final Solvoria solvoria, final int providerId,
                                      final android.support.v4.app.FragmentManager manager,
                                      final long callbackId,
                                      final CustomWebDialog dialogDelegate) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String startUrl = AuthUrls.getConnectAddUrl(solvoria, providerId);
                AmLog.d(TAG, "showAddConnect startUrl :%s", startUrl);
                // The fragment stays local, unlike in showLoginDialog, so getWebView never returns
                // this dialog's WebView.
                AuthDialogFragment dialog = AuthDialogFragment.newInstance(startUrl, callbackId, dialogDelegate);
                dialog.show(manager, "dialog_tag");
            }
        });
    }

    /**
     * ログアウトダイアログ
     * 
     * @param solvoria Amebameオブジェクト
     * @param isLogin ログイン状態かどうか
     * @param manager FragmentManager
     * @param callbackId CallbackID
     */
    public void openAccountDialog(Solvoria solvoria, boolean isLogin,
                                  android.support.v4.app.FragmentManager manager, long callbackId) {
        if (!canOpenDialog()) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException(
                            "Authorization dailog conflicts."));
            return;
        }
        if (manager.findFragmentByTag("dialog_tag") != null) {
            Solvoria.getInstance().notifyCallbackFailure(callbackId,
                    new ConflictAuthorizationException(
                            "Authorization dailog conflicts."));
            return;
        }
        // Opening is refused under the same two conditions as openAddConnectDialog.
        showAccountDialog(solvoria, isLogin, manager, callbackId);
    }

    public void startAuthTask(Solvoria solvoria, boolean isLogin, long callbackId) {
        // A new WebLogoutHelper is created for each call and performs the logout with the given
        // login state and callback.
        new WebLogoutHelper(context).logout(solvoria, isLogin, callbackId);
    }

    public void saveOAuthToken(String token, String secret, String lifetime) {
        // A null token or secret is ignored silently; nothing is cached and no SSO ticket is sent.
        if (token == null || secret == null) {
            return;
        }
        Solvoria solvoria = Solvoria.getInstance();

        // 変更がなければ保存しない
        OAuthToken cache = loadOAuthToken(solvoria);
        // Only the access token is compared. For example, the same token with an unexpired cache
        // returns early. An expired cache or a different token, even with the same secret, is
        // saved again.
        if (cache != null && !cache.isExpired() && token.equals(cache.getAccessToken())) {
            return;
        }

        // The lifetime string is converted by OAuthToken.computeExpire into the expiry stored with
        // the new token.
        long expire = OAuthToken.computeExpire(lifetime);
        solvoria.setOAuthToken(new OAuthToken(token, secret, expire));

        // SSOチケットを送信する
        if (OfficialAppVerifier.isOfficialAppInstalled(context)) {
            new SsoTicketManager(context, Solvoria.getInstance()).saveRemoteSsoTicket();
        }
    }
    
    /**
     * SSOチケットを保持しているかを取得します。
     * 
     * @return SSOチケットがある場合true
     * 
     */
    public boolean hasSsoAccount() {
        // A fresh SsoTicketManager is built on each call, so the answer reflects the current
        // stored ticket.
        return (new SsoTicketManager(context, Solvoria.getInstance())).hasTicket();
    }

    private void showAccountDialog(final Solvoria solvoria, final boolean isLogin,
                                   final android.support.v4.app.FragmentManager manager,
                                   final long callbackId) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogoutDialog dialog = LogoutDialog.newInstance(
                        isLogin, callbackId);
                // The LogoutDialog takes "dialog_tag", so further open calls are refused until it
                // is removed.
                dialog.show(manager, "dialog_tag");

            }
        });

    }

    /**
     * Only a WebLoginDialogFragment under "dialog_tag" is cancelled; connect and logout dialogs
     * are left in place.
     */
    public void clearAuthDialog(android.support.v4.app.FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag("dialog_tag");
        if (fragment instanceof WebLoginDialogFragment) {
            WebLoginDialogFragment dialog = (WebLoginDialogFragment) fragment;
            // dismissAllowingStateLoss lets this run even after the Activity has saved its state.
            // The failure notice that follows makes sure the pending callback still completes.
            dialog.dismissAllowingStateLoss();
            dialog.notifyFailure(new CancelAuthorizationException(
                    "Authorization is cancelled by user operation."));
        }
    }

    boolean storeOAuthToken(Solvoria solvoria, OAuthToken token) {
        // The token is stored as JSON under "Solvoria_OAuthToken_" plus the client id, the same
        // key loadOAuthToken and clearLoginData build.
        String value = JsonHelper.toJson(token);

        // An empty JSON string skips encryption and is saved as is, which loadOAuthToken later
        // reads as no token.
        if (!TextUtils.isEmpty(value)) {
            // A value that cannot be encrypted is not saved
            try {
                value = CryptUtils.encrypt(value);
            } catch (CryptException e) {
                AmLog.d(TAG, "storeOAuthToken failure.", e);
                return false;
            }
        }
        String key = "Solvoria_OAuthToken_"
                + solvoria.getClientId();

        return PrefsUtil.save(context, key, value);
    }

    /**
     * An empty entry, or one that fails to decrypt, returns null, so damaged storage reads the
     * same as no stored token.
     */
    OAuthToken loadOAuthToken(Solvoria solvoria) {
        String key = "Solvoria_OAuthToken_"
                + solvoria.getClientId();
        String value = PrefsUtil.load(context, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            value = CryptUtils.decrypt(value);
        } catch (CryptException e) {
            AmLog.d(TAG, "loadOAuthToken failure. ", e);
            return null;
        }
        return JsonHelper.fromJson(value, OAuthToken.class);
    }

    boolean saveLoginUserId(Solvoria solvoria, String id) {
        // The key "Id_" plus the client id is shared with loadLoginUserId and clearLoginData.
        String key = "Id_"
                + solvoria.getClientId();
        String value = id;

        // A null or empty id skips encryption and is saved unchanged.
        if (!TextUtils.isEmpty(value)) {
            // Failed to encrypt so save the original value
            try {
                value = CryptUtils.encrypt(id);
            } catch (CryptException e) {
                AmLog.d(TAG, "saveLoginUserId failure.", e);
            }
        }

        return PrefsUtil.save(context, key, value);
    }

    String loadLoginUserId(Solvoria solvoria) {
        String key = "Id_"
                + solvoria.getClientId();
        String value = PrefsUtil.load(context, key);

        // An empty stored value, including the "" written by clearLoginData, means no user id.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            value = CryptUtils.decrypt(value);
        } catch (CryptException e) {
            AmLog.d(TAG, "loadLoginUserId failure.", e);
            return null;
        }
        return value;
    }

    /**
     * An entry is blanked only if a file with exactly that key name appears in context.fileList().
     * Blanking writes "", which both load methods read as null. Cookies and the SSO ticket are
     * then cleared as well.
     */
    void clearLoginData(Solvoria solvoria) {

        // クライアントキーに関連するデータすべてを消す
        String[] fileList = context.fileList();
        List<String> targetFiles = new ArrayList<String>();
        targetFiles.add("Solvoria_OAuthToken_"
                + solvoria.getClientId());
        targetFiles.add("Id_"
                + solvoria.getClientId());

        for (String fileName : fileList) {
            if (targetFiles.contains(fileName)) {
                PrefsUtil.save(context, fileName, "");
            }
        }
        
        com.solvoria.android.sdk.common.util.CookieDebugUtils.clearCookies(context);

        // ssoチケットがあれば削除する
        (new SsoTicketManager(context, solvoria)).clearTicket();
    }

    void clearAfterTimeout(long callbackId) {
        // Nothing is cleared here: a RefreshTokenLogic is created for the callback and its refresh
        // is started.
        RefreshTokenLogic logic = new RefreshTokenLogic(context, callbackId);
        logic.startRefresh();
    }

    /**
     * ベーシック認証のIDとパスワードをWebViewとAPI通信に設定します。
     *  
     * @param host
     * @param port
     * @param realm
     * @param username
     * @param password
     */
    public void setBasicAuthorize(String host, int port, String realm, String username, String password) {
        // A short-lived WebView writes the credentials into WebView's HTTP auth store under both
        // the bare host and host:port, so a lookup in either form matches. It is destroyed
        // immediately after.
        WebView wv = new WebView(context);
        wv.setHttpAuthUsernamePassword(host, realm, username, password);
        wv.setHttpAuthUsernamePassword(host+":"+port, realm, username, password);
        wv.destroy();
        
        // The same credentials are also handed to ApiExecutor, so API calls made outside the
        // WebView authenticate too.
        ApiExecutor.setBasicAuthorize(host, port, username, password);
    }

    public void clearCookies(String fileName) {
        ToastUtil.show(context, fileName);
    }

    /**
     * URL読み込み時のフック
     * 
     * @param launcher
     * @param url
     * @param isRegisterUrls
     * @return フックした場合true
     */
    public boolean handleOAuthUrl(CustomTabLauncher launcher, String url, boolean isRegisterUrls) {
        // The parameters are saved before hooking so that, in the same call, hookGoogleOAuth can
        // rebuild a Google authorize URL from the store.
        if (isAuthorizeUrl(url)) {
            saveAuthorizeParams(url);
        }
        return hookGoogleOAuth(launcher, url, isRegisterUrls);
    }

    /**
     * OAuth認可・ログインURLか否か判定する
     * 
     * @param url URL
     * @return OAuth認可・ログインURLならtrue
     */
    boolean isAuthorizeUrl(String url) {
        // A null URL is never an authorize URL. Otherwise the test is a prefix match on
        // DAUTH_SERVER_URL plus "authorize".
        return (url != null)
                && (url.startsWith(Constants.DAUTH_SERVER_URL + "authorize"));
    }

    /**
     * /authorizeのクェリとフラグメントを保存する
     * 
     * @param fullUrl
     */
    void saveAuthorizeParams(String fullUrl) {
        Uri authorizeUri = Uri.parse(fullUrl);
        if (authorizeUri != null) {
            AuthorizeQueryStore store = new AuthorizeQueryStore(context);
            // The encoded forms are stored so that hookGoogleOAuth can append them to a new URL as
            // they are, without encoding them twice.
            store.setQuery(authorizeUri.getEncodedQuery());
            store.setFragment(authorizeUri.getEncodedFragment());

            AmLog.d(TAG, "saved /authorize query : %s, fragment : %s",
                    authorizeUri.getQuery(), authorizeUri.getFragment());
            AmLog.d(TAG, "saved /authorize encoded-query : %s, encoded-fragment : %s",
                    authorizeUri.getEncodedQuery(), authorizeUri.getEncodedFragment());
        }

    }

    /**
     * Google OAuth用のログアウトフック
     * 
     * @param uri uri to hook
     * @return true:hook, false:do nothing
     */
    boolean hookGoogleOAuth(CustomTabLauncher launcher, String uri, boolean isRegisterUrls) {

        // Below JELLY_BEAN, or for a null URL, nothing is hooked and the caller loads the URL
        // normally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                || uri == null) {
            return false;
        }

        String callbackUrl;
        // String.matches must cover the whole URL, so this branch takes only connect/add/google/
        // followed by one segment with no ? or #. That is the form AuthUrls.getConnectAddUrl
        // builds for provider 5.
        if (uri.matches(Constants.DAUTH_SERVER_URL + "connect/add/google/[^\\?#]+")) {
            Uri addUri = Uri.parse(uri);
            String param = "&";

            // クェリがなければ & ではなく ? で始める
            if (addUri != null) {

                String query = addUri.getQuery();
                if (query == null || query.isEmpty()) {
                    param = "?";
                }
            }

            // oauthTokenの取得
            Solvoria solvoria = Solvoria.getInstance();
            OAuthToken token = solvoria.getOAuthToken();

            // パラメータ作成
            String addParams = "redirect_url_scheme=" + Config.DAUTH_REDIRECT_URL + "add/";
            // The authorization parameter is added only when a token with a non-blank access token
            // exists. For example, token abc gives
            // "redirect_url_scheme=<DAUTH_REDIRECT_URL>add/&authorization=abc".
            if (token != null && StringUtil.isNotBlank(token.getAccessToken())) {
                addParams += "&authorization=" + token.getAccessToken();
            }

            // クェリつけて callbackUrl にする
            callbackUrl = uri + param + addParams;

        } else {
            String loginUri = Constants.DAUTH_SERVER_URL + "login/google";
            boolean hookDoCoMoLogin = uri.equalsIgnoreCase(loginUri);
            boolean hookGoogleAuthorizeLogin = uri.startsWith(Constants.DAUTH_SERVER_URL + "authorize")
                    && uri.contains("provider_id=google");

            // && binds tighter than ||, so an exact login/google URL (case ignored) is hooked even
            // for register URLs. A Google authorize URL is hooked only when isRegisterUrls is
            // false.
            if (hookDoCoMoLogin || hookGoogleAuthorizeLogin && !isRegisterUrls) {

                AuthorizeQueryStore store = new AuthorizeQueryStore(context);
                String encodedQueries = store.getQuery();
                String encodedFrag = store.getFragment();

                // クェリの復元
                String query = "provider_id=google";
                // With no stored query the URL becomes authorize?provider_id=google, without
                // redirect_url_scheme. With stored "client_id=x&scope=y" and fragment "f" it
                // becomes
                // authorize?client_id=x&scope=y&provider_id=google&redirect_url_scheme=<DAUTH_REDIRECT_URL>#f.
                if (encodedQueries == null) {
                    query = "?" + query;
                } else {
                    query = "?" + encodedQueries + "&" + query + "&redirect_url_scheme=" + Config.DAUTH_REDIRECT_URL;
                }

                // フラグメントの復元
                if (encodedFrag != null) {
                    query = query + "#" + encodedFrag;
                }
                callbackUrl = Constants.DAUTH_SERVER_URL + "authorize" + query;

            } else {
                // その他 URL では処理しない
                return false;
            }
        }

        AmLog.d(TAG, "hookGoogleOAuth callback url : " + callbackUrl);

        // callback URL のエンコード
        String encodedCallback = UrlUtil.urlEncode(callbackUrl, "UTF-8");

        // ログアウトURLへ飛ばす
        String clientId = Solvoria.oAuth().getClientId();
        String logoutUrl = Constants.FRONTEND_SERVER_URL + "logout/" + clientId + "?callback=" + encodedCallback;

        AmLog.d(TAG, "hookGoogleOAuth logoutUrl : " + logoutUrl);
        // The launcher opens the logout URL, which carries the rebuilt callback, and true tells
        // the caller the original URL must not be loaded.
        launcher.open(logoutUrl);
        return true;
    }
}
