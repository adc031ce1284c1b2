/*
 * Base web fragment for the logout flow. It loads the logout page, or the logout HTML, into the
 * WebView. A redirect to the logout success URL, under either http or https, counts as a completed
 * logout and removes the current user.
 */
package com.solvoria.android.sdk.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.UrlParams;

import java.util.Map;

abstract class OAuthWebFragment extends AbstractOAuthDialogFragment {

    public static final String TAG = "a";

    private String redirectUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // http/httpsを入れ替えたURLもリダイレクト先として扱う
        redirectUrl = AuthUrls.logoutSuccessUrl;
        if (redirectUrl.startsWith("https://")) {
            redirectUrl = redirectUrl.replace("https://", "http://");
        } else if (redirectUrl.startsWith("http://")) {
            redirectUrl = redirectUrl.replace("http://", "https://");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AmLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
        // Once loading has been stopped, every further navigation is swallowed by returning true.
        if (mIsStopLoading) {
            AmLog.d(TAG, "shoudOverrideUrlLoading : stopLoading");
            return true;
        }
        return false;
    }


    protected void loadLoginPage() {
        WebView webView = getWebView();
        webView.loadUrl(AuthUrls.getLogoutUrl());
    }

    protected void loadHtmlPage() {
        WebView webView = getWebView();
        webView.loadDataWithBaseURL(Constants.FRONTEND_SERVER_URL, WebLogoutHelper.LOGOUT_HTML, "text/html", "UTF-8", null);
    }

    protected boolean handleRedirect(String url) {
        boolean isRedirect = false;
        // Relies on onActivityCreated having set redirectUrl. It returns true only when the URL
        // matches and validateError finds no error, which is also the only case in which the
        // stored user is deleted.
        if (url.startsWith(AuthUrls.logoutSuccessUrl) || url.startsWith(redirectUrl)) {
            //Redirectされたアドレスがエラーでないかチェック
            Map<String, String> params = UrlParams.getAllParams(url);
            if (!validateError(params)) {
                //ログアウトが出来たらトークンを消す
                Solvoria.getInstance().deleteCurrentUser();
                isRedirect = true;
            }
        }
        return isRedirect;
    }
}
