/*
 * Fills two fields of an existing AdDisposableHolder from providers of FeedController and
 * PlayerBinding. The static create returns the injector typed as
 * MembersInjector<AdDisposableHolder>, and DiscoverFragment can hold an injector of that type.
 * Each injection pulls one value from each provider and assigns it through a public static setter.
 */
package jp.co.cyberagent.valencia.ui.discover;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link AdDisposableHolder}.
 */
public final class DiscoverPresenterInjector extends Object implements MembersInjector<AdDisposableHolder> {
  private final Provider<FeedController> viewModelProvider;

  private final Provider<PlayerBinding> registrarProvider;

  public DiscoverPresenterInjector(Provider<FeedController> viewModelParam, Provider<PlayerBinding> registrarParam) {
    this.viewModelProvider = viewModelParam;
    this.registrarProvider = registrarParam;
  }

  public static MembersInjector<AdDisposableHolder> create(Provider<FeedController> viewModelParam, Provider<PlayerBinding> registrarParam) {
    return new DiscoverPresenterInjector(viewModelParam, registrarParam);
  }

  /**
   * The FeedController provider is called before the PlayerBinding provider. Each value goes into
   * a field named differently from its setter: viewModel into navigator, and registrar into
   * appRouter.
   */
  @Override public void injectMembers(AdDisposableHolder instance) {
    DiscoverPresenterInjector.injectViewModel(instance,  viewModelProvider.get());
    DiscoverPresenterInjector.injectRegistrar(instance,  registrarProvider.get());
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectViewModel(AdDisposableHolder instance, FeedController viewModel) {
    instance.navigator = viewModel;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectRegistrar(AdDisposableHolder instance, PlayerBinding registrar) {
    instance.appRouter = registrar;
  }
}
