/*
 * Supplies the FootPrintsStore binding. It passes the AppModule from its provider to
 * HistoryModule.provideHistoryDispatcher and refuses a null result.
 */
package jp.co.cyberagent.valencia.ui.history.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore;

public final class HistoryPresenterFactory implements Factory<FootPrintsStore> {
  private final HistoryModule module;

  private final Provider<AppModule> contextProvider;

  public HistoryPresenterFactory(HistoryModule module, Provider<AppModule> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FootPrintsStore get() {
    // The AppModule provider is asked on each get(). A null from provideHistoryDispatcher makes
    // checkNotNull throw a NullPointerException with the message shown, so null never reaches a
    // consumer.
    return Preconditions.checkNotNull(
        module.provideHistoryDispatcher(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HistoryPresenterFactory create(HistoryModule module, Provider<AppModule> contextProvider) {
    return new HistoryPresenterFactory(module, contextProvider);
  }
}
