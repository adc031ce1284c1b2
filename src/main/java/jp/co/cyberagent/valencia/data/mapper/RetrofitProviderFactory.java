package jp.co.cyberagent.valencia.data.mapper;

import com.squareup.b.a_2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DatabaseRepository on every get(). The a_2 argument is whatever the bound provider
 * returns.
 */
public final class RetrofitProviderFactory implements Factory {
  private final Provider<a_2> retrofitProvider;

  @Override
  public Object get() {
    return create();
  }

  public RetrofitProviderFactory(
      Provider<a_2> retrofitProvider
  ) {
    this.retrofitProvider = retrofitProvider;
  }

  public DatabaseRepository create() {
    return new DatabaseRepository(retrofitProvider.get());
  }

  public static RetrofitProviderFactory create(
      Provider<a_2> retrofitProvider
  ) {
    return new RetrofitProviderFactory(retrofitProvider);
  }
}
