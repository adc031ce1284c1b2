/*
 * Hosts the login WebView dialog and decides, for each URL the page starts or tries to open,
 * whether the SDK handles it or the WebView loads it. newInstance packs the start URL and flow
 * flags into arguments. onActivityCreated reads them, builds the SsoLoginHandler and
 * AmebaRegisterHandler that later URL callbacks, intents and saved state rely on, and starts
 * registration, a plain login, or a logout followed by login. A CustomTabLauncher lives from
 * attach to detach and turns a failed or closed custom tab into a login failure.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.dialog.WebDialog;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException;
import com.solvoria.android.sdk.common.exception.SsoInvalidAppException;
import com.solvoria.android.sdk.common.exception.UnsupportedChromeVersionException;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.CookieDebugUtils;

/**
 * ログイン用WebViewの管理。
 */
public class WebLoginDialogFragment extends AbstractOAuthDialogFragment {
    public static final String TAG = "q";

    /**
     * アメバアカウントの発行、アメバ認証処理。
     */
    private AmebaRegisterHandler authHandler;

    /**
     * SSOログインの処理
     */
    private SsoLoginHandler loginFlow;

    private CustomTabLauncher customTabsHelper;

    /**
     * The argument keys written here are read back by onCreateWebDialog, onActivityCreated and
     * onPressedBackKey; callback_id is not read in this class.
     */
    static WebLoginDialogFragment newInstance(String url, long callbackId, CustomWebDialog customDialog, boolean isLogout, boolean disableSSO, boolean isRegister) {
        WebLoginDialogFragment f = new WebLoginDialogFragment();
        Bundle args = new Bundle();
        args.putString("start_url", url);
        args.putLong("callback_id", callbackId);
        args.putParcelable("custom_dialog", customDialog);
        args.putBoolean("with_logout", isLogout);
        args.putBoolean("disable_sso", disableSSO);
        args.putBoolean("is_ameba_register", isRegister);
        f.setArguments(args);
        return f;
    }

    /**
     * With no custom dialog in the arguments, the superclass builds the default dialog. Otherwise
     * the layout, WebView, progress and cancel button ids come from the CustomWebDialog, and this
     * fragment receives the URL, page-start and error callbacks.
     */
    @Override
    public WebDialog onCreateWebDialog(Bundle savedInstanceState) {
        CustomWebDialog cd = getArguments().getParcelable("custom_dialog");
        if (cd == null) {
            return this.createWebDialog(null, savedInstanceState);
        } else {
            return new WebDialog.Builder(getActivity(), Solvoria.getUserAgent())
                    .setSavedInstanceState(savedInstanceState)
                    .setFullScreen(Config.IS_FULL_SCREEN)
                    .setOnShouldOverrideUrlLoadingListener(this)
                    .setOnPageStartedListener(this)
                    .setOnReceivedErrorListener(this)
                    .setLayoutResource(cd.getLayoutResId(), cd.getWebViewId())
                    .setProgressLayoutId(cd.getProgressLayoutId())
                    .setCancelButton(cd.getCancelButtonId(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel button takes the same path as the back key, including
                            // deleting the current user outside registration.
                            onPressedBackKey();
                        }
                    }).create();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // authHandler is created in onActivityCreated from the saved bundle, which is how the
        // state written here is read back after recreation.
        authHandler.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AmLog.d(TAG, "onResume Intent = %s", getActivity().getIntent());
    }

    @Override
    public void onAttach(Context context) {
        // Custom tabs are set up on every attach and closed on detach and on a new intent.
        registerCustomTabs();
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        unregisterCustomTabs();
        super.onDetach();
    }

