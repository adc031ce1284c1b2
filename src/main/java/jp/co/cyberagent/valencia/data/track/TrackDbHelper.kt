/*
 * Creates the SQLite file that backs TrackDao. Both tables share a schema: an auto-assigned
 * integer _id and a nullable text data column. Table names come from TrackDao's constants, so the
 * DAO and the schema stay in step.
 */
package jp.co.cyberagent.valencia.data.track

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TrackDbHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
    companion object {
        private const val DB_NAME = "jp.co.cyberagent.valencia.track.db"
        private const val DB_VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE ${TrackDao.TABLE_NAME_TRACK} (" +
                "_id INTEGER NOT NULL PRIMARY KEY," +
                "data TEXT)")
        db.execSQL("CREATE TABLE ${TrackDao.TABLE_NAME_DIRTY} (" +
                "_id INTEGER NOT NULL PRIMARY KEY," +
                "data TEXT)")
    }

    /**
     * Nothing migrates here, so raising DB_VERSION alone leaves existing tables exactly as they
     * were created.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // NOP
    }
}
