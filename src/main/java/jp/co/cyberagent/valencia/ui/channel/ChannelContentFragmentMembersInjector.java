/*
 * Sets four fields of a ChannelContentFragment from Dagger providers. The constructor keeps the
 * providers it is given. injectMembers then asks each provider for a value in turn and passes it
 * to a static setter that writes the fragment field directly. No static create factory is offered,
 * so callers build this injector with the constructor.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class ChannelContentFragmentMembersInjector implements MembersInjector<ChannelContentFragment> {
  private Provider<MainActionsImpl> contentPresenterProvider;

  private Provider<ChannelPresenter> channelViewModelProvider;

  private Provider<ChannelStore> channelRepositoryProvider;

  private Provider<ProgramPlayerPresenter> appStateProvider;

  public ChannelContentFragmentMembersInjector(
      Provider<MainActionsImpl> contentPresenterProvider,
      Provider<ChannelPresenter> channelViewModelProvider,
      Provider<ChannelStore> channelRepositoryProvider,
      Provider<ProgramPlayerPresenter> appStateProvider) {
    this.contentPresenterProvider = contentPresenterProvider;
    this.channelViewModelProvider = channelViewModelProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public void injectMembers(ChannelContentFragment instance) {
    // Providers are resolved in field order. If one throws, the fields set before it keep their
    // new values and the later ones are left as they were.
    injectContentPresenter(instance, contentPresenterProvider.get());
    injectChannelPresenter(instance, channelViewModelProvider.get());
    injectChannelRepository(instance, channelRepositoryProvider.get());
    injectAppState(instance, appStateProvider.get());
  }

  public static void injectContentPresenter(
      ChannelContentFragment instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void injectChannelPresenter(
      ChannelContentFragment instance, ChannelPresenter channelAction) {
    instance.channelAction = channelAction;
  }

  public static void injectChannelRepository(
      ChannelContentFragment instance, ChannelStore channelStore) {
    instance.channelStore = channelStore;
  }

  /**
   * Writes playerAction. Code outside injectMembers can call it to replace just that field.
   */
  public static void injectAppState(
      ChannelContentFragment instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }
}
