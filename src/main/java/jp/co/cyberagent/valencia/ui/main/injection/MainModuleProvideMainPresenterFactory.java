/*
 * Produces a MainActionsImpl for injection from two dependencies, a MainDispatcher from
 * stateProvider and a ProgramRepository from repositoryProvider, both passed to
 * MainModule.provideMainActions. get returns provide's result, and create builds the factory from
 * the module and both providers.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;

public final class MainModuleProvideMainPresenterFactory implements Factory {
  private final MainModule module;

  private final Provider<MainDispatcher> stateProvider;

  private final Provider<ProgramRepository> repositoryProvider;

  public MainModuleProvideMainPresenterFactory(
      MainModule module,
      Provider<MainDispatcher> stateProvider,
      Provider<ProgramRepository> repositoryProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public MainActionsImpl provide() {
    // The dispatcher is fetched before the repository because Java evaluates arguments left to
    // right; nothing is cached, and a null module result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideMainActions(stateProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModuleProvideMainPresenterFactory create(
      MainModule module,
      Provider<MainDispatcher> stateProvider,
      Provider<ProgramRepository> repositoryProvider) {
    return new MainModuleProvideMainPresenterFactory(module, stateProvider, repositoryProvider);
  }
}
