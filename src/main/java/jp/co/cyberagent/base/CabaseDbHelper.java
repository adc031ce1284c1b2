/*
 * Opens the shared SQLite database that holds the system, action and map log tables, and offers a
 * helper that parses a cached JSON column with a fallback. getInstance hands out one instance,
 * built on the application context. onCreate builds the three tables, and onUpgrade rebuilds them.
 */
package jp.co.cyberagent.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import jp.co.cyberagent.base.async.Producer;
import jp.co.cyberagent.base.database.EntityCursor;
import jp.co.cyberagent.base.util.BLog;
import jp.co.cyberagent.base.util.JsonUtil;

/**
 * SQLite helper for the Cabase database.
 */
class CabaseDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "s";

    private static final String DATABASE = "Cabase.db";
    private static final int VERSION = 4;

    private static CabaseDbHelper instance = null;

    public static synchronized CabaseDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep the caller's activity
            // or service alive.
            instance = new CabaseDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    private CabaseDbHelper(Context context) {
        super(context, DATABASE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BLog.v(TAG, "create table: %s", SysLogTable.SCHEMA);
        db.execSQL(SysLogTable.SCHEMA);

        BLog.v(TAG, "create table: %s", ActionLogTable.SCHEMA);
        db.execSQL(ActionLogTable.SCHEMA);

        BLog.v(TAG, "create table: %s", MapMineLogTable.SCHEMA);
        db.execSQL(MapMineLogTable.SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade, from any older version, drops and recreates all three tables, so logs
        // stored before the upgrade are lost.
        db.execSQL("DROP TABLE IF EXISTS simple_mine_log");
        db.execSQL(MapMineLogTable.SCHEMA);

        db.execSQL("DROP TABLE IF EXISTS mine_logs");
        db.execSQL(ActionLogTable.SCHEMA);

        db.execSQL("DROP TABLE IF EXISTS sys_logs");
        db.execSQL(SysLogTable.SCHEMA);
    }

    /**
     * This no-op override replaces SQLiteOpenHelper's default, which throws when a database with a
     * newer version is opened.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no ops
    }

    protected <T> T readCached(EntityCursor cursor, String key, Class<T> cls, Producer<T> producer) {
        String json = cursor.getStringColumn(key);

        // Only an IOException from parsing falls back to the producer, and the raw JSON is logged
        // under the column key.
        try {
            return JsonUtil.toObject(json, cls);
        } catch (IOException exception) {
            BLog.w(TAG, "Failed to parse %s: %s", key, json);
            return producer.produce();
        }
    }

}
