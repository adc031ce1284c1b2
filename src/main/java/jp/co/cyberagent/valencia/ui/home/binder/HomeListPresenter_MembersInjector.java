package jp.co.cyberagent.valencia.ui.home.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;

/**
 * Injects HomeListPresenter with a HomeViewModel and a MembersInjector for PickupBannerView.
 */
public final class HomeListPresenter_MembersInjector implements MembersInjector<HomeListPresenter> {
  private final MembersInjector<PickupBannerView> discoverInjector;

  private final Provider<HomeViewModel> storeProvider;

  public HomeListPresenter_MembersInjector(MembersInjector<PickupBannerView> discoverInjector,
      Provider<HomeViewModel> storeProvider) {
    this.discoverInjector = discoverInjector;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(HomeListPresenter instance) {
    // The PickupBannerView injector is passed through unapplied, so banner views get their members
    // only when HomeListPresenter runs it. The store is resolved once per call.
    injectDiscover(instance, discoverInjector);
    injectStore(instance, storeProvider.get());
  }

  public static MembersInjector<HomeListPresenter> create(MembersInjector<PickupBannerView> discoverInjector,
      Provider<HomeViewModel> storeProvider) {
    return new HomeListPresenter_MembersInjector(discoverInjector, storeProvider);
  }

  public static void injectDiscover(HomeListPresenter instance,
      MembersInjector<PickupBannerView> discover) {
    instance.discover = discover;
  }

  public static void injectStore(HomeListPresenter instance, HomeViewModel store) {
    instance.store = store;
  }
}
