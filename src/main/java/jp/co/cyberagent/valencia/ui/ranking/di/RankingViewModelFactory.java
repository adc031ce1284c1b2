/*
 * Produces a RankingStore by reading a RankingState from its provider and handing it to the
 * module's provideRankingRouter. It follows the same thin path as the other ranking factories: get
 * calls createViewModel, and create wraps the constructor. A null from the module is turned into a
 * NullPointerException.
 */
package jp.co.cyberagent.valencia.ui.ranking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;

public final class RankingViewModelFactory implements Factory<RankingStore> {
  private final RankingModule module;

  private final Provider<RankingState> interactorProvider;

  public RankingViewModelFactory(RankingModule module, Provider<RankingState> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public RankingStore get() {
    return createViewModel();
  }

  public RankingStore createViewModel() {
    // Every call reads the provider and calls the module again, because no value is kept. A null
    // result throws NullPointerException with this message rather than reaching callers.
    return Preconditions.checkNotNull(module.provideRankingRouter(interactorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RankingViewModelFactory create(RankingModule module,
      Provider<RankingState> interactorProvider) {
    return new RankingViewModelFactory(module, interactorProvider);
  }
}
