/*
 * Supplies the database objects in dependency order. A TrackDbHelper serves as the
 * SQLiteOpenHelper, SqlBrite wraps that helper into a BriteDatabase, and the BriteDatabase in turn
 * backs the TrackDao.
 */
package jp.co.cyberagent.valencia.data.db

import android.app.Application
import android.database.sqlite.SQLiteOpenHelper
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.track.TrackDao
import jp.co.cyberagent.valencia.data.track.TrackDbHelper

class DatabaseModule {
    fun provideSqliteOpenHelper(app: Application): SQLiteOpenHelper {
        return TrackDbHelper(app)
    }

    fun provideBriteDatabase(
        sqlBrite: SqlBrite,
        helper: SQLiteOpenHelper
    ): BriteDatabase {
        // Query notifications from the wrapped database are delivered on the IO scheduler.
        return sqlBrite.wrapDatabaseHelper(
            helper,
            Schedulers.io()
        )
    }

    fun provideTrackDao(db: BriteDatabase): TrackDao {
        return TrackDao(db)
    }
}
