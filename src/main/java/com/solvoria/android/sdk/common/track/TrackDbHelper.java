/*
 * Process-wide SQLiteOpenHelper for the track database, built once from the application context so
 * it doesn't keep an Activity alive. The table it creates comes from TrackDao's statement, and an
 * upgrade runs the same creation again.
 */
package com.solvoria.android.sdk.common.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TrackDbHelper extends SQLiteOpenHelper {

    public static final String TAG = "TrackDbHelper";

    private static TrackDbHelper		instance;
    private static final String 		DB_NAME = "SolvoriaTrack.db";
    private static final int			DB_VERSION = 1;

    /**
     * Synchronized so that concurrent first calls still construct just one helper.
     */
    public static synchronized TrackDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TrackDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private TrackDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TrackDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // テーブル作成処理を再実行
        onCreate(db);
    }
}
