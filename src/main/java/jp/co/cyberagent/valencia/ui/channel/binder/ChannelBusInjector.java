/*
 * Injects a ChannelFooterBinder with an AppDeepLinkerImpl into deepLinkAction and a
 * MainActionsImpl into mainAction, each pulled from its own provider when injectMembers runs.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class ChannelBusInjector
    implements MembersInjector<ChannelFooterBinder>
{
  private final Provider<AppDeepLinkerImpl> appBus;
  private final Provider<MainActionsImpl> mainBus;

  public ChannelBusInjector(Provider<AppDeepLinkerImpl> paramProvider1, Provider<MainActionsImpl> paramProvider2)
  {
    appBus = paramProvider1;
    mainBus = paramProvider2;
  }

  public static MembersInjector<ChannelFooterBinder> create(Provider<AppDeepLinkerImpl> paramProvider1, Provider<MainActionsImpl> paramProvider2)
  {
    return new ChannelBusInjector(paramProvider1, paramProvider2);
  }

  @Override
  public void injectMembers(ChannelFooterBinder paramChannelFooterBinder)
  {
    // The app value is set before the main value, so if the first provider throws, mainAction is
    // not set; neither value is checked for null before assignment.
    injectAppBus(paramChannelFooterBinder, appBus.get());
    injectMainBus(paramChannelFooterBinder, mainBus.get());
  }

  public static void injectAppBus(ChannelFooterBinder paramChannelFooterBinder, AppDeepLinkerImpl paramAppDeepLinkerImpl)
  {
    paramChannelFooterBinder.deepLinkAction = paramAppDeepLinkerImpl;
  }

  /**
   * Static, like injectAppBus, so a caller holding a MainActionsImpl can set the field without a
   * provider.
   */
  public static void injectMainBus(ChannelFooterBinder paramChannelFooterBinder, MainActionsImpl paramMainActionsImpl)
  {
    paramChannelFooterBinder.mainAction = paramMainActionsImpl;
  }
}
