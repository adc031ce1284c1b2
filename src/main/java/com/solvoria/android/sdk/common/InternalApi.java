/*
 * Each endpoint method joins a configured server URL with a path, runs it through authorized for
 * headers, and hands it to ApiExecutor to run asynchronously. GETs go through the shared get
 * helper with a fresh JsonParser. bootstrapAssociate builds a form POST instead, and ssocode a GET
 * with query parameters.
 */
package com.solvoria.android.sdk.common;

import com.solvoria.android.sdk.common.core.SsoTicketEntity;
import com.solvoria.android.sdk.common.dto.AmebaUser;
import com.solvoria.android.sdk.common.dto.BootstrapStatus;
import com.solvoria.android.sdk.common.dto.GraphObject;
import com.solvoria.android.sdk.common.dto.ReauthSessionStatus;
import com.solvoria.android.sdk.common.dto.SsocodeResponse;
import com.solvoria.android.sdk.common.dto.SsolgResponse;
import com.solvoria.android.sdk.common.http.ApiExecutor;
import com.solvoria.android.sdk.common.http.ApiRequest;
import com.solvoria.android.sdk.common.http.AsyncResponseListener;
import com.solvoria.android.sdk.common.http.json.JsonParser;
import com.solvoria.android.sdk.common.util.StringUtil;

/**
 * SDKが内部で呼ぶAPI。ログイン中のアクセストークンを"Authorization: Bearer ..."で送り、
 * JSONの応答をDTOにして、結果をメインスレッドのリスナーへ返す。
 */
class InternalApi {

    /**
     * The token is read from here each time a request is built, so a new login takes effect on the
     * next call.
     */
    private final Solvoria mSolvoria;

    InternalApi(Solvoria solvoria) {
        mSolvoria = solvoria;
    }

    /** ログインユーザのID。 */
    void graphMe(AsyncResponseListener<GraphObject> listener) {
        get(Constants.OAUTH_SERVER_URL + "graph/me", GraphObject.class, listener);
    }

    /** ログインユーザのプロフィール。 */
    void graphMeByAmebaUser(AsyncResponseListener<AmebaUser> listener) {
        get(Constants.OAUTH_SERVER_URL + "graph/me", AmebaUser.class, listener);
    }

    /** アカウントの紐づけが必要か。 */
    void bootstrapStatus(AsyncResponseListener<BootstrapStatus> listener) {
        get(Constants.DAUTH_SERVER_URL + "bootstrap/status", BootstrapStatus.class, listener);
    }

    /** アカウントを紐づける。frmIdは登録経路(空なら送らない)。 */
    void bootstrapAssociate(String frmId, AsyncResponseListener<String> listener) {
        ApiRequest.Builder builder = authorized(Constants.DAUTH_SERVER_URL + "bootstrap/associate");
        if (StringUtil.isNotBlank(frmId)) {
            builder.parameter("frm_id", frmId);
        }
        // createForm puts the parameters in an urlencoded body, unlike the query string that
        // create produces.
        ApiExecutor.post(builder.createForm()).executeAsync(listener);
    }

    /** このクライアントのSSOチケットを発行する。 */
    void getTicket(Solvoria solvoria, AsyncResponseListener<SsoTicketEntity> listener) {
        get(Constants.DAUTH_SERVER_URL + "sso/ticket?client_id=" + solvoria.getClientId(),
                SsoTicketEntity.class, listener);
    }

    /** 再認証のセッションが有効か。 */
    void checkReauth(AsyncResponseListener<ReauthSessionStatus> listener) {
        get(Constants.DAUTH_SERVER_URL + "reauth/status", ReauthSessionStatus.class, listener);
    }

    /** ブラウザSSOで開くURL。 */
    void ssolg(AsyncResponseListener<SsolgResponse> listener) {
        get(Constants.DSSO_SERVER_URL + "sso/_lg", SsolgResponse.class, listener);
    }

    /** ブラウザSSOのtokenと署名からhand_stampを得る。 */
    void ssocode(String token, String sig, AsyncResponseListener<SsocodeResponse> listener) {
        // create() yields a RequestPlain, so token and sig travel in the query string.
        ApiRequest request = authorized(Constants.DSSO_SERVER_URL + "sso/_code")
                .parameter("token", token).parameter("sig", sig).create();
        ApiExecutor.get(request, SsocodeResponse.class, new JsonParser()).executeAsync(listener);
    }

    /**
     * Shared by the GET endpoints; clazz tells JsonParser which DTO to build, and T ties that type
     * to the listener.
     */
    private <T> void get(String url, Class<T> clazz, AsyncResponseListener<T> listener) {
        ApiExecutor.get(authorized(url).create(), clazz, new JsonParser()).executeAsync(listener);
    }

    /**
     * Returns a Builder rather than a request, so callers can add parameters and then choose
     * create or createForm.
     */
    private ApiRequest.Builder authorized(String url) {
        ApiRequest.Builder builder = ApiRequest.build(url).header("User-Agent", Solvoria.getUserAgent());
        OAuthToken token = mSolvoria.getOAuthToken();
        // Without a token, or with a blank access token, the request goes out with no
        // Authorization header.
        if (token != null && StringUtil.isNotBlank(token.getAccessToken())) {
            builder.header("Authorization", "Bearer " + token.getAccessToken());
        }
        return builder;
    }
}
