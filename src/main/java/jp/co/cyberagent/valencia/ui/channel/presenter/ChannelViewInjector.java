package jp.co.cyberagent.valencia.ui.channel.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;

/**
 * Sets the provider field of a PlaybackHolder (the channel pickup player components) to an AppModule taken from the provider at each injection.
 */
public final class ChannelViewInjector
    implements MembersInjector<PlaybackHolder>
{
  private final Provider<AppModule> viewProvider;

  public ChannelViewInjector(Provider<AppModule> paramProvider)
  {
    viewProvider = paramProvider;
  }

  public static MembersInjector<PlaybackHolder> create(Provider<AppModule> paramProvider)
  {
    return new ChannelViewInjector(paramProvider);
  }

  @Override
  public void injectMembers(PlaybackHolder paramChannelView)
  {
    injectView(paramChannelView, viewProvider.get());
  }

  /**
   * Plain assignment; calling it twice overwrites the earlier value.
   */
  public static void injectView(PlaybackHolder paramChannelView, AppModule paramAppModule)
  {
    paramChannelView.provider = paramAppModule;
  }
}
