package jp.co.cyberagent.valencia.data.db;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The module combines the com.squareup.b.c_2 and the SQLiteOpenHelper from their providers into a
 * com.squareup.b.a_2. Nothing is cached here.
 */
public final class BriteDatabaseFactory implements dagger.internal.Factory {
    private final DatabaseModule module;
    private final javax.inject.Provider<com.squareup.b.c_2> sqlBriteProvider;
    private final javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

    @Override
    public Object get() {
        return provide();
    }

    public BriteDatabaseFactory(DatabaseModule module,
            javax.inject.Provider<com.squareup.b.c_2> sqlBriteProvider,
            javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        this.module = module;
        this.sqlBriteProvider = sqlBriteProvider;
        this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
    }

    public com.squareup.b.a_2 provide() {
        com.squareup.b.a_2 result =
                module.provideBriteDatabase(sqlBriteProvider.get(), sqliteOpenHelperProvider.get());
        if (result == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static BriteDatabaseFactory create(DatabaseModule module,
            javax.inject.Provider<com.squareup.b.c_2> sqlBriteProvider,
            javax.inject.Provider<SQLiteOpenHelper> sqliteOpenHelperProvider) {
        return new BriteDatabaseFactory(module, sqlBriteProvider, sqliteOpenHelperProvider);
    }
}
