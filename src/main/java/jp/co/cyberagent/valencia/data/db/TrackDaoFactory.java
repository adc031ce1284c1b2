/*
 * Supplies the TrackDao from DatabaseModule.provideTrackDao. By type, the DatabaseModule factories
 * here chain from Application to SQLiteOpenHelper, then together with SqlBrite to BriteDatabase,
 * then to TrackDao, and a null TrackDao from the module raises NullPointerException.
 */
package jp.co.cyberagent.valencia.data.db;

import jp.co.cyberagent.valencia.data.track.TrackDao;

/**
 * Builds the TrackDao from the com.squareup.sqlbrite2.BriteDatabase the provider yields, the same type that
 * BriteDatabaseFactory returns.
 */
public final class TrackDaoFactory implements dagger.internal.Factory {
    private final DatabaseModule module;
    private final javax.inject.Provider<com.squareup.sqlbrite2.BriteDatabase> briteDatabaseProvider;

    @Override
    public Object get() {
        return provide();
    }

    public TrackDaoFactory(DatabaseModule module,
            javax.inject.Provider<com.squareup.sqlbrite2.BriteDatabase> briteDatabaseProvider) {
        this.module = module;
        this.briteDatabaseProvider = briteDatabaseProvider;
    }

    public TrackDao provide() {
        // The BriteDatabase is fetched on each call before the module runs, and an exception from
        // its provider propagates out of provide() unchanged.
        TrackDao result = module.provideTrackDao(briteDatabaseProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static TrackDaoFactory create(DatabaseModule module,
            javax.inject.Provider<com.squareup.sqlbrite2.BriteDatabase> briteDatabaseProvider) {
        return new TrackDaoFactory(module, briteDatabaseProvider);
    }
}
