/*
 * Produces a MainOutputsImpl for injection by fetching a MainDispatcher from stateProvider and
 * passing it to MainModule.provideMainOutputs; the untyped get required by Factory simply returns
 * provide's result.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class MainModuleProvideMainNavigatorFactory implements Factory {
  private final MainModule module;

  private final Provider<MainDispatcher> stateProvider;

  public MainModuleProvideMainNavigatorFactory(
      MainModule module,
      Provider<MainDispatcher> stateProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public MainOutputsImpl provide() {
    // Nothing is cached, so each call pulls the dispatcher and invokes the module afresh; a null
    // from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMainOutputs(stateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModuleProvideMainNavigatorFactory create(MainModule module,
      Provider<MainDispatcher> stateProvider) {
    return new MainModuleProvideMainNavigatorFactory(module, stateProvider);
  }
}