    private void registerCustomTabs() {
        // Below API 16 no helper is created, so customTabsHelper stays null and handleOAuthUrl
        // receives null.
        if (Build.VERSION.SDK_INT >= 16) {
            customTabsHelper = new CustomTabLauncher(getActivity());
            customTabsHelper.setListener(new CustomTabLauncher.ResultListener() {
                @Override
                public void onResult(CustomTabLauncher launcher, CustomTabLauncher.CloseReason reason) {
                    // OpenFailure means the tab could not be shown and ends with
                    // UnsupportedChromeVersionException; a tab closed by the user or automatically
                    // counts as a cancel, and other reasons are ignored. This relies on loginFlow
                    // already having been set in onActivityCreated.
                    switch (reason) {
                        case OpenFailure:
                            loginFlow.failAndCloseActivity(new UnsupportedChromeVersionException());
                            break;
                        case AutoClosed:
                        case Closed:
                            loginFlow.failAndCloseActivity(new CancelAuthorizationException());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void unregisterCustomTabs() {
        // Uses the same API check as registerCustomTabs, so older devices never touch the helper.
        if (Build.VERSION.SDK_INT >= 16 && customTabsHelper != null) {
            customTabsHelper.close();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        boolean withLogout = args.getBoolean("with_logout", false);
        boolean disableSSO = args.getBoolean("disable_sso", false);
        boolean isAmebaRegister = args.getBoolean("is_ameba_register", false);

        // Both handlers are rebuilt on every call, including after recreation, and prepareSso runs
        // each time before the restore check.
        authHandler = new AmebaRegisterHandler(this, savedInstanceState);
        loginFlow = new SsoLoginHandler(this, args.getString("start_url"), disableSSO);

        loginFlow.prepareSso(getActivity());

        // After recreation the flow is already in progress, so none of the start paths runs again.
        if (savedInstanceState != null) {
            return;
        }

        // Registration takes priority over with_logout; with neither flag set, login starts right
        // away.
        if (isAmebaRegister) {
            authHandler.startAmebaRegister();
        } else if (!withLogout) {
            // ログアウトしない場合は、普通にOAuthへ遷移
            loginFlow.startLogin();
        } else {
            // ログアウト完了後にOAuthへ遷移する
            Solvoria.Callback logoutCallback = new Solvoria.Callback() {
                @Override
                public void onSuccess(Object result) { // void
                    // The logout callback reports no value, so the result is cast to Void.
                    onLogoutSuccess((Void)result);
                }

                /**
                 * ログアウト成功： OAuth認証の画面へ遷移
                 */
                public void onLogoutSuccess(Void result) {
                    // ログアウトに成功したのでOAuth認証の画面へ遷移させる
                    AmLog.d(TAG, "logout onSuccess");
                    loginFlow.startLogin();
                }

                /**
                 * ログアウト失敗： 失敗 -> 終了処理
                 */
                @Override
                public void onFailure(SolvoriaException exception) {
                    AmLog.d(TAG, "logout onFailure");
                    notifyFailure(exception);
                }
            };

            // The callback is registered with Solvoria and only its id is passed to LogoutDialog.
            // Success starts the login, and failure ends the flow through notifyFailure.
            long id = Solvoria.getInstance().registCallback(logoutCallback);
            LogoutDialog.newInstance(false, id).show(getFragmentManager(), "dialog_logout");
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is handled. A registration confirm dialog comes first, then
        // WebView history, and only when neither applies is the login cancelled.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // 確認ダイアログを表示した場合はキーを消費する
            if (RegisterConfirmDialogFragment.showIfNeeded(getActivity(), getWebView().getUrl())) {
                return true;
            } else if (canGoBack()) {
                goBack();
                return true;
            } else {
                onPressedBackKey();
                // Returning false after cancelling leaves the key unconsumed.
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onPressedBackKey() {
        // キャンセル時にユーザ削除
        if (!getArguments().getBoolean("is_ameba_register", false)) {
            Solvoria.getInstance().deleteCurrentUser();
        }
        super.onPressedBackKey();
    }

    /**
     * WebViewのURL遷移を処理する。
     *
     * @param view WebView
     * @param url 遷移先のURL
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AmLog.d(TAG, "shouldOverrideUrlLoading url : %s", url);
        if (AmLog.isLoggable()) {
            AmLog.d(TAG, "shouldOverrideUrlLoding cookie = " + CookieDebugUtils.getCookieInfo(getContext(), url));
        }

        // mIsStopLoading comes from the superclass; once it is set, every further navigation is
        // swallowed.
        if (mIsStopLoading) {
            AmLog.d(TAG, "shouldOverrideUrlLoading : stopLoading");
            return true;
        }

        // http以外のスキームは外部で開く
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            // Any URL that does not start with http, such as the market URL below, goes to an
            // outside app after the mailer check.
            AmebaRegisterHandler.openMailerIfMatched(url);
            startBrowser(url);
            return true;
        }

        // サービス独自のURLスキームに飛ぶかを判断
        if (Solvoria.getInstance().getOAuthLogic().handleOAuthUrl(customTabsHelper, url,
                                                                 loginFlow.getRegister())) {
            return true;
        }

        // The || chain stops at the first handler that returns true, so the order decides which
        // handler claims a URL that several would match; a claimed URL is not loaded.
        if (loginFlow.handleSsoChangeUser(url) ||                   // SSOアプリの切り替えを検出
                loginFlow.handleUserCheck(url) ||                   // 通常のログイン完了時に、ログイン情報の確認
                loginFlow.handleBrowserSso(url) ||                  // ブラウザをSSOの完了判定
                loginFlow.handleDSsoLogin(url) ||                   // 1回目のCookie保存後に、再度ログイン
                authHandler.hookAmebaRegisterUrl(url) ||            // アメバ新規登録の開始
                authHandler.hookAmebaRegisterCompleteUrl(loginFlow, url) || // アメバ登録の完了時
                authHandler.hookAmebaAccountsRegisterUrl(url) ||    // アメバアカウントの発行開始
                authHandler.hookAmebaAccountsRegisterCompleteUrl(loginFlow, url)) { // アメバアカウント発行の完了時
            // 何もしない、という処理 return true
            return true;
        } else if (AuthUrls.isSsoDownloadUrl(url)) { // アプリのダウンロード画面に飛ぶ
            // SSO download pages are replaced by the store page for the package named here.
            startBrowser("market://details?id=jp.ameba");
            return true;
        }
        // Any URL left unclaimed loads normally in the WebView.
        return false;
    }

    /**
     * URLの遷移を検出。
     *
     * @param view WebView
     * @param url 遷移先のURL
     * @param favicon ファビコン
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Repeats the checks of shouldOverrideUrlLoading, because loads started with loadUrl do
        // not pass through that callback. Here the load has already begun, so handled URLs must
        // also be stopped.
        AmLog.d(TAG, "onPageStarted url : %s", url);
        if (AmLog.isLoggable()) {
            AmLog.d(TAG, "onPageStarted cookie = " + CookieDebugUtils.getCookieInfo(getContext(), url));
        }

        // http以外のスキームは外部で開く
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            // view.stopLoading cancels this page before the URL goes to an outside app.
            view.stopLoading();
            AmebaRegisterHandler.openMailerIfMatched(url);
            startBrowser(url);
            return;
        }

        // サービス独自のURLスキームに飛ぶかを判断
        if (Solvoria.getInstance().getOAuthLogic().handleOAuthUrl(customTabsHelper, url,
                                                                loginFlow.getRegister())) {
            stopLoading();
            return;
        }

        // SSO処理、アプリ切り替え時の処理
        if (loginFlow.handleSsoChangeUser(url) ||    // SSOアプリの切り替えを検出
                loginFlow.handleUserCheck(url) ||    // 通常のログイン完了時に、ログイン情報の確認
                loginFlow.handleBrowserSso(url) ||   // ブラウザをSSOの完了判定
                loginFlow.handleDSsoLogin(url)) {    // 1回目のCookie保存後に、再度ログイン
            // 何もしない
            return;
        }
        // Redirect and connect-callback URLs are checked only here, not in
        // shouldOverrideUrlLoading, and loading stops once one is handled.
        if (loginFlow.handleRedirectUrl(url)) { // ログイン完了のURLの場合、成功通知（呼び出し元へ返す）
            stopLoading();
            return;
        }
        if (loginFlow.handleConnectCallback(url)) {
            stopLoading();
            return;
        }

        // アメバアカウント発行、登録
        if (authHandler.hookAmebaRegisterUrl(url) ||
                authHandler.hookAmebaRegisterCompleteUrl(loginFlow, url) ||
                authHandler.hookAmebaAccountsRegisterUrl(url) ||
                authHandler.hookAmebaAccountsRegisterCompleteUrl(loginFlow, url)) {
            // The registration hooks run after the login checks, so a URL the login flow claims
            // never reaches them.
            return;
        } else if (AuthUrls.isSsoDownloadUrl(url)) { // アプリのダウンロード画面に飛ぶ
            view.stopLoading();
            startBrowser("market://details?id=jp.ameba");
            return;
        } else if (AuthUrls.isCallbackUrl(url) && loginFlow.handleProfileCompleted(url)) {
            // サービス独自の完了URL
            stopLoading();
            // A callback URL stops loading only when handleProfileCompleted accepts it; otherwise
            // the chain goes on.
            return;
        } else if (AuthUrls.isInitialUrl(url)) {
            // Reaching the initial URL marks the flow as registration, and handleOAuthUrl receives
            // that flag for later URLs.
            loginFlow.setRegister(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any finished page cancels the login timeout before the registration page hook and the
        // superclass run.
        loginFlow.cancelTimeout();

        // アメバid発行UI操作
        AmebaRegisterHandler.hookAmebaRegisterPageFinished(view, url);

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AmLog.d(TAG, "onReceivedError() failingUrl = %s", failingUrl);
        // A load error on the DSSO server switches to normal login instead of reporting the error;
        // a null or empty failing URL goes to the superclass.
        if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith(Constants.DSSO_SERVER_URL)) {
            loginFlow.loginNormal();
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    void notifyFailure(SolvoriaException exception) {
        // 処理に失敗した場合、失敗応答をActivityへ返す
        ActionLogger.logAction(ActionLogger.KpiAction.LOGIN_FAILURE);
        super.notifyFailure(exception);
    }

    boolean handleNewIntent(Intent intent) {
        AmLog.d(TAG, "onNewIntent : %s", intent);
        // The custom tab is closed before either handler sees the intent. loginFlow gets the first
        // chance, authHandler sees only the intents it declines, and the return value tells the
        // caller whether the intent was consumed.
        unregisterCustomTabs();

        if (loginFlow.handleIntent(intent)) {
            // リダイレクト
            return true;
        }

        return authHandler.onNewIntent(intent);
    }

    void showSsoErrorDialog() {
        // Shows the support dialog, then ends with SsoInvalidAppException without the
        // LOGIN_FAILURE KPI that notifyFailure above would log.
        SupportDialogFragment.newInstance().show(getFragmentManager(), SupportDialogFragment.TAG);

        // エラー終了
        super.notifyFailure(new SsoInvalidAppException("SSO login : invalid application signature."));
    }
}
