/*
 * Injects a ChannelUpcomingListFragment with a ProgramPlayerPresenter and the channel's
 * ChannelPresenter and ChannelStore. The presenter goes through
 * UpcomingListFragmentMembersInjector.injectPresenter, a static setter of another injector.
 * channelAction and channelStore are written by the two setters in this class. The providers are
 * kept from construction, and each one is called once per injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragmentMembersInjector;

public final class ChannelUpcomingListFragmentMembersInjector
    implements MembersInjector<ChannelUpcomingListFragment> {
  private Provider<ProgramPlayerPresenter> upcomingPresenterProvider;

  private Provider<ChannelPresenter> channelViewModelProvider;

  private Provider<ChannelStore> channelRepositoryProvider;

  public ChannelUpcomingListFragmentMembersInjector(
      Provider<ProgramPlayerPresenter> upcomingPresenterProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    this.upcomingPresenterProvider = upcomingPresenterProvider;
    this.channelViewModelProvider = channelViewModelProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  public static MembersInjector<ChannelUpcomingListFragment> create(
      Provider<ProgramPlayerPresenter> upcomingPresenterProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    return new ChannelUpcomingListFragmentMembersInjector(
        upcomingPresenterProvider, channelViewModelProvider, channelRepositoryProvider);
  }

  @Override
  public void injectMembers(ChannelUpcomingListFragment instance) {
    // Runs first, so the presenter provider is called before the channel providers. If it throws,
    // neither channel field is set on that call.
    UpcomingListFragmentMembersInjector.injectPresenter(
        instance, upcomingPresenterProvider.get());
    injectChannelViewModel(instance, channelViewModelProvider.get());
    injectChannelRepository(instance, channelRepositoryProvider.get());
  }

  /**
   * Writes channelAction directly. It can be used to set that field without the other two.
   */
  public static void injectChannelViewModel(
      ChannelUpcomingListFragment instance, ChannelPresenter channelAction) {
    instance.channelAction = channelAction;
  }

  public static void injectChannelRepository(
      ChannelUpcomingListFragment instance, ChannelStore channelStore) {
    instance.channelStore = channelStore;
  }
}
