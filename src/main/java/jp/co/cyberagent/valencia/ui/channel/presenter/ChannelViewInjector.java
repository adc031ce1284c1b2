package jp.co.cyberagent.valencia.ui.channel.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Sets the view field of ChannelView to an AppModule taken from the provider at each injection.
 */
public final class ChannelViewInjector
    implements MembersInjector<ChannelView>
{
  private final Provider<AppModule> viewProvider;

  public ChannelViewInjector(Provider<AppModule> paramProvider)
  {
    viewProvider = paramProvider;
  }

  public static MembersInjector<ChannelView> create(Provider<AppModule> paramProvider)
  {
    return new ChannelViewInjector(paramProvider);
  }

  @Override
  public void injectMembers(ChannelView paramChannelView)
  {
    injectView(paramChannelView, viewProvider.get());
  }

  /**
   * Plain assignment; calling it twice overwrites the earlier value.
   */
  public static void injectView(ChannelView paramChannelView, AppModule paramAppModule)
  {
    paramChannelView.view = paramAppModule;
  }
}
