/*
 * Handles storage and network work for track entities inside LoggerDispatcher. A send stores the
 * entity, posts it and deletes the row with its id. A save only stores. A dispatch reads up to 100
 * rows from the last seven days, posts each in order, then purges older rows. HTTP failures are
 * logged and swallowed, so unsent rows stay in the database for a later dispatch.
 */
package com.solvoria.android.sdk.common.track;

import android.content.Context;

import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.dispatcher.LoggerDispatcher;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.http.Response;
import com.solvoria.android.sdk.common.util.AmLog;

import java.util.List;

class TrackDispatcher extends LoggerDispatcher<TrackEntity> {

    /**
     * TrackDao treats this as minutes, so the cutoff is 10080 minutes, which is 7 days.
     */
    public static final long EXPIRED_TIME = 60 * 24 * 7;

    private static final String TAG = "TrackDispatcher";

    /**
     * Batch cap per dispatch; rows beyond it wait for the next dispatch call.
     */
    public static final int MAX_DISPATCH_NUM = 100;

    private final TrackDao mTrackDao;

    private final Solvoria mSolvoria;

    TrackDispatcher(Context context, Solvoria solvoria) {
        super();
        mTrackDao = new TrackDao(context);
        mSolvoria = solvoria;
    }

    @Override
    protected void performSend(TrackEntity trackEntity) {
        AmLog.d(TAG, "send track = %s", trackEntity);

        // Storing before posting means a failed request still leaves the entity in the database.
        saveTrackEntity(trackEntity);

        try {
            this.internalSendTrack(trackEntity);
        } catch (HttpRequestException e) {
            // ログのみ取っておいて失敗しても無視する
            AmLog.d(TAG, e);
        }
    }

    @Override
    protected void performSave(TrackEntity trackEntity) {
        AmLog.d(TAG, "save track = %s", trackEntity);
        saveTrackEntity(trackEntity);
    }

    @Override
    protected void performDispatch(List<TrackEntity> list) {
        // The list argument is ignored; the batch always comes from the database.
        List<TrackEntity> trackEntities = mTrackDao.selectUnExpired(EXPIRED_TIME, MAX_DISPATCH_NUM);

        try {
            // The first HttpRequestException ends the loop. Rows already posted were deleted one
            // by one, while the rest and the expiry purge wait for the next dispatch.
            for (TrackEntity trackEntity : trackEntities) {
                this.internalSendTrack(trackEntity);
            }
            mTrackDao.deleteExpired(EXPIRED_TIME);
        } catch (HttpRequestException e) {
            // ログのみ取っておいて失敗しても無視する
            AmLog.d(TAG, e);
        }
    }

    private void internalSendTrack(TrackEntity trackEntity) throws HttpRequestException {
        Response response = TrackApi.track(mSolvoria, trackEntity);
        // The status code is only logged; any response that doesn't throw counts as sent, and the
        // row is deleted.
        AmLog.d(TAG, "statusCode = %s", response.getStatusCode());
        deleteTrackEntity(trackEntity.getId());
    }

    /**
     * 送信用のTrackエンティティをDBに保存します。
     *
     * @param trackEntity 送信用のTrackエンティティ
     * @return DBの行ID
     */
    private long saveTrackEntity(TrackEntity trackEntity) {

        long row = mTrackDao.insert(trackEntity);

        AmLog.d(TAG, "SaveTrackTask save track success. \n track entity : %s", trackEntity);

        return row;
    }

    private void deleteTrackEntity(long id) {
        mTrackDao.delete(id);
    }
}
