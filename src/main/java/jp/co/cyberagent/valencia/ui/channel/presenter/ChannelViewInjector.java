/*
 * Follows the same MembersInjector shape as the channel binder injectors: a static injectView does
 * the field write, and injectMembers supplies the value from the held provider.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Sets the provider field of a ChannelPlayerComponents to an AppModule taken from the provider at each injection.
 */
public final class ChannelViewInjector
    implements MembersInjector<ChannelPlayerComponents>
{
  private final Provider<AppModule> viewProvider;

  public ChannelViewInjector(Provider<AppModule> paramProvider)
  {
    viewProvider = paramProvider;
  }

  public static MembersInjector<ChannelPlayerComponents> create(Provider<AppModule> paramProvider)
  {
    return new ChannelViewInjector(paramProvider);
  }

  @Override
  public void injectMembers(ChannelPlayerComponents paramChannelView)
  {
    // The AppModule is fetched at injection time, not at construction, so each call may see a
    // different instance depending on the provider.
    injectView(paramChannelView, viewProvider.get());
  }

  /**
   * Usable without a provider; the parameter named paramChannelView is a ChannelPlayerComponents.
   */
  public static void injectView(ChannelPlayerComponents paramChannelView, AppModule paramAppModule)
  {
    paramChannelView.provider = paramAppModule;
  }
}
