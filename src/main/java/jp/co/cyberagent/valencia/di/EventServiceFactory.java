package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.EventService;

import retrofit2.Retrofit;

/**
 * Dagger factory for EventService. It holds no instance, so every get() asks the module again with a
 * Retrofit from retrofitProvider.
 */
public final class EventServiceFactory implements Factory<EventService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public EventServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventService get() {
    return Preconditions.checkNotNull(
        module.provideEventService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new EventServiceFactory(module, retrofitProvider);
  }
}
