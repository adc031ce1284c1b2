/*
 * Produces a PlasmaClient for injection by taking a GrpcChannelFactory from its provider and
 * handing it to MainModule.provideChannelService; get delegates to provide, and create is a static
 * shortcut to the constructor.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;

public final class MainModuleProvideApiFactory implements Factory {
  private final MainModule module;

  private final Provider<GrpcChannelFactory> apiProvider;

  public MainModuleProvideApiFactory(
      MainModule module,
      Provider<GrpcChannelFactory> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public PlasmaClient provide() {
    // No result is kept: every call asks the provider and the module again, and a null from the
    // module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideChannelService(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModuleProvideApiFactory create(
      MainModule module,
      Provider<GrpcChannelFactory> apiProvider) {
    return new MainModuleProvideApiFactory(module, apiProvider);
  }
}
