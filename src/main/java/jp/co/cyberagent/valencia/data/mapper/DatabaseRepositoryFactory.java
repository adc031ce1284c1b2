package jp.co.cyberagent.valencia.data.mapper;

import com.squareup.sqlbrite2.BriteDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DatabaseRepository on every get(). The BriteDatabase argument is whatever the bound provider
 * returns.
 */
public final class DatabaseRepositoryFactory implements Factory {
  private final Provider<BriteDatabase> retrofitProvider;

  @Override
  public Object get() {
    return create();
  }

  public DatabaseRepositoryFactory(
      Provider<BriteDatabase> retrofitProvider
  ) {
    this.retrofitProvider = retrofitProvider;
  }

  public DatabaseRepository create() {
    return new DatabaseRepository(retrofitProvider.get());
  }

  public static DatabaseRepositoryFactory create(
      Provider<BriteDatabase> retrofitProvider
  ) {
    return new DatabaseRepositoryFactory(retrofitProvider);
  }
}
