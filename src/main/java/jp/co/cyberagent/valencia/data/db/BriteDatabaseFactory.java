/*
 * Supplies the BriteDatabase from DatabaseModule.provideBriteDatabase, feeding it a SqlBrite and a
 * SQLiteOpenHelper, the types TrackerFactory and DatabaseHelperFactory produce. A null from the
 * module ends in NullPointerException, and TrackDaoFactory asks for the resulting BriteDatabase
 * type.
 */
package jp.co.cyberagent.valencia.data.db;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The module combines the com.squareup.sqlbrite2.SqlBrite and the SQLiteOpenHelper from their providers into a
 * com.squareup.sqlbrite2.BriteDatabase. Nothing is cached here.
 */
public final class BriteDatabaseFactory implements dagger.internal.Factory {
    private final DatabaseModule module;
    private final javax.inject.Provider<com.squareup.sqlbrite2.SqlBrite> sqlBriteProvider;
    /**
     * Yields the SQLiteOpenHelper, the same type DatabaseHelperFactory returns from the
     * Application.
     */
    private final javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

    @Override
    public Object get() {
        return provide();
    }

    public BriteDatabaseFactory(DatabaseModule module,
            javax.inject.Provider<com.squareup.sqlbrite2.SqlBrite> sqlBriteProvider,
            javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        this.module = module;
        this.sqlBriteProvider = sqlBriteProvider;
        this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
    }

    public com.squareup.sqlbrite2.BriteDatabase provide() {
        // Both providers are queried on every call, SqlBrite first since Java evaluates arguments
        // left to right; a failure in either stops the call before the module runs.
        com.squareup.sqlbrite2.BriteDatabase result =
                module.provideBriteDatabase(sqlBriteProvider.get(), sqliteOpenHelperProvider.get());
        if (result == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static BriteDatabaseFactory create(DatabaseModule module,
            javax.inject.Provider<com.squareup.sqlbrite2.SqlBrite> sqlBriteProvider,
            javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        return new BriteDatabaseFactory(module, sqlBriteProvider, sqliteOpenHelperProvider);
    }
}
