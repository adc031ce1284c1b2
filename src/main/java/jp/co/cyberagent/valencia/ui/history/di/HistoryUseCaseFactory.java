/*
 * Produces a FootPrintsActionCreator from a FootPrintsStore and a FootPrintRepository. Each comes
 * from its own provider and is passed to HistoryModule.provideHistoryStore. Nothing is resolved at
 * construction; both dependencies are fetched only when get() runs.
 */
package jp.co.cyberagent.valencia.ui.history.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore;

public final class HistoryUseCaseFactory implements Factory<FootPrintsActionCreator> {
  private final HistoryModule module;

  private final Provider<FootPrintsStore> repositoryProvider;

  private final Provider<FootPrintRepository> dataProvider;

  public HistoryUseCaseFactory(HistoryModule module,
      Provider<FootPrintsStore> repositoryProvider,
      Provider<FootPrintRepository> dataProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public FootPrintsActionCreator get() {
    // The store is requested before the repository, matching provideHistoryStore's parameter
    // order. If the module returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideHistoryStore(repositoryProvider.get(), dataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HistoryUseCaseFactory create(HistoryModule module,
      Provider<FootPrintsStore> repositoryProvider,
      Provider<FootPrintRepository> dataProvider) {
    return new HistoryUseCaseFactory(module, repositoryProvider, dataProvider);
  }
}
