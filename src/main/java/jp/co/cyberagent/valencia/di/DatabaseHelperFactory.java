/*
 * Supplies an SQLiteOpenHelper by passing the Application from applicationProvider to
 * DatabaseModule.provideDatabaseHelper and refusing a null result. get() delegates to
 * provideDatabaseHelper(). Neither stores the helper, so repeated calls produce repeated module
 * calls, each with a fresh provider read.
 */
package jp.co.cyberagent.valencia.di;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory {
  private final DatabaseModule module;
  private final Provider<Application> applicationProvider;

  public DatabaseHelperFactory(DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    return provideDatabaseHelper();
  }

  public SQLiteOpenHelper provideDatabaseHelper() {
    // A null helper from the module throws NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseHelperFactory create(DatabaseModule module,
      Provider<Application> applicationProvider) {
    return new DatabaseHelperFactory(module, applicationProvider);
  }
}
