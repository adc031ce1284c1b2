/*
 * Wires a ChannelPickupPlayerLayout with four values from Dagger providers and one MembersInjector
 * for ChannelPlayerComponents. All five collaborators are held in final fields, so an injector
 * instance keeps the same sources for its lifetime. injectMembers hands the
 * ChannelPlayerComponents injector to the layout unapplied. It then resolves the four providers in
 * order and writes each result through a static setter into the layout's fields.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPlayerComponents;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class ChannelPickupPlayerLayoutMembersInjector
    implements MembersInjector<ChannelPickupPlayerLayout> {
  /**
   * Holds a MembersInjector, which is passed on to the layout without being invoked here.
   */
  private final MembersInjector<ChannelPlayerComponents> pickupPlayerMembersProvider;

  private final Provider<MainOutputsImpl> mainStateProvider;

  private final Provider<ProgramPlayerPresenter> appStateProvider;

  private final Provider<PlayerBinding> playerStateProvider;

  private final Provider<VideoQualityController> playbackStateProvider;

  public ChannelPickupPlayerLayoutMembersInjector(
      MembersInjector<ChannelPlayerComponents> pickupPlayerMembersProvider,
      Provider<MainOutputsImpl> mainStateProvider,
      Provider<ProgramPlayerPresenter> appStateProvider,
      Provider<PlayerBinding> playerStateProvider,
      Provider<VideoQualityController> playbackStateProvider) {
    this.pickupPlayerMembersProvider = pickupPlayerMembersProvider;
    this.mainStateProvider = mainStateProvider;
    this.appStateProvider = appStateProvider;
    this.playerStateProvider = playerStateProvider;
    this.playbackStateProvider = playbackStateProvider;
  }

  /**
   * Forwards its five arguments to the constructor in the same order. Nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<ChannelPickupPlayerLayout> create(
      MembersInjector<ChannelPlayerComponents> pickupPlayerMembersProvider,
      Provider<MainOutputsImpl> mainStateProvider,
      Provider<ProgramPlayerPresenter> appStateProvider,
      Provider<PlayerBinding> playerStateProvider,
      Provider<VideoQualityController> playbackStateProvider) {
    return new ChannelPickupPlayerLayoutMembersInjector(
        pickupPlayerMembersProvider,
        mainStateProvider,
        appStateProvider,
        playerStateProvider,
        playbackStateProvider);
  }

  @Override
  public void injectMembers(ChannelPickupPlayerLayout instance) {
    // Hands over the ChannelPlayerComponents injector itself. Applying it to a presenter is left to
    // the layout.
    injectPlayerComponents(instance, pickupPlayerMembersProvider);
    // From here each provider is asked once per call. A provider that throws leaves the earlier
    // fields assigned and the later ones unset.
    injectMainState(instance, mainStateProvider.get());
    injectAppState(instance, appStateProvider.get());
    injectPlayerState(instance, playerStateProvider.get());
    injectPlaybackState(instance, playbackStateProvider.get());
  }

  /**
   * Copies the reference, so every layout injected through the same injector instance receives
   * that one ChannelPlayerComponents injector.
   */
  public static void injectPlayerComponents(
      ChannelPickupPlayerLayout instance, MembersInjector<ChannelPlayerComponents> playerComponentsInjector) {
    instance.playerComponentsInjector = playerComponentsInjector;
  }

  public static void injectMainState(
      ChannelPickupPlayerLayout instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void injectAppState(
      ChannelPickupPlayerLayout instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  public static void injectPlayerState(
      ChannelPickupPlayerLayout instance, PlayerBinding playerStore) {
    instance.playerStore = playerStore;
  }

  /**
   * Writes the VideoQualityController into systemStore. Like the other setters, it can set that
   * one field without touching the rest.
   */
  public static void injectPlaybackState(
      ChannelPickupPlayerLayout instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }
}
