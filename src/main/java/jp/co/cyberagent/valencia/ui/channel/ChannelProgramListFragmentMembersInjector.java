/*
 * Injects a ChannelProgramListFragment in two layers. The presenter is set through the static
 * injectPresenter of ProgramListFragmentMembersInjector, and the two channel fields are set by
 * this class's own setters. The providers are stored by the constructor or by create, and
 * injectMembers resolves them one get() at a time.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.util.ProgramListFragmentMembersInjector;

public final class ChannelProgramListFragmentMembersInjector
    implements MembersInjector<ChannelProgramListFragment> {
  private Provider<ProgramPlayerPresenter> programListPresenterProvider;

  private Provider<ChannelPresenter> channelViewModelProvider;

  private Provider<ChannelStore> channelRepositoryProvider;

  public ChannelProgramListFragmentMembersInjector(
      Provider<ProgramPlayerPresenter> programListPresenterProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    this.programListPresenterProvider = programListPresenterProvider;
    this.channelViewModelProvider = channelViewModelProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
  }

  public static MembersInjector<ChannelProgramListFragment> create(
      Provider<ProgramPlayerPresenter> programListPresenterProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider) {
    return new ChannelProgramListFragmentMembersInjector(
        programListPresenterProvider, channelViewModelProvider, channelRepositoryProvider);
  }

  @Override
  public void injectMembers(ChannelProgramListFragment instance) {
    // Delegates to the list-fragment injector's static setter with a ProgramPlayerPresenter, so
    // this class does not write that field itself. The presenter is resolved and set before
    // channelAction and channelStore.
    ProgramListFragmentMembersInjector.injectPresenter(
        instance, programListPresenterProvider.get());
    injectChannelViewModel(instance, channelViewModelProvider.get());
    injectChannelRepository(instance, channelRepositoryProvider.get());
  }

  public static void injectChannelViewModel(
      ChannelProgramListFragment instance, ChannelPresenter channelAction) {
    instance.channelAction = channelAction;
  }

  /**
   * Assigns channelStore only. A null value is stored as is.
   */
  public static void injectChannelRepository(
      ChannelProgramListFragment instance, ChannelStore channelStore) {
    instance.channelStore = channelStore;
  }
}
