/*
 * Solvoria is a process-wide singleton that fronts an OAuth login SDK. The static create method
 * prepares WebView cookies, the user agent, the instance, the API executor and the action logger,
 * and destroy tears them down again; getInstance, oAuth and the static helpers throw
 * UninitializedException until create has run. Login, register, connect, logout and refresh calls
 * store the caller's callback under a numeric id and pass that id to AuthFlowManager, which later
 * reports back through notifyCallbackSuccess or notifyCallbackFailure; these run the callback on
 * the main thread and then drop it. The nested Provider, OptionParams, CustomDialog, Logout and
 * DisableSso classes are fluent builders that collect a provider id, dialog, extra parameters and
 * flags, then end in login, connect or register.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.dto.AmebaUser;
import com.solvoria.android.sdk.common.dto.Result;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.SolvoriaHttpException;
import com.solvoria.android.sdk.common.exception.UninitializedException;
import com.solvoria.android.sdk.common.http.ApiExecutor;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.util.AmLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the shared SDK state: the lazily loaded token, the flow managers and the id-to-callback
 * table that links asynchronous flow results back to caller callbacks.
 */
public final class Solvoria {

    public static final String TAG = Solvoria.class.getSimpleName();

    /**
     * Set only inside the synchronized create and cleared only inside the synchronized destroy; a
     * non-null value means the executor and logger are open.
     */
    private static Solvoria sInstance;
    /**
     * Built in create before the instance exists, so the constructor's debug logging through
     * toString already shows it; reset to null by destroy.
     */
    private static String sUserAgent;

    /**
     * Held only while a notification is posted or run; it does not guard registCallback or
     * unregistCallback.
     */
    private final Object mCallbackLock = new Object();
    /**
     * Source of callback ids; starting at 1 keeps every issued id positive, so the -1 returned for
     * a null callback can never match a stored entry.
     */
    private AtomicLong mSequence = new AtomicLong(1);
    /**
     * Concurrent map because callbacks are added on the calling thread and removed on the main
     * thread after notification.
     */
    private ConcurrentMap<Long, Callback<?>> mCallbacks = new ConcurrentHashMap<Long, Callback<?>>();

    /**
     * OAuth Token
     */
    private OAuthToken mOAuthToken;

    /**
     * reauthlogic
     */
    private ReauthDialogLogic mReAuthLogic;

    /**
     * OAuthLogic
     */
    private AuthFlowManager mOAuthLogic;

    /**
     * Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * UI thread
     */
    private Thread mUiThread = Looper.getMainLooper().getThread();

    /**
     * CliendId for Accress to this app.
     */
    private final String mClientId = Config.CLIENT_ID;

    /**
     * Permissions for this app.
     */
    private final String mScope = Config.SCOPE;

    /**
     * Package-private so instances are made through create; the config check runs before any
     * manager is built, so a bad config leaves nothing half set up.
     */
    Solvoria(Context context) {

        AmLog.setLoggable(Config.IS_DEBUG);

        //基本的なCliendID PermissionIDのAccess
        if (TextUtils.isEmpty(mClientId) || TextUtils.isEmpty(mScope)) {
            // Thrown from inside create before sInstance is assigned, so the singleton stays null
            // and ApiExecutor.open and ActionLogger.initialize are never reached.
            throw new InvalidClientConfigException();
        }

        mOAuthLogic = new AuthFlowManager(context);
        mReAuthLogic = new ReauthDialogLogic();
    }

    /**
     * The token is appended through its own toString, and a missing token prints as an empty value
     * rather than the text null.
     */
    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder();

        sb.append("{").append(TAG);
        sb.append(" clientId:").append(mClientId);
        sb.append(", scope:").append(mScope);
        sb.append(", userAgent:").append(sUserAgent);
        sb.append(", token:").append(mOAuthToken == null ? "" : mOAuthToken);
        sb.append('}');

