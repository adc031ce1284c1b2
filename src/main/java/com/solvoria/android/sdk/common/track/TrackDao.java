/*
 * Maps TrackEntity to and from rows of the track_info table, each holding the encoded query string
 * and session id. The expiry methods turn a period in minutes into a cutoff time and filter rows
 * on insert_date against it.
 */
package com.solvoria.android.sdk.common.track;

import android.content.Context;

import com.solvoria.android.sdk.common.db.BaseDateDao;
import com.solvoria.android.sdk.common.db.SimpleCursor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

class TrackDao extends BaseDateDao<TrackEntity> {

    private static final String QUERY = "query";
    private static final String SESSION_ID = "session_id";

    private static final String TABLE_NAME = "track_info";

    public static final String CREATE_TABLE = createTable(
            TABLE_NAME
        , 	QUERY	+ " TEXT,"
            +	SESSION_ID + " TEXT"
        );

    public TrackDao(Context context) {
        super(TrackDbHelper.getInstance(context));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    protected HashMap<String, Object> toMap(TrackEntity entity){
        HashMap<String, Object> values = new HashMap<String, Object>();

        values.put(QUERY, entity.getQuery());
        values.put(SESSION_ID, entity.getSessionId());

        return values;
    }

    protected TrackEntity toEntity(SimpleCursor cursor){
        TrackEntity entity
        = new TrackEntity(
        		cursor.getString(QUERY),
        		cursor.getString(SESSION_ID)
        	);

        return entity;
    }

    /**
     * Cutoff = now - period * 60 * 1000; with period 10080 that is seven days back. Rows at or
     * after the cutoff are returned, at most limit of them, with limit passed as a string bind
     * argument.
     */
    public List<TrackEntity> selectUnExpired(long period, int limit){
        long nowtime = new Date().getTime();

        nowtime = nowtime - (period * 60 * 1000);

        return select("insert_date >= ? LIMIT ?", new String[]{formatDate(new Date(nowtime)), "" + limit});
    }

    public void deleteExpired(long period){
        long nowtime = new Date().getTime();

        nowtime = nowtime - (period * 60 * 1000);

        // Uses strict less-than against the same cutoff that selectUnExpired tests with >=, so
        // each row is either selectable or deletable, never both.
        delete("insert_date < ? ", new String[] {formatDate(new Date(nowtime))});
    }

    @Override
    protected String formatDate(Date date) {
        // Formatting is serialized on mDateFormat so concurrent callers don't use its state at the
        // same time.
        synchronized(mDateFormat){
            return mDateFormat.format(date);
        }
    }
}
