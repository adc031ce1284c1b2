/*
 * Builds a RankingPresenter by reading a RankingState and a ProgramRepository from their providers
 * and passing both to the module's provideRankingPresenter. The get method delegates to
 * createPresenter, and the static create method only wraps the constructor. A null presenter from
 * the module ends in a NullPointerException.
 */
package jp.co.cyberagent.valencia.ui.ranking.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState;

public final class RankingPresenterFactory implements Factory<RankingPresenter> {
  private final RankingModule module;

  /**
   * The RankingState comes from a provider rather than a stored value, so whichever provider is
   * given here decides whether presenters share one state.
   */
  private final Provider<RankingState> interactorProvider;

  private final Provider<ProgramRepository> repositoryProvider;

  public RankingPresenterFactory(
      RankingModule module,
      Provider<RankingState> interactorProvider,
      Provider<ProgramRepository> repositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RankingPresenter get() {
    return createPresenter();
  }

  public RankingPresenter createPresenter() {
    // Both providers are read in argument order, state first and then repository, on every
    // request, and the result is never cached here. A null from the module throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideRankingPresenter(interactorProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RankingPresenterFactory create(
      RankingModule module,
      Provider<RankingState> interactorProvider,
      Provider<ProgramRepository> repositoryProvider) {
    return new RankingPresenterFactory(module, interactorProvider, repositoryProvider);
  }
}
