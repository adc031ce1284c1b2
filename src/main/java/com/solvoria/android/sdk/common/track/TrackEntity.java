/*
 * Holds one tracking record to send: an immutable query string and session ID on top of
 * BaseDateEntity, both read by TrackApi to build the request URL.
 */
package com.solvoria.android.sdk.common.track;

import com.solvoria.android.sdk.common.db.BaseDateEntity;

/**
 * 送信するトラッキング1件: クエリ文字列とセッションID。
 */
class TrackEntity extends BaseDateEntity {

    private final String query;

    private final String sessionId;

    TrackEntity(String query, String sessionId) {
        this.query = query;
        this.sessionId = sessionId;
    }

    String getQuery() {
        return query;
    }

    String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        // Prints both fields unescaped, for logging.
        return "{TrackEntity query:" + query + ", sessionId:" + sessionId + "}";
    }
}
