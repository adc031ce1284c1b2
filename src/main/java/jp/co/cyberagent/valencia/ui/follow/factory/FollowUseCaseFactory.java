/*
 * Builds a FollowPresenter for Dagger from four dependencies: a FollowDispatcher and the
 * following, program and purchase repositories. Each comes from its own provider and is passed, in
 * that order, to FollowModule.provideFollowPresenter. The constructor and create only store the
 * module and the providers, so no dependency is resolved until get() runs. A null presenter is
 * rejected there.
 */
package jp.co.cyberagent.valencia.ui.follow.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;

public final class FollowUseCaseFactory implements Factory<FollowPresenter> {
  private final FollowModule module;

  private final Provider<FollowDispatcher> sourceProvider;

  private final Provider<FollowingRepository> cacheProvider;

  private final Provider<ProgramRepository> networkProvider;

  private final Provider<PurchaseRepository> storeProvider;

  /**
   * The dispatcher, FollowingRepository, ProgramRepository and PurchaseRepository providers are
   * taken in this order here, in create and in the call inside get().
   */
  public FollowUseCaseFactory(FollowModule module,
      Provider<FollowDispatcher> sourceProvider,
      Provider<FollowingRepository> cacheProvider,
      Provider<ProgramRepository> networkProvider,
      Provider<PurchaseRepository> storeProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public FollowPresenter get() {
    // The four providers are asked left to right on each get(). A null from provideFollowPresenter
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideFollowPresenter(sourceProvider.get(), cacheProvider.get(), networkProvider.get(), storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FollowUseCaseFactory create(FollowModule module,
      Provider<FollowDispatcher> sourceProvider,
      Provider<FollowingRepository> cacheProvider,
      Provider<ProgramRepository> networkProvider,
      Provider<PurchaseRepository> storeProvider) {
    return new FollowUseCaseFactory(module, sourceProvider, cacheProvider, networkProvider, storeProvider);
  }
}
