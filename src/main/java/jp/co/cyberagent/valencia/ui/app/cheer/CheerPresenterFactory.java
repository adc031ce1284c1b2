/*
 * Creates a CheerPresenter for Dagger from four providers: an AppModule, a CheerRepository, a
 * ProjectRepository and a ModelUpdateDispatcher. Each get call reads every provider once and
 * constructs a fresh presenter. The dispatcher provider can be a ModelUpdateDispatcherFactory, in
 * which case a new dispatcher is also built for this presenter.
 */
package jp.co.cyberagent.valencia.ui.app.cheer;

import jp.co.cyberagent.valencia.data.mapper.CheerRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;

public final class CheerPresenterFactory implements dagger.internal.Factory<CheerPresenter> {
  private final javax.inject.Provider<AppModule> appProvider;

  private final javax.inject.Provider<CheerRepository> repositoryProvider;

  private final javax.inject.Provider<ProjectRepository> configProvider;

  private final javax.inject.Provider<ModelUpdateDispatcher> stateProvider;

  public CheerPresenterFactory(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<CheerRepository> repositoryProvider,
      javax.inject.Provider<ProjectRepository> configProvider,
      javax.inject.Provider<ModelUpdateDispatcher> stateProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public CheerPresenter get() {
    // Arguments follow the presenter constructor's order. The field named configProvider carries
    // the ProjectRepository and stateProvider carries the ModelUpdateDispatcher, so go by the
    // types when rewiring.
    return new CheerPresenter(
        appProvider.get(), repositoryProvider.get(), configProvider.get(), stateProvider.get());
  }

  public static CheerPresenterFactory create(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<CheerRepository> repositoryProvider,
      javax.inject.Provider<ProjectRepository> configProvider,
      javax.inject.Provider<ModelUpdateDispatcher> stateProvider) {
    return new CheerPresenterFactory(appProvider, repositoryProvider, configProvider, stateProvider);
  }
}
