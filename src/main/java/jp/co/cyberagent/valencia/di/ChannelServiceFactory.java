/*
 * Supplies a ChannelService by turning the Retrofit from retrofitProvider into the service through
 * ServiceModule.provideChannelService, and rejects null. get() forwards to
 * provideChannelService(). No instance is retained, so every call builds through the module again.
 */
package jp.co.cyberagent.valencia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.ChannelService;

import retrofit2.Retrofit;

public final class ChannelServiceFactory implements Factory {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ChannelServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provideChannelService();
  }

  public ChannelService provideChannelService() {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideChannelService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChannelServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ChannelServiceFactory(module, retrofitProvider);
  }
}
