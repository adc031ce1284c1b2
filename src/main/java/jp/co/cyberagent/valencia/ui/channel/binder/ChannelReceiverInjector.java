/*
 * Sets the deepLinkAction field of a ChargedBenefitBinder to an AppDeepLinkerImpl obtained from
 * the held provider at each injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class ChannelReceiverInjector
    implements MembersInjector<ChargedBenefitBinder>
{
  private final Provider<AppDeepLinkerImpl> appBus;

  public ChannelReceiverInjector(Provider<AppDeepLinkerImpl> paramProvider)
  {
    appBus = paramProvider;
  }

  public static MembersInjector<ChargedBenefitBinder> create(Provider<AppDeepLinkerImpl> paramProvider)
  {
    return new ChannelReceiverInjector(paramProvider);
  }

  @Override
  public void injectMembers(ChargedBenefitBinder paramChargedBenefitBinder)
  {
    // The provider is read here rather than in the constructor, so the instance is resolved only
    // when a binder is actually injected.
    injectAppBus(paramChargedBenefitBinder, appBus.get());
  }

  /**
   * Can be called directly with an instance; the argument is stored as given, with no null check.
   */
  public static void injectAppBus(ChargedBenefitBinder paramChargedBenefitBinder, AppDeepLinkerImpl paramAppDeepLinkerImpl)
  {
    paramChargedBenefitBinder.deepLinkAction = paramAppDeepLinkerImpl;
  }
}
