package jp.co.cyberagent.valencia.ui.home.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;

/**
 * Injects HomePickupBannerBinder with a HomeViewModel and a MembersInjector for PickupBannerView.
 */
public final class HomeListPresenter_MembersInjector implements MembersInjector<HomePickupBannerBinder> {
  private final MembersInjector<PickupBannerView> discoverInjector;

  private final Provider<HomeViewModel> storeProvider;

  public HomeListPresenter_MembersInjector(MembersInjector<PickupBannerView> discoverInjector,
      Provider<HomeViewModel> storeProvider) {
    this.discoverInjector = discoverInjector;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(HomePickupBannerBinder instance) {
    // The PickupBannerView injector is passed through unapplied, so banner views get their members
    // only when HomePickupBannerBinder runs it. The store is resolved once per call.
    injectDiscover(instance, discoverInjector);
    injectStore(instance, storeProvider.get());
  }

  public static MembersInjector<HomePickupBannerBinder> create(MembersInjector<PickupBannerView> discoverInjector,
      Provider<HomeViewModel> storeProvider) {
    return new HomeListPresenter_MembersInjector(discoverInjector, storeProvider);
  }

  public static void injectDiscover(HomePickupBannerBinder instance,
      MembersInjector<PickupBannerView> discover) {
    instance.pickupBannerViewInjector = discover;
  }

  public static void injectStore(HomePickupBannerBinder instance, HomeViewModel store) {
    instance.homeStore = store;
  }
}
