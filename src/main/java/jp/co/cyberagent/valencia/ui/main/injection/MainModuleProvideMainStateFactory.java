/*
 * Produces the MainDispatcher for injection by fetching an AppModule from its provider and passing
 * it to MainModule.provideMainDispatcher; get returns provide's result and create wraps the
 * constructor.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;

public final class MainModuleProvideMainStateFactory implements Factory {
  private final MainModule module;

  private final Provider<AppModule> appProvider;

  public MainModuleProvideMainStateFactory(MainModule module,
      Provider<AppModule> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public MainDispatcher provide() {
    // Each call repeats the lookup and the module call, keeping no instance; a null from the
    // module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMainDispatcher(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModuleProvideMainStateFactory create(MainModule module,
      Provider<AppModule> appProvider) {
    return new MainModuleProvideMainStateFactory(module, appProvider);
  }
}
