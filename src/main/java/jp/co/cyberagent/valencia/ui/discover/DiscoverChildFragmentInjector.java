/*
 * Sets the deepLinkAction field of an existing PickupBannerView from a provider of
 * AppDeepLinkerImpl. The static create builds the injector and returns it typed only as
 * MembersInjector<PickupBannerView>.
 */
package jp.co.cyberagent.valencia.ui.discover;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class DiscoverChildFragmentInjector extends Object implements MembersInjector<PickupBannerView> {
  private final Provider<AppDeepLinkerImpl> feedRepositoryProvider;

  public DiscoverChildFragmentInjector(Provider<AppDeepLinkerImpl> feedRepositoryParam) {
    this.feedRepositoryProvider = feedRepositoryParam;
  }

  public static MembersInjector<PickupBannerView> create(Provider<AppDeepLinkerImpl> feedRepositoryParam) {
    return new DiscoverChildFragmentInjector(feedRepositoryParam);
  }

  /**
   * Each call gets one value from the provider and overwrites deepLinkAction with it.
   */
  @Override public void injectMembers(PickupBannerView target) {
    DiscoverChildFragmentInjector.injectFeedRepository(target, feedRepositoryProvider.get());
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectFeedRepository(PickupBannerView instance, AppDeepLinkerImpl feedRepository) {
    instance.deepLinkAction = feedRepository;
  }
}
