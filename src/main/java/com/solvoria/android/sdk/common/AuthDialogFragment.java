/*
 * Runs the OAuth login web dialog and decides what happens to each URL its WebView meets.
 * newInstance stores the start URL and an optional custom layout in the arguments, and
 * onCreateWebDialog builds the dialog from them. Both shouldOverrideUrlLoading and onPageStarted
 * send each URL through the same order: non-http schemes go out to startBrowser, then the shared
 * OAuth logic, then the two register hooks on redirectHandler, then the AuthUrls callback checks,
 * which end in success or an error. A CustomTabLauncher is created on attach and closed on detach
 * or on a new intent, and its close reasons become failures.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.dialog.WebDialog;
import com.solvoria.android.sdk.common.exception.CancelAuthorizationException;
import com.solvoria.android.sdk.common.exception.UnsupportedChromeVersionException;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.UrlParams;

public class AuthDialogFragment extends AbstractOAuthDialogFragment {

    public static final String logTag = "b";

    /**
     * Built in onActivityCreated and used by both URL callbacks and handleNewIntent, so those
     * callbacks depend on onActivityCreated having run first.
     */
    private AmebaRegisterHandler redirectHandler;
    /**
     * Left null below JELLY_BEAN, and it is passed to handleOAuthUrl even then.
     */
    private CustomTabLauncher customTabsAuthorizer;

    /**
     * Arguments carry the values through fragment re-creation, which is why they are not kept in
     * fields; customDialog may be null to choose the default dialog.
     */
    static AuthDialogFragment newInstance(String startUrl, long callbackId,
                                          CustomWebDialog customDialog) {
        AuthDialogFragment dialog = new AuthDialogFragment();
        Bundle args = new Bundle();
        args.putString("start_url", startUrl);
        args.putLong("callback_id", callbackId);
        args.putParcelable("custom_dialog", customDialog);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public WebDialog onCreateWebDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        CustomWebDialog customDialog = args.getParcelable("custom_dialog");
        String url = args.getString("start_url");
        // A null custom_dialog argument selects the default dialog from createWebDialog.
        if (customDialog != null) {
            // This fragment is registered as the override, page-started and error listener, which
            // is how the URL callbacks below receive the dialog's WebView events.
            return new WebDialog.Builder(getActivity(), Solvoria.getUserAgent())
                    .setSavedInstanceState(savedInstanceState)
                    .setOnShouldOverrideUrlLoadingListener(this)
                    .setOnPageStartedListener(this)
                    .setOnReceivedErrorListener(this)
                    .setUrl(url)
                    .setLayoutResource(customDialog.getLayoutResId(), customDialog.getWebViewId())
                    .setProgressLayoutId(customDialog.getProgressLayoutId())
                    .setCancelButton(customDialog.getCancelButtonId(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The custom cancel button reuses the back-key path, so both ways of
                            // leaving end the same way.
                            AuthDialogFragment.this.onPressedBackKey();
                        }
                    })
                    .create();

        } else {
            return createWebDialog(url, savedInstanceState);
        }

    }

    @Override
    public void onAttach(Context context) {
        setupAuthorizer();
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        releaseAuthorizer();
        super.onDetach();
    }

    private void setupAuthorizer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            customTabsAuthorizer = new CustomTabLauncher(getActivity());
            customTabsAuthorizer.setListener(new CustomTabLauncher.ResultListener() {
                @Override
                public void onResult(CustomTabLauncher customTabLauncher,
                                     CustomTabLauncher.CloseReason closeReason) {
                    // Closed and AutoClosed count as the user cancelling, and OpenFailure means
                    // the tab could not be shown; any reason not listed here passes through
                    // without a notification.
                    switch (closeReason) {
                        case Closed:
                        case AutoClosed:
                            notifyFailure(new CancelAuthorizationException());
                            break;
                        case OpenFailure:
                            notifyFailure(new UnsupportedChromeVersionException());
                            break;
                    }
                }
            });
        }
    }

    private void releaseAuthorizer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Needed because setupAuthorizer skips creation below JELLY_BEAN.
            if (customTabsAuthorizer != null) {
                customTabsAuthorizer.close();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null on a first creation and non-null when the fragment is
        // restored, and it is handed on as it is.
        redirectHandler = new AmebaRegisterHandler(this, savedInstanceState);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        AmLog.d(logTag, "shouldOverrideUrlLoading url : %s", url);
        // Once loading has been stopped, every later navigation is swallowed by returning true
        // without loading anything.
        if (mIsStopLoading) {
            AmLog.d(logTag, "shoudOverrideUrlLoading : stopLoading");
            return true;
        }
        // アプリ間連携スキームが呼ばれた場合は外部で開く
        if (!url.startsWith("http") && !url.startsWith("https")) {
            startBrowser(url);
            return true;
        }

        // Checked before the register hooks, so a URL the OAuth logic claims never reaches them.
        if (Solvoria.getInstance().getOAuthLogic().handleOAuthUrl(customTabsAuthorizer, url, false)) {
            return true;
        }

        // AmebaRegisterのフック処理
        // リダイレクトを処理したらここで終わり
        if (redirectHandler.hookAmebaRegisterUrl(url)) {
            return true;
        }

        if (redirectHandler.hookAmebaAccountsRegisterUrl(url)){
            return true;
        }

        // ここでページ遷移
        view.loadUrl(url);
        // Returning true in every branch means the WebView never navigates on its own; each load
        // goes through this method's own loadUrl call.
        return true;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AmLog.d(logTag, "onPageStarted url : %s", url);
        // アプリ間連携スキームが呼ばれた場合は、アプリ起動またはストアに遷移.
        // アプリ間連携スキームを処理して終了.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // Stops the WebView itself so it does not try to render a non-http URL.
            view.stopLoading();
            startBrowser(url);
            return;
        }

        // The chain is repeated here because a page can start loading without
        // shouldOverrideUrlLoading being called, for example for a URL passed straight to loadUrl.
        if (Solvoria.getInstance().getOAuthLogic().handleOAuthUrl(customTabsAuthorizer, url, false)) {
            stopLoading();
            return;
        }

        if (redirectHandler.hookAmebaRegisterUrl(url)) {
            return;
        }

        if (redirectHandler.hookAmebaAccountsRegisterUrl(url)) {
            return;
        }

        // For a callback URL, loading stops first and the query parameters are checked; if
        // validateError returns true the method returns before notifySuccess.
        if (AuthUrls.isAmebaCallbackUrl(url)) {
            stopLoading();
            if (validateError(UrlParams.getAllParams(url))) return;
            notifySuccess();
        }

        if (AuthUrls.isConnectCallbackUrl(url)) {
            stopLoading();
            if (validateError(UrlParams.getAllParams(url))) return;
            notifySuccess();

        }
    }

    boolean handleNewIntent(Intent intent) {
        AmLog.d(logTag, "onNewIntent : %s", intent);
        // The custom tab is closed first, because an arriving intent means the flow has come back
        // to the app; the result is whatever redirectHandler.onNewIntent returns.
        releaseAuthorizer();
        return redirectHandler.onNewIntent(intent);
    }
}
