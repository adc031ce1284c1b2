/*
 * Provides the SQLite helper, a SqlBrite wrapper over it and the AppModule built on that database.
 */
package jp.co.cyberagent.valencia.di

import android.app.Application
import android.database.sqlite.SQLiteOpenHelper
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import dagger.Module
import dagger.Provides
import dagger.Reusable
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.DispatcherDbHelper

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabaseHelper(application: Application): SQLiteOpenHelper {
        return DispatcherDbHelper(application)
    }

    @Provides
    @Singleton
    fun provideBriteDatabase(sqlBrite: SqlBrite, helper: SQLiteOpenHelper): BriteDatabase {
        // Query notifications from the wrapped database are delivered on the IO scheduler, off the
        // main thread.
        return sqlBrite.wrapDatabaseHelper(helper, Schedulers.io())
    }


    @Provides
    @Reusable
    fun provideAppState(
            db: BriteDatabase,
            jsonConverter: JsonConverter,
            provider: AppComponent
    ): AppModule {
        return AppModule(db, jsonConverter, provider)
    }

}
