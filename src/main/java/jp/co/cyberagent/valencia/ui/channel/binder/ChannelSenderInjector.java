/*
 * Sets the deepLinkAction field of an EntryBinder to an AppDeepLinkerImpl taken from the held
 * provider on every injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class ChannelSenderInjector
    implements MembersInjector<EntryBinder>
{
  private final Provider<AppDeepLinkerImpl> appBus;

  public ChannelSenderInjector(Provider<AppDeepLinkerImpl> paramProvider)
  {
    appBus = paramProvider;
  }

  public static MembersInjector<EntryBinder> create(Provider<AppDeepLinkerImpl> paramProvider)
  {
    return new ChannelSenderInjector(paramProvider);
  }

  @Override
  public void injectMembers(EntryBinder paramEntryBinder)
  {
    // The provider is read once per injection, and each EntryBinder gets whatever that call
    // returns.
    injectAppBus(paramEntryBinder, appBus.get());
  }

  public static void injectAppBus(EntryBinder paramEntryBinder, AppDeepLinkerImpl paramAppDeepLinkerImpl)
  {
    paramEntryBinder.deepLinkAction = paramAppDeepLinkerImpl;
  }
}
