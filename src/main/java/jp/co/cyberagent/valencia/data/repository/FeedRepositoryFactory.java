/*
 * Supplies a new ProgramStatsClient on each request, built from a PlasmaClient and a Gson
 * instance. Both providers are stored at construction and called only when create() runs.
 */
package jp.co.cyberagent.valencia.data.repository;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.PlasmaClient;

public final class FeedRepositoryFactory implements Factory {
  private final Provider<PlasmaClient> serviceProvider;
  private final Provider<Gson> gsonProvider;

  @Override
  public Object get() {
    return create();
  }

  public FeedRepositoryFactory(
      Provider<PlasmaClient> serviceProvider, Provider<Gson> gsonProvider
  ) {
    this.serviceProvider = serviceProvider;
    this.gsonProvider = gsonProvider;
  }

  public ProgramStatsClient create() {
    // Resolves the client provider before the Gson provider, matching the constructor's argument
    // order.
    return new ProgramStatsClient(serviceProvider.get(), gsonProvider.get());
  }

  public static FeedRepositoryFactory create(
      Provider<PlasmaClient> serviceProvider, Provider<Gson> gsonProvider
  ) {
    return new FeedRepositoryFactory(serviceProvider, gsonProvider);
  }
}
