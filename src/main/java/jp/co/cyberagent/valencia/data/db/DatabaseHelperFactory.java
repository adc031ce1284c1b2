/*
 * Supplies the SQLiteOpenHelper that DatabaseModule.provideSqliteOpenHelper creates from the
 * injected Application; BriteDatabaseFactory takes this type through its helper provider.
 */
package jp.co.cyberagent.valencia.data.db;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelperFactory implements dagger.internal.Factory {
    private final DatabaseModule module;
    private final javax.inject.Provider<Application> applicationProvider;

    @Override
    public Object get() {
        return provide();
    }

    public DatabaseHelperFactory(DatabaseModule module,
            javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public SQLiteOpenHelper provide() {
        // The Application is requested on each call and handed to the module, which runs again
        // every time since nothing is stored here.
        SQLiteOpenHelper result = module.provideSqliteOpenHelper(applicationProvider.get());
        // A null helper is stopped here with NullPointerException rather than passed on to
        // whatever requested it.
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DatabaseHelperFactory create(DatabaseModule module,
            javax.inject.Provider<Application> applicationProvider) {
        return new DatabaseHelperFactory(module, applicationProvider);
    }
}
