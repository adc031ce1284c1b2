/*
 * Fills three fields of a ChannelContactFragment from Dagger providers. injectMembers takes one
 * value from each provider and hands it to a static setter that writes the matching fragment
 * field. The setters can also be called alone to set one field without building an injector.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;

public final class ChannelContactFragmentMembersInjector implements MembersInjector<ChannelContactFragment> {
  private Provider<CastPlayer> castManagerProvider;

  private Provider<ChannelPresenter> channelViewModelProvider;

  private Provider<ChannelStore> channelRepositoryProvider;

  public ChannelContactFragmentMembersInjector(
      Provider<CastPlayer> castManagerProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    this.castManagerProvider = castManagerProvider;
    this.channelViewModelProvider = channelViewModelProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  /**
   * Does the same as the constructor. The providers are stored, not called, so nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<ChannelContactFragment> create(
      Provider<CastPlayer> castManagerProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    return new ChannelContactFragmentMembersInjector(
        castManagerProvider, channelViewModelProvider, channelRepositoryProvider);
  }

  @Override
  public void injectMembers(ChannelContactFragment instance) {
    // Each get() runs at injection time, so a second injectMembers call on the same fragment
    // overwrites all three fields with whatever the providers return then. A null instance fails
    // with a NullPointerException only after castManagerProvider has already been called, because
    // the argument is evaluated before the setter.
    injectCastManager(instance, castManagerProvider.get());
    injectChannelPresenter(instance, channelViewModelProvider.get());
    injectChannelRepository(instance, channelRepositoryProvider.get());
  }

  public static void injectCastManager(
      ChannelContactFragment instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void injectChannelPresenter(
      ChannelContactFragment instance, ChannelPresenter channelAction) {
    instance.channelAction = channelAction;
  }

  public static void injectChannelRepository(
      ChannelContactFragment instance, ChannelStore channelStore) {
    instance.channelStore = channelStore;
  }
}
