/*
 * Supplies a BriteDatabase by passing a SqlBrite from clientProvider and an SQLiteOpenHelper from
 * databaseHelperProvider to DatabaseModule.provideBriteDatabase. This class exposes that path as
 * provideStore(), and get() delegates there. Nothing is cached, so each call reads both providers
 * and asks the module again.
 */
package jp.co.cyberagent.valencia.di;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BriteDatabaseFactory implements Factory {
  private final DatabaseModule module;
  private final Provider<com.squareup.sqlbrite2.SqlBrite> clientProvider;
  private final Provider<SQLiteOpenHelper> databaseHelperProvider;

  public BriteDatabaseFactory(DatabaseModule module, Provider<com.squareup.sqlbrite2.SqlBrite> clientProvider,
      Provider<SQLiteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Object get() {
    return provideStore();
  }

  public com.squareup.sqlbrite2.BriteDatabase provideStore() {
    // The SqlBrite is read before the helper. A null database from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideBriteDatabase(clientProvider.get(), databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BriteDatabaseFactory create(DatabaseModule module, Provider<com.squareup.sqlbrite2.SqlBrite> clientProvider,
      Provider<SQLiteOpenHelper> databaseHelperProvider) {
    return new BriteDatabaseFactory(module, clientProvider, databaseHelperProvider);
  }
}
