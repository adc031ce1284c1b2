/*
 * Turns parameter maps into TrackEntity objects and passes them to the dispatcher. sendTrack
 * submits the entity and then asks for a dispatch of stored rows, saveTrack only stores, and
 * sendPooledTracks only dispatches. Each entity carries the params as a UTF-8 query string plus
 * the session id taken out of them. destroy shuts the dispatcher down and drops the context and
 * client references.
 */
package com.solvoria.android.sdk.common.track;

import android.content.Context;

import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns one TrackDispatcher. SolvoriaTracker builds a fresh TrackLogic on each open.
 */
class TrackLogic {

    public static final String TAG = "TrackLogic";

    private final TrackDispatcher mTrackDispatcher;

    private Context mContext;
    private Solvoria mSolvoria;

    TrackLogic(Context context, Solvoria solvoria) {
        // Keeps the application context so this object doesn't hold an Activity.
        mContext = context.getApplicationContext();
        mSolvoria = solvoria;
        mTrackDispatcher = new TrackDispatcher(mContext, mSolvoria);
    }

    public void destroy(){
        mTrackDispatcher.shutdown();
        mContext = null;
        mSolvoria = null;
    }

    public void sendPooledTracks() {
        // Passes null because TrackDispatcher reads its batch from the database and ignores the
        // list.
        mTrackDispatcher.dispatch(null);
    }

    public void sendTrack(Map<String, String> pParams) {
        mTrackDispatcher.send(createTrackEntity(pParams));
        // Dispatching right after a send also retries earlier rows that failed or were only saved.
        mTrackDispatcher.dispatch(null);
    }

    public void saveTrack(Map<String, String> pParams) {
        mTrackDispatcher.save(createTrackEntity(pParams));
    }

    /**
     * Changes the given map. If both keys are present, "session_id" wins: {sessionId=a,
     * session_id=b} returns "b" and removes both keys. With neither key, the result is an empty
     * string.
     */
    private static String extractSessionId(Map<String, String> params) {
        String sessionId = "";

        // SessionIdはクエリパラメータから除去
        if (params.containsKey("sessionId")) {
            sessionId = params.get("sessionId");
            params.remove("sessionId");
        }
        if (params.containsKey("session_id")) {
            sessionId = params.get("session_id");
            params.remove("session_id");
        }

        return sessionId;
    }

    /**
     * トラックイベントのデータを表すエンティティを生成します。
     *
     * <p>このエンティティを {@link com.solvoria.android.sdk.common.track.TrackDispatcher} にサブミットすると
     * DBへの保存、ネットワークへの送信などが実行されます。</p>
     *
     * @param pParams パラメータのMap
     * @return トラック情報を保持するエンティティ
     */
    private TrackEntity createTrackEntity(Map<String, String> pParams) {

        // Works on a copy so removing the session id doesn't touch the caller's map; null input
        // becomes an empty map.
        Map<String, String> params = new HashMap<String, String>();
        if (pParams != null) {
            params.putAll(pParams);
        }

        // ログのみの責務
        if (AmLog.isLoggable()) {
            // Runs before the session id is removed, so the id appears in the debug output.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                AmLog.d(TAG, entry.getKey() + ":" + entry.getValue());
            }
        }

        // SessionIdだけparamsから除去
        String sessionId = TrackLogic.extractSessionId(params);

        // paramsをqueryStringに変換
        String queryString = UrlUtil.convertMapToQueryString(params, "UTF-8");

        TrackEntity trackEntity = new TrackEntity(queryString, sessionId);

        return trackEntity;
    }
}
