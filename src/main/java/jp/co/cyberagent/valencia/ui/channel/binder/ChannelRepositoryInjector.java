/*
 * Fills three fields of a ChannelHeaderBinder through the dagger MembersInjector interface:
 * channelAction gets a ChannelPresenter, channelStore a ChannelStore and followingsAction a
 * FollowAction. Each value comes from its own provider, read once per injectMembers call. The
 * static inject methods do the plain field writes, so they can also be used on their own.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;

public final class ChannelRepositoryInjector
    implements MembersInjector<ChannelHeaderBinder>
{
  /**
   * Named channelRepository, but it supplies a ChannelPresenter, which ends up in the binder's
   * channelAction field.
   */
  private final Provider<ChannelPresenter> channelRepository;
  private final Provider<ChannelStore> channelStore;
  private final Provider<FollowAction> appFeature;

  public ChannelRepositoryInjector(Provider<ChannelPresenter> paramProvider1, Provider<ChannelStore> paramProvider2, Provider<FollowAction> paramProvider3)
  {
    channelRepository = paramProvider1;
    channelStore = paramProvider2;
    appFeature = paramProvider3;
  }

  public static MembersInjector<ChannelHeaderBinder> create(Provider<ChannelPresenter> paramProvider1, Provider<ChannelStore> paramProvider2, Provider<FollowAction> paramProvider3)
  {
    return new ChannelRepositoryInjector(paramProvider1, paramProvider2, paramProvider3);
  }

  @Override
  public void injectMembers(ChannelHeaderBinder paramChannelHeaderBinder)
  {
    // Providers are read in field order: presenter, then store, then follow action; an exception
    // from a later get leaves the earlier fields already set.
    injectChannelRepository(paramChannelHeaderBinder, channelRepository.get());
    injectChannelStore(paramChannelHeaderBinder, channelStore.get());
    injectAppFeature(paramChannelHeaderBinder, appFeature.get());
  }

  public static void injectChannelRepository(ChannelHeaderBinder paramChannelHeaderBinder, ChannelPresenter paramChannelPresenter)
  {
    paramChannelHeaderBinder.channelAction = paramChannelPresenter;
  }

  public static void injectChannelStore(ChannelHeaderBinder paramChannelHeaderBinder, ChannelStore paramChannelStore)
  {
    paramChannelHeaderBinder.channelStore = paramChannelStore;
  }

  /**
   * Writes followingsAction, even though the provider and this method carry the appFeature name.
   */
  public static void injectAppFeature(ChannelHeaderBinder paramChannelHeaderBinder, FollowAction paramFollowAction)
  {
    paramChannelHeaderBinder.followingsAction = paramFollowAction;
  }
}
