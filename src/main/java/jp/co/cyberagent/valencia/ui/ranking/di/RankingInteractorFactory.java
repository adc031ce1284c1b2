/*
 * Supplies a RankingState by reading an AppModule from its provider and passing it to the module's
 * provideDispatcher method. The get method and the static create factory both lead to this one
 * path. A null result is rejected with a NullPointerException instead of being returned.
 */
package jp.co.cyberagent.valencia.ui.ranking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState;

public final class RankingInteractorFactory implements Factory<RankingState> {
  private final RankingModule module;

  private final Provider<AppModule> appContextProvider;

  public RankingInteractorFactory(RankingModule module, Provider<AppModule> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RankingState get() {
    return createInteractor();
  }

  public RankingState createInteractor() {
    // Nothing is cached, so each call reads the provider again and calls the module again. If the
    // module returns null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDispatcher(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RankingInteractorFactory create(
      RankingModule module,
      Provider<AppModule> appContextProvider) {
    return new RankingInteractorFactory(module, appContextProvider);
  }
}
