/*
 * Fills the deepLinkAction field of a CastMessageBinder with an AppDeepLinkerImpl drawn from the
 * held provider, through the dagger MembersInjector interface.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class ChannelAppBusInjector
    implements MembersInjector<CastMessageBinder>
{
  private final Provider<AppDeepLinkerImpl> appBus;

  public ChannelAppBusInjector(Provider<AppDeepLinkerImpl> paramProvider)
  {
    appBus = paramProvider;
  }

  public static MembersInjector<CastMessageBinder> create(Provider<AppDeepLinkerImpl> paramProvider)
  {
    return new ChannelAppBusInjector(paramProvider);
  }

  @Override
  public void injectMembers(CastMessageBinder paramCastMessageBinder)
  {
    // The provider is asked on every injection, so whether each binder gets a shared or a fresh
    // instance depends on how that provider was built.
    injectAppBus(paramCastMessageBinder, appBus.get());
  }

  /**
   * Static so a caller already holding an AppDeepLinkerImpl can set the field directly, without a
   * provider.
   */
  public static void injectAppBus(CastMessageBinder paramCastMessageBinder, AppDeepLinkerImpl paramAppDeepLinkerImpl)
  {
    paramCastMessageBinder.deepLinkAction = paramAppDeepLinkerImpl;
  }
}
