/*
 * Obtains a new access token without user interaction by loading the authorize URL in a WebView
 * and reading the token parameters from the page it ends on. startRefresh creates the loader, and
 * each finished page goes to handleRedirect. handleRedirect stores the token, retries once when no
 * access token came back, and then fetches the user through graphMe. Every outcome is reported to
 * the callback id passed in, with success carrying a null result.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvoria.android.sdk.common.dto.GraphObject;
import com.solvoria.android.sdk.common.exception.SolvoriaException;
import com.solvoria.android.sdk.common.exception.SolvoriaHttpException;
import com.solvoria.android.sdk.common.exception.UnauthorizedException;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.util.UrlParams;

import java.util.Map;

/**
 * refresh_tokenを利用してアクセストークンを再取得するクラス
 *
 */
class RefreshTokenLogic {
    
    public static final String TAG = "aa";
    
    private final Context context;
    
    private final long callbackId;
    
    /**
     * Number of reloads made so far: 0 before the single allowed retry, 1 after it.
     */
    private int retryCount;
    
    /**
     * callbackId must already be registered with Solvoria; every outcome of the refresh is reported
     * to it.
     */
    public RefreshTokenLogic(Context context, long callbackId) {
        this.context = context;
        this.callbackId = callbackId;
    }
    
    /**
     * アクセストークン再取得処理を開始する.
     */
    public void startRefresh() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page, so any page that is not the redirect URL ends
                // the refresh with a failure.
                handleRedirect(view, url);
            }
        };
        
        String url = AuthUrls.getAuthorizeUrlWithoutLogin();
        WebViewLoader loader = new WebViewLoader(context, webViewClient);
        loader.loadUrl(url);
    }
    
    /**
     * リトライ可能な場合はtrueを返します.
     * @return リトライ可能な場合はtrue
     */
    private boolean canRetry() {
        // リトライは1度のみとする
        return retryCount == 0;
    }
    
    /**
     * リダイレクト後の処理を行う.
     * @param view WebView
     * @param url リダイレクト先URL
     */
    private void handleRedirect(WebView view, String url) {
        if(!AuthUrls.isRedirectUrl(url)) {
            //想定外のURLの場合はエラー
            notifyFailure(new SolvoriaException("refreshToken failure. redirectUrl: " + url));
            return;
        }
        
        Map<String, String> params = UrlParams.getAllParams(url);
        //URLにパラメータが存在しない場合はエラー
        if (params == null || params.isEmpty()) {
            notifyFailure(new UnauthorizedException("refreshToken failure. redicret url dont contain parameter or fragment."));
            return;
        }
        
        //アクセストークンの取得
        final String accessToken = params.get("access_token");
        // Example: a first redirect without access_token reloads the authorize URL in the same
        // view and raises retryCount to 1; a second such redirect fails because canRetry now
        // returns false.
        if (TextUtils.isEmpty(accessToken)) {
            //アクセストークンが取得できない場合は、login URLでやり直し
            if(canRetry()) {
                retryCount++;
                String u = AuthUrls.getAuthorizeUrlWithoutLogin();
                view.loadUrl(u);
            } else {
                notifyFailure(new UnauthorizedException("Could not get an access_token parameter."));
            }
            return;
        }
        
        //トークンとユーザ情報を保存
        String refreshToken = params.get("refresh_token");
        // The token is saved before the graph/me request. If that request returns no data, the
        // token is deleted again, while a failed request reports the HTTP error and leaves the
        // token stored.
        long expires = OAuthToken.computeExpire(params.get("expires_in"));        
        Solvoria.getInstance().setOAuthToken(new OAuthToken(accessToken, refreshToken, expires));
        
        // ユーザー情報を取得し、SsoTicketも保存する
        Solvoria.internalApi().graphMe(new AsyncResponseListener<GraphObject>() {
            @Override
            public void onSuccess(GraphObject data, Response response) {
                if (data == null) {
                    Solvoria.getInstance().deleteOAuthToken();
                    notifyFailure(new UnauthorizedException("graph/me response is null."));
                    return;
                }
                
                // The login user id is saved first, and the SSO ticket only when the installed-app
                // check passes, before success is reported.
                Solvoria.getInstance().setLoginUserId(data.id);
                // graph/meが成功したらSSOも保存
                if (OfficialAppVerifier.isOfficialAppInstalled(context)) {
                    // 正規アプリが入っていたらSsoTicketを保存
                    new SsoTicketManager(context, Solvoria.getInstance()).saveRemoteSsoTicket();
                }
                notifySuccess();
            }
            @Override
            public void onFailure(HttpRequestException e) {
                notifyFailure(new SolvoriaHttpException(e));
            }
        });
    }
    
    /**
     * Both notify helpers go through the Solvoria singleton with the id given at construction.
     */
    private void notifyFailure(SolvoriaException e) {
        Solvoria.getInstance().notifyCallbackFailure(callbackId, e);
    }
    
    private void notifySuccess() {
        Solvoria.getInstance().notifyCallbackSuccess(callbackId, null);
    }
    
    
}