        return sb.toString();
    }

    /**
     * Package-private accessor used by the static helpers; unlike create it never builds an
     * instance.
     */
    static Solvoria getInstance() {

        if (sInstance == null) {
            throw new UninitializedException();
        }
        return sInstance;
    }

    /**
     * Solvoria SDKを生成します。
     * 
     * また、Networkモジュールの起動も行います。
     * 
     * @param context Application Context
     * @return Solvoria SDK
     */
    public static synchronized Solvoria create(Context context) {

        // Repeated calls return the first instance, so a different context passed later is
        // ignored.
        if (sInstance != null) {
            return sInstance;
        }

        //WebViewで使用するCookieの準備
        CookieSyncManager.createInstance(context);

        //UserAgentの生成
        sUserAgent = UserAgentBuilder.buildUserAgent(context);

        //SDK生成
        sInstance = new Solvoria(context);

        // Opened only after the constructor succeeds, so a config failure never leaves an open
        // executor behind.
        ApiExecutor.open(context);

        // Receives the freshly built instance directly because getInstance would already work here
        // but the logger is tied to this specific object.
        ActionLogger.initialize(context, sInstance);

        AmLog.d(TAG, "sdk_version = %s", "2.9.2");
        AmLog.d(TAG, "%s", sInstance);

        return sInstance;
    }

    /**
     * Solvoria SDKを破棄します。
     */
    public static synchronized void destroy() {

        // Calling destroy with no instance is a no-op; after teardown the next create builds
        // everything again.
        if (sInstance != null) {
            sInstance.destroyInternal();

            sUserAgent = null;
            sInstance = null;
        }
    }

    /**
     * Clearing the callback table first means any notification still queued on the main thread
     * finds no callback and only performs a harmless remove.
     */
    void destroyInternal() {

        mCallbacks.clear();

        ActionLogger.close();

        ApiExecutor.shutdown();

        // The reauth logic and cached token are kept; only the flow manager reference is released.
        mOAuthLogic = null;
    }

    /**
     * OAuthを行うクラスを取得します。
     * 
     * @return OAuth Logic Class.
     */
    public static Solvoria oAuth() {

        // Same check as getInstance, exposed publicly as the entry point for fluent login calls.
        if (sInstance == null) {
            throw new UninitializedException();
        }
        return sInstance;
    }

    /**
     * WebViewLogicを利用するためのインスタンスを作成します。
     * 
     * @return インスタンス
     */
    public static LoginState createWebViewLogicInstance() {

        // Returns a new object each time and needs no initialized SDK.
        return new LoginState();
    }

    /**
     * Wraps this instance with the given activity in a new OAuthActivityLogic on every call.
     */
    public OAuthActivityLogic withActivity(Activity activity) {

        return new OAuthActivityLogic(this, activity);
    }

    /**
     * InternalApiを取得します。
     * 
     * @return InternalApi
     */
    static InternalApi internalApi() {

        // A new InternalApi bound to the singleton is made per call, so it throws
        // UninitializedException before create.
        return getInstance().createApiInstance();
    }

    /**
     * ユーザエージェント文字列を取得します。
     * @return	ユーザエージェント文字列
     */
    public static String getUserAgent() {

        return sUserAgent;
    }

    /**
     * SDKのバージョンを取得します。
     * @return	SDKバージョン
     */
    public static String getSdkVersion() {

        // The two literals compared are different, so the comparison is false and the method
        // returns 2.9.2, the same value create logs.
        return "_sdk_version".equals("2.9.2") ?
            "2.2.1" : "2.9.2";
    }

    /**
     * ClientIdを取得します。
     * @return clientId
     */
    public String getClientId() {

        return mClientId;
    }

    /**
     * ScopeIdを取得します。
     * @return scopeId
     */
    public String getScope() {

        return mScope;
    }

    /**
     * Reads straight from Config, so the value is fixed at build time like the client id and
     * scope.
     */
    public String getAppId() {

        return Config.APP_ID;
    }

    public boolean isSsoEnable() {

        return Config.SSO_ENABLE;
    }

    public String getAmebaRegistScheme() {

        return AuthUrls.getAppScheme();
    }

    /**
     * Clears stored login data through the manager first, then drops the cached token so the next
     * getOAuthToken reloads from storage.
     */
    void deleteCurrentUser() {

        mOAuthLogic.clearLoginData(this);
        mOAuthToken = null;
    }

    public AuthFlowManager getOAuthLogic() {

        return mOAuthLogic;
    }

    /**
     * The cache changes only when storeOAuthToken reports success; if storing fails the previously
     * cached token stays in place.
     */
    public void setOAuthToken(OAuthToken token) {

        if (mOAuthLogic.storeOAuthToken(this, token)) {
            mOAuthToken = token;
        }
    }

    /**
     * Lazy cache: the first call loads from storage, and while storage yields null every call
     * tries loading again.
     */
    public OAuthToken getOAuthToken() {

        if (mOAuthToken == null) {
            mOAuthToken = mOAuthLogic.loadOAuthToken(this);
        }

        return mOAuthToken;
    }

    /**
     * Saves through the manager without touching mOAuthToken, so a token already cached here keeps
     * being returned by getOAuthToken.
     */
    public void updateOAuthToken(String accessToken, String refreshToken, String expire) {

        mOAuthLogic.saveOAuthToken(accessToken, refreshToken, expire);
    }

    /**
     * Stores null through setOAuthToken, so the cache is cleared only if the store reports
     * success.
     */
    public void deleteOAuthToken() {

        setOAuthToken(null);
    }

    void setLoginUserId(String serviceUserId) {

        mOAuthLogic.saveLoginUserId(this, serviceUserId);
    }

    public String getLoginUserId() {

        return mOAuthLogic.loadLoginUserId(this);
    }

    /**
     * Triggers the lazy load in getOAuthToken, so the first call may read storage.
     */
    public boolean hasOAuthToken() {

        return getOAuthToken() != null;
    }

    public boolean isExistSsoTicket() {

        return mOAuthLogic.hasSsoAccount();
    }

    /**
     * Needs create first, because internalApi throws otherwise. The callback may be null. HTTP
     * failures reach it wrapped in SolvoriaHttpException.
     */
    public void graphMe(final Callback<AmebaUser> callback) {

        // Throws UninitializedException before any request is made if create has not run.
        InternalApi api = internalApi();
        // The HTTP Response object passed to the listener is not forwarded; the callback sees only
        // the parsed user.
        api.graphMeByAmebaUser(new AsyncResponseListener<AmebaUser>() {

            @Override
            public void onSuccess(AmebaUser result, Response response) {

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(HttpRequestException e) {

                if (callback != null) {
                    callback.onFailure(new SolvoriaHttpException(e));
                }
            }
        });
    }

    //---------------------------------------------------------------
    // メソッドチェーン用のメソッド
    //---------------------------------------------------------------

    /**
     * <ul>
     * <li>ログインをします。</li>
     * </ul>
     * 
     * @param fragment
     * @param callback
     */
    public void login(android.support.v4.app.FragmentManager fragment,
        Callback<Result> callback) {

        // Provider id 0, no custom dialog, no extra parameters, and both logout and SSO-disable
        // flags off.
        mOAuthLogic.openLoginDialog(this, 0, fragment,
            registCallback(callback), null, null, false, false);
    }

    /**
     * Common sink for every fluent builder's login; the callback is swapped for its registered id
     * before the flow manager sees it.
     */
    void login(int provider, android.support.v4.app.FragmentManager fragment,
        Callback<Result> callback, CustomWebDialog customLoginDialog, Map<String, String> params,
        boolean isLogout, boolean isDisableSso) {

        mOAuthLogic.openLoginDialog(this, provider, fragment,
            registCallback(callback), customLoginDialog, params, isLogout, isDisableSso);
    }

    /**
     * The dialog reports back through the registered id like the login flows do.
     */
    public void reauth(android.support.v4.app.FragmentManager fragment, Callback<Void> callback) {

        mReAuthLogic.showDialog(fragment, registCallback(callback));
    }

    public void checkReauth(Callback<Boolean> callback) {

        // Unlike the other flows, the callback is handed over directly and not registered, so it
        // is not routed through notifyCallbackSuccess or notifyCallbackFailure.
        mReAuthLogic.checkReauth(callback);
    }

    /**
     * <ul>
     * <li>Regist a New User</li>
     * </ul>
     * 
     * @param fragment
     * @param callback
     */
    public void register(android.support.v4.app.FragmentManager fragment,
        Callback<Result> callback) {

        mOAuthLogic.openDefaultLoginDialog(this, fragment, registCallback(callback), null);
    }

    /**
     * Used by CustomDialog.register; the public overload passes null for the dialog.
     */
    void register(android.support.v4.app.FragmentManager fragment, Callback<Result> callback, CustomWebDialog customDialog) {

        mOAuthLogic.openDefaultLoginDialog(this, fragment, registCallback(callback), customDialog);
    }

    /**
     * Reached only from Provider.connect, which supplies the provider id and optional dialog.
     */
    void connect(int provider, android.support.v4.app.FragmentManager fragment, Callback<Void> callback, CustomWebDialog customDialog) {

        mOAuthLogic.openAddConnectDialog(this, provider, fragment, registCallback(callback), customDialog);
    }

    /**
     * Passes false as the second argument, while allLogout passes true; both flows report through
     * the registered callback.
     */
    public void logout(android.support.v4.app.FragmentManager fragment, Callback<Void> callback) {

        mOAuthLogic.openAccountDialog(this, false, fragment, registCallback(callback));
    }

    @Deprecated
    public void allLogout(android.support.v4.app.FragmentManager fragment, Callback<Void> callback) {

        mOAuthLogic.openAccountDialog(this, true, fragment, registCallback(callback));
    }

    /**
     * Runs the logout without a FragmentManager, with the same false and true split as the
     * dialog-based variants.
     */
    public void logout(Callback<Void> callback) {

        mOAuthLogic.startAuthTask(this, false, registCallback(callback));
    }

    @Deprecated
    public void allLogout(Callback<Void> callback) {

        mOAuthLogic.startAuthTask(this, true, registCallback(callback));
    }

    /**
     * メソッドチェーン可能なメソッド群
     */

    public void refresh(Callback<Void> callback) {

        // The callback is registered before the manager is called, so a result reported at once
        // still finds it.
        mOAuthLogic.clearAfterTimeout(registCallback(callback));
    }

    public Provider provider(OAuthProvider provider) {

        // The enum constant's ordinal becomes the provider id, the same slot the named methods
        // fill with fixed values 1 to 7, so reordering the enum changes which id is sent.
        return new Provider(this, provider.ordinal());
    }

    public Provider ameba() {

        return new Provider(this, 1);
    }

    public Provider facebook() {

        return new Provider(this, 2);
    }

    public Provider twitter() {

        return new Provider(this, 3);
    }

    public Provider mixi() {

        return new Provider(this, 4);
    }

    public Provider google() {

        return new Provider(this, 5);
    }

    public Provider yahoo() {

        return new Provider(this, 6);
    }

    public Provider rakuten() {

        return new Provider(this, 7);
    }

    /**
     * Starts a CustomDialog chain with no extra parameters; a later provider choice carries the
     * dialog along.
     */
    public CustomDialog customDialog(int progressLayout, int cancelButton) {

        return new CustomDialog(this, new CustomWebDialog(progressLayout, cancelButton), null);
    }

    /**
     * Always starts a fresh map; a null key is skipped, giving an empty map, while a null value is
     * stored as given.
     */
    public OptionParams addParameter(String key, String value) {

        Map<String, String> param = new HashMap<String, String>();

        if (key != null) {
            param.put(key, value);
        }
        return new OptionParams(this, param);
    }

    /**
     * The caller's map is copied into a new HashMap, so later changes to it do not affect the
     * chain; null or empty input yields an empty map.
     */
    public OptionParams addParameter(Map<String, String> params) {

        Map<String, String> optionParam = new HashMap<String, String>();

        if (params != null && !params.isEmpty()) {
            optionParam.putAll(params);
        }
        return new OptionParams(this, optionParam);
    }

    /**
     * Starts a chain with the logout flag already true and the SSO-disable flag off.
     */
    public Logout withLogout() {

        return new Logout(this, true);
    }

    /**
     * Starts a chain that can only log in, with the logout flag fixed to false.
     */
    public DisableSso disableSso() {

        return new DisableSso(this, true);
    }

    //---------------------------------------------------------------
    // コールバック通知用の内容
    //---------------------------------------------------------------

    /**
     * コールバックを登録します。
     * 
     * @param callback 登録するCallback
     * @return callback id
     */
    long registCallback(Callback<?> callback) {

        // A null callback is never stored; -1 is returned so later notify and unregister calls
        // with it do nothing.
        if (callback == null) {
            return -1;
        }

        // getAndIncrement hands out 1, 2, 3 and so on, so two registrations never share an id.
        final long callbackId = mSequence.getAndIncrement();
        mCallbacks.put(callbackId, callback);

        return callbackId;
    }

    /**
     * コールバックを削除します。
     * 
     * @param callbackId 削除するcallback id
     */
    void unregistCallback(long callbackId) {

        // Negative ids come only from null callbacks, so there is nothing to remove.
        if (callbackId < 0) {
            return;
        }

        mCallbacks.remove(callbackId);
    }

    /**
     * 処理成功時に実行するコールバックメソッドです。
     * 
     * @param callbackId   通知するcallback id
     * @param object 通知する結果
     * @param <T> 型
     */
    @SuppressWarnings("unchecked")
    <T> void notifyCallbackSuccess(final long callbackId, final T object) {

        // If the caller is on the main thread the callback runs inside this lock; otherwise the
        // lock covers only the post, and the callback runs later on the main looper.
        synchronized (mCallbackLock) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // コールバックの取得
                    Callback<T> callback = (Callback<T>)mCallbacks.get(callbackId);

                    // A missing entry, from a null callback, a second notification for the same id
                    // or a destroy in between, is skipped silently.
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                    // Removal happens after the callback returns, so each id is notified at most
                    // once; a later notify for it finds nothing.
                    unregistCallback(callbackId);
                }
            });
        }
    }

    /**
     * 処理失敗時に実行されるコールバックメソッドです。
     * 
     * @param callbackId   通知するcallback id
     * @param e 失敗理由
     */
    void notifyCallbackFailure(final long callbackId, final SolvoriaException e) {

        // Same thread handoff as the success path, so callers may report failures from a
        // background thread.
        synchronized (mCallbackLock) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // コールバックの取得
                    Callback<?> callback = mCallbacks.get(callbackId);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    // Removed even when the callback throws nothing back, so a failure ends the
                    // registration just like a success.
                    unregistCallback(callbackId);
                }
            });
        }
    }

    /**
     * Dialogを閉じた時に呼び出されます。<br />
     * LoginDialogを利用する場合は、必ず呼び出す必要があります。
     */
    public void notifyDialogDismiss() {

        // Forwarded unchanged to the flow manager.
        mOAuthLogic.notifyDialogDismiss();
    }

    /**
     * InternalApiを生成します。
     * @return InternalApi
     */
    private InternalApi createApiInstance() {

        return new InternalApi(this);
    }

    /**
     * SDK外でログインしたユーザ情報をセットします。
     * @param serviceUserId     serviceUserId
     * @param tokenType         tokenType
     * @param accessToken       accessKey
     * @param refreshToken      refreshKey
     * @param accessTokenSecret accessTokenSecret
     */
    public void setBasicAuthorize(String serviceUserId, int tokenType,
        String accessToken, String refreshToken, String accessTokenSecret) {

        mOAuthLogic.setBasicAuthorize(serviceUserId, tokenType, accessToken, refreshToken,
            accessTokenSecret);
    }

    /**
     * SSOのためのアプリからの戻り値を処理します。
     * 
     * @param activity
     * @param intent
     * @return 処理した場合にtrue
     */
    private boolean onNewIntentInternal(android.support.v4.app.FragmentActivity activity, Intent intent) {

        // Returns whatever the manager decides; false means the intent was not handled here and
        // the activity should treat it normally.
        return mOAuthLogic.handleIntent(activity, intent);
    }

    /**
     * WebViewLogicのActivityのonCreate内で必ず呼ぶ必要があります。
     * 
     * @param activity
     */
    private void onCreateInternal(android.support.v4.app.FragmentActivity activity) {

        // Delegates the activity's creation hook to the flow manager.
        mOAuthLogic.handleActivityCreate(activity);
    }

    /**
     * 戻ってきたインテントを処理します。
     * @param activity  呼び出し元のActivity
     * @param intent    戻ってきたインテント
     * @return TRUE:Amebameからの戻り値の場合 FALSE:それ以外
     */
    public static boolean onNewIntent(android.support.v4.app.FragmentActivity activity, Intent intent) {

        //@return false の場合はデフォルト動作にしてもらえばよい。true でAmebame処理をした。
        return getInstance().onNewIntentInternal(activity, intent);
    }

    /**
     * WebViewLogicのActivityのonCreate内で必ず呼ぶ必要があります。
     * 
     * @param activity WebViewLogicが使用されるActivity
     */
    public static void onCreate(android.support.v4.app.FragmentActivity activity) {

        // Throws UninitializedException if create has not run, so create must come before the
        // activity's onCreate calls this.
        getInstance().onCreateInternal(activity);
    }

    /**
     * 文言の上書きを行います。
     * @param key   文言のキー
     * @param value 文言
     */
    public static void addPropertyBundle(String key, String value) {

        // Static and independent of the singleton, so overrides can be set before create.
        ResourceBundleRegistry.putOverride(key, value);
    }

    /**
     * Compares against the main looper's thread captured at construction: on that thread the
     * action runs at once, from any other it is posted to the main-thread handler.
     */
    private void runOnUiThread(Runnable action) {

        if (Thread.currentThread() != mUiThread) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * Toastの表示を行います。
     * @param message 表示する文言
     */
    void showToastInternal(final String message) {
        mOAuthLogic.clearCookies(message);
    }

    /**
     * Resolves the singleton first, so it throws UninitializedException before create.
     */
    static void showToast(final String message) {
        getInstance().showToastInternal(message);
    }

    /**
     * Callback for go to Login Page.
     * @param <T> ResultType
     */
    public interface Callback<T> {

        /**
         * Called when success what you want to do up until login.
         * @param result result data
         */
        public void onSuccess(T result);

        /**
         * Called when you fail to login for some reason.
         * @param error Exception what you want.
         */
        public void onFailure(SolvoriaException error);
    }

    /**
     * Class contains OAuth process Task with Provider Type.
     */
    public static class Provider {
        //Providerタイプ
        private int mProvider = 0;
        /**
         * Each builder holds the instance it came from and calls back into its package-private
         * login, register or connect.
         */
        private Solvoria mSolvoria;
        private CustomWebDialog mCustomLoginDialog;
        private Map<String, String> mOptionParams;
        private boolean mIsLogout;
        private boolean mIsDisableSso;

        /**
         * Used by the Solvoria factory methods; dialog and parameters stay null and both flags
         * start false.
         */
        Provider(Solvoria solvoria, int provider) {

            mSolvoria = solvoria;
            mProvider = provider;
        }

        /**
         * Used when an OptionParams or CustomDialog chain picks a provider, carrying over its
         * dialog, parameters and flags.
         */
        Provider(Solvoria solvoria, int provider, CustomWebDialog customLoginDialog,
            Map<String, String> optionParams, boolean isLogout, boolean isDisableSso) {

            mSolvoria = solvoria;
            mProvider = provider;
            mCustomLoginDialog = customLoginDialog;
            mOptionParams = optionParams;
            mIsLogout = isLogout;
            mIsDisableSso = isDisableSso;
        }

        /**
         * Mutates and returns this builder, so flags set earlier in the chain stay set.
         */
        public Provider withLogout() {

            mIsLogout = true;
            return this;
        }

        public Provider disableSso() {

            mIsDisableSso = true;
            return this;
        }

        /**
         * Sends every collected setting, including the provider id, to Solvoria.login.
         */
        public void login(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {

            mSolvoria.login(mProvider, fragment, callback, mCustomLoginDialog, mOptionParams,
                mIsLogout, mIsDisableSso);
        }

        /**
         * Only the provider id and custom dialog are used; option parameters and both flags are
         * not passed to connect.
         */
        public void connect(android.support.v4.app.FragmentManager fragment, Callback<Void> callback) {

            mSolvoria.connect(mProvider, fragment, callback, mCustomLoginDialog);
        }
    }

    /**
     * Builder for a login that carries extra key-value parameters and optionally the logout and
     * SSO-disable flags.
     */
    public static class OptionParams {

        private Solvoria mSolvoria;
        private Map<String, String> mOptionParams;
        private boolean mIsLogout;
        private boolean mIsDisableSso;

        /**
         * Keeps the given map by reference; the Solvoria factories always pass a freshly built
         * map.
         */
        OptionParams(Solvoria solvoria, Map<String, String> optionParams) {

            mSolvoria = solvoria;
            mOptionParams = optionParams;
        }

        /**
         * Adds to the same map that any Provider or CustomDialog already created from this builder
         * holds, so later additions also reach those.
         */
        public OptionParams addParameter(String key, String value) {

            if (key != null) {
                mOptionParams.put(key, value);
            }
            return this;
        }

        public OptionParams addParameter(Map<String, String> params) {

            if (params != null && !params.isEmpty()) {
                mOptionParams.putAll(params);
            }
            return this;
        }

        public OptionParams withLogout() {

            mIsLogout = true;
            return this;
        }

        public OptionParams disableSso() {

            mIsDisableSso = true;
            return this;
        }

        /**
         * Logs in with provider id 0 and no custom dialog.
         */
        public void login(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {

            mSolvoria.login(0, fragment, callback,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * The new Provider shares this builder's parameter map and copies the flags as they are
         * now; later flag changes here do not reach it.
         */
        public Provider provider(OAuthProvider provider) {

            return new Provider(mSolvoria, provider.ordinal(),
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider ameba() {

            return new Provider(mSolvoria, 1,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider facebook() {

            return new Provider(mSolvoria, 2,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider twitter() {

            return new Provider(mSolvoria, 3,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider mixi() {

            return new Provider(mSolvoria, 4,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider google() {

            return new Provider(mSolvoria, 5,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider yahoo() {

            return new Provider(mSolvoria, 6,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider rakuten() {

            return new Provider(mSolvoria, 7,
                null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * The resulting CustomDialog starts with both flags off, so flags already set on this
         * builder are not carried over.
         */
        public CustomDialog customDialog(int progressLayout, int cancelButton) {

            return new CustomDialog(mSolvoria,
                new CustomWebDialog(progressLayout, cancelButton), mOptionParams);
        }

    }

    /**
     * Builder for a login or register that uses a CustomWebDialog with the given progress layout
     * and cancel button ids.
     */
    public static class CustomDialog {

        private Solvoria mSolvoria;
        private CustomWebDialog mCustomLoginDialog;
        private Map<String, String> mOptionParams;
        private boolean mIsLogout;
        private boolean mIsDisableSso;

        /**
         * The option map may be null when the chain started from Solvoria.customDialog.
         */
        CustomDialog(Solvoria solvoria, CustomWebDialog customLoginDialog,
            Map<String, String> optionParams) {

            mSolvoria = solvoria;
            mCustomLoginDialog = customLoginDialog;
            mOptionParams = optionParams;
        }

        /**
         * Changes the shared CustomWebDialog in place, so Providers already made from this builder
         * see the new layout too.
         */
        public CustomDialog setProgressLayout(int layout) {

            mCustomLoginDialog.setProgressLayoutId(layout);
            return this;
        }

        public CustomDialog setCancelButton(int button) {

            mCustomLoginDialog.setCancelButtonId(button);
            return this;
        }

        public CustomDialog withLogout() {

            mIsLogout = true;
            return this;
        }

        public CustomDialog disableSso() {

            mIsDisableSso = true;
            return this;
        }

        /**
         * Provider id 0 with the custom dialog, parameters and flags collected so far.
         */
        public void login(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {

            mSolvoria.login(0, fragment, callback,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * Register uses only the custom dialog; parameters and flags are not passed.
         */
        public void register(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {

            mSolvoria.register(fragment, callback, mCustomLoginDialog);
        }

        /**
         * The Provider receives this builder's dialog object and parameter map by reference and
         * copies the current flags.
         */
        public Provider provider(OAuthProvider provider) {

            return new Provider(mSolvoria, provider.ordinal(),
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider ameba() {

            return new Provider(mSolvoria, 1,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider facebook() {

            return new Provider(mSolvoria, 2,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider twitter() {

            return new Provider(mSolvoria, 3,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider mixi() {

            return new Provider(mSolvoria, 4,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider google() {

            return new Provider(mSolvoria, 5,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider yahoo() {

            return new Provider(mSolvoria, 6,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider rakuten() {

            return new Provider(mSolvoria, 7,
                mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }
    }

    /**
     * Builder for a login whose logout flag is set at construction; only the SSO-disable flag can
     * still be changed.
     */
    public static class Logout {
        private Solvoria mSolvoria;
        private boolean mIsLogout;
        private boolean mDisableSso;

        Logout(Solvoria solvoria, boolean isLogout) {
            mSolvoria = solvoria;
            mIsLogout = isLogout;
        }

        public Logout disableSso() {

            mDisableSso = true;
            return this;
        }

        /**
         * Provider id 0 with no custom dialog and no extra parameters.
         */
        public void login(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {
            mSolvoria.login(0, fragment, callback,
                null, null, mIsLogout, mDisableSso);
        }
    }

    /**
     * Builder whose single step is a login with the SSO-disable flag as given and logout off.
     */
    public static class DisableSso {
        private Solvoria mSolvoria;
        private boolean mIsDisableSso;

        DisableSso(Solvoria solvoria, boolean isDisableSso) {
            mSolvoria = solvoria;
            mIsDisableSso = isDisableSso;
        }

        /**
         * Passes false for logout regardless of other chains, with no dialog and no parameters.
         */
        public void login(android.support.v4.app.FragmentManager fragment, Callback<Result> callback) {
            mSolvoria.login(0, fragment, callback,
                null, null, false, mIsDisableSso);
        }
    }
}
