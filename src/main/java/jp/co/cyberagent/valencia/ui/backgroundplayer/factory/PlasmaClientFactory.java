/*
 * Supplies a PlasmaClient by handing a GrpcChannelFactory from the injected provider to the
 * module's provideChannelApi, and refuses a null result. get simply delegates to provideApiClient,
 * and the static create only wraps the constructor, so callers can hold the factory as a Provider.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;

public final class PlasmaClientFactory implements Factory<PlasmaClient> {
  private final BackgroundPlayerModule module;

  private final Provider<GrpcChannelFactory> apiModuleProvider;

  public PlasmaClientFactory(
      BackgroundPlayerModule module, Provider<GrpcChannelFactory> apiModuleProvider) {
    this.module = module;
    this.apiModuleProvider = apiModuleProvider;
  }

  @Override
  public PlasmaClient get() {
    return provideApiClient();
  }

  /**
   * Nothing is cached: each call asks the provider for a GrpcChannelFactory again and calls
   * provideChannelApi again, and a null from the module throws the NullPointerException of
   * Preconditions.checkNotNull with the shown message.
   */
  public PlasmaClient provideApiClient() {
    return Preconditions.checkNotNull(
        module.provideChannelApi(apiModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlasmaClientFactory create(
      BackgroundPlayerModule module, Provider<GrpcChannelFactory> apiModuleProvider) {
    return new PlasmaClientFactory(module, apiModuleProvider);
  }
}
