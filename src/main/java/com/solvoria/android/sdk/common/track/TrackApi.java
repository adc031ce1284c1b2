/*
 * Sends one tracking record to the server as a blocking GET. track builds the URL from the client
 * ID, the entity's session ID and the entity's ready-made query string, then returns the response
 * or throws HttpRequestException.
 */
package com.solvoria.android.sdk.common.track;

import com.solvoria.android.sdk.common.Constants;
import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.http.ApiExecutor;
import com.solvoria.android.sdk.common.http.ApiRequest;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;

/**
 * トラッキングの送信API(同期)。
 */
final class TrackApi {

    private TrackApi() {
    }

    static Response track(Solvoria solvoria, TrackEntity entity) throws HttpRequestException {
        // The entity's query is appended unchanged after an '&', so it must already be URL-encoded
        // key=value pairs.
        String url = Constants.OAUTH_SERVER_URL + "track?client_id=" + solvoria.getClientId()
                + "&session_id=" + entity.getSessionId() + "&" + entity.getQuery();
        return ApiExecutor.get(ApiRequest.build(url)
                .header("User-Agent", Solvoria.getUserAgent()).create()).executeSync().getResponse();
    }
}
