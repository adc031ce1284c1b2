/*
 * Gives app code a static and instance facade over Solvoria. create must run before oAuth, because
 * oAuth wraps Solvoria.getInstance() and throws UninitializedException when that is null. Each
 * wrapper then forwards token, user-id, login, logout and basic-authorization calls to the
 * instance it captured. The user-agent helpers and tracking methods go through Solvoria's or
 * SolvoriaTracker's static members and need no wrapper, and graphMe, though an instance method,
 * also calls Solvoria.internalApi() statically.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.dto.AmebaUser;
import com.solvoria.android.sdk.common.dto.Result;
import com.solvoria.android.sdk.common.exception.SolvoriaHttpException;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.track.SolvoriaTracker;

/**
 * アメーバSDKの認証に関するクラス
 */
public class Ameba {

    /**
     * Private: instances come only from oAuth(), each wrapping the Solvoria instance current at
     * that call.
     */
    private Ameba(Solvoria solvoria) {
        this.mSolvoria = solvoria;
    }

    /** 認証モジュールのインスタンス */
    private final Solvoria mSolvoria;

    /**
     * SDKを使用するにはこのメソッドを呼び出す必要があります。
     */
    public static void create(Context context) {
        // Must precede oAuth(); until an instance exists getSolvoria() throws.
        Solvoria.create(context);
    }

    /**
     * SDKが不要になったときに呼び出します。
     */
    public static void destroy() {
        Solvoria.destroy();
    }

    /**
     * 認証に関する処理で利用します。
     */
    public static Ameba oAuth() {
        // A new wrapper is made per call; throws UninitializedException when Solvoria.getInstance()
        // returns null.
        return new Ameba(getSolvoria());
    }

    /**
     * 利用時に必要な情報をUserAgentに付加したStringを返します。<br>
     * WebViewにUserAgentをセットするには applyUserAgent(WebView)を使うか<br>
     * WebSettings#setUserAgentString(用意されたUserAgent)を実行します。
     */
    public static String getUserAgent() {
        return Solvoria.getUserAgent();
    }

    /**
     * WebSettingsに、利用時に必要な情報を付加したUserAgentを設定します。<br>
     */
    public static void applyUserAgent(WebSettings settings) {
        // Overwrites any user agent already set on these settings.
        settings.setUserAgentString(getUserAgent());
    }

    /**
     * WebViewに、利用時に必要な情報を付加したUserAgentを設定します。<br>
     */
    public static void applyUserAgent(WebView webview) {
        // Same as the WebSettings overload, applied to this WebView's settings.
        applyUserAgent(webview.getSettings());
    }

    /**
     * OAuth認証したユーザー認証情報を取得します。
     */
    public OAuthToken getOAuthToken() {
        return mSolvoria.getOAuthToken();
    }

    /**
     * 内部パッケージで利用するメソッドです。
     */
    public AuthFlowManager getOAuthLogic() {
        return mSolvoria.getOAuthLogic();
    }

    /**
     * ログインユーザーのIDを返します。
     */
    public String getLoginUserId() {
        return mSolvoria.getLoginUserId();
    }

    /**
     * ユーザー認証済みかをチェックします。
     */
    public boolean hasOAuthToken() {
        return mSolvoria.hasOAuthToken();
    }

    /**
     * ログインしてそのユーザーのOAuth認証情報を取得します。
     */
    public void login(Activity activity, Solvoria.Callback<Result> callback) {
        // withActivity binds the host activity to the instance before the login flow starts;
        // success delivers a Result to the callback.
        mSolvoria.withActivity(activity).login(callback);
    }

    /**
     * ログアウトします。
     */
    public void logout(Activity activity, Solvoria.Callback<Void> callback) {
        // Same activity binding as login; success carries no value.
        mSolvoria.withActivity(activity).logout(callback);
    }

    /**
     * graph.meを呼び出してアメーバIDの情報を取得します。<br>
     * 実行には別途認証APIを叩いている必要があります。<br>
     */
    public void graphMe(final Solvoria.Callback<AmebaUser> callback) {
        // Uses Solvoria.internalApi() statically rather than mSolvoria. A null callback discards the
        // result.
        Solvoria.internalApi().graphMeByAmebaUser(new AsyncResponseListener<AmebaUser>() {
            @Override
            public void onSuccess(AmebaUser amebaUser, Response response) {
                // A null callback only discards the result; the request still runs.
                if(callback!=null){
                    callback.onSuccess(amebaUser);
                }
            }

            @Override
            public void onFailure(HttpRequestException e) {
                if(callback!=null){
                    // The HttpRequestException is wrapped so callers see only
                    // SolvoriaHttpException.
                    callback.onFailure(new SolvoriaHttpException(e));
                }
            }
        });
    }

    /**
     * ユーザー認証のパラメータをセットする。
     */
    public void setBasicAuthorize(String accessToken, int consumerKeyType, String consumerKeyId, String ownerId, String scopes) {
        // Values are forwarded as given; nothing is checked here.
        mSolvoria.setBasicAuthorize(accessToken, consumerKeyType, consumerKeyId, ownerId, scopes);
    }

    /**
     * トラッキング向けの任意のキーと任意の値のペアをセットする
     */
    public static void addPropertyBundle(String key, String value) {
        // Static, so it works without calling oAuth().
        Solvoria.addPropertyBundle(key, value);
    }

    /**
     * Builderでトラッキングを行う
     */
    public static SolvoriaTracker.Builder tracker() {
        return SolvoriaTracker.track();
    }

    /**
     * 溜まっているトラッキングを発行する
     */
    public static void dispatchTrack() {
        // Sends the events that earlier tracker() builders have queued.
        SolvoriaTracker.dispatch();
    }

    /**
     * 内部的に利用するクラスを返します。
     */
    private static Solvoria getSolvoria() {
        // Null here means create(Context) has not produced an instance.
        Solvoria instance = Solvoria.getInstance();
        if (instance == null) {
            throw new UninitializedException();
        }
        return instance;
    }

    public static class UninitializedException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public UninitializedException() {
            // The message tells the caller to call Ameba.create(Context) first.
            super("dont call Ameba.create(Context). first you must call Ameba.create(Context).");
        }
    }
}
