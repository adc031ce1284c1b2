/*
 * Supplies FootPrintsAction by taking a FootPrintsStore from its provider and passing it to
 * HistoryModule.provideHistoryActions, so asking for the actions first resolves a store.
 */
package jp.co.cyberagent.valencia.ui.history.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore;

public final class HistoryRouterFactory implements Factory<FootPrintsAction> {
  private final HistoryModule module;

  private final Provider<FootPrintsStore> presenterProvider;

  public HistoryRouterFactory(HistoryModule module, Provider<FootPrintsStore> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public FootPrintsAction get() {
    // Each get() asks the store provider before calling the module. A null result from
    // provideHistoryActions becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideHistoryActions(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HistoryRouterFactory create(HistoryModule module,
      Provider<FootPrintsStore> presenterProvider) {
    return new HistoryRouterFactory(module, presenterProvider);
  }
}
