/*
 * Fills a BackgroundPlayerView with a MembersInjector for BackgroundPlayerModule and four
 * provider-supplied dependencies, one get() per provider per injectMembers call. It sits below
 * BackgroundPlayerServiceMembersInjector, which hands a MembersInjector<BackgroundPlayerView> to
 * the service. The injector it passes on is the kind PlayerHelperMembersInjector implements. All
 * fields are final, so the providers cannot be replaced after construction.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter;

/**
 * Injects BackgroundPlayerView with four of the dependency types BackgroundAudioPlayer
 * receives; PlaybackStreams is not among them.
 */
public final class BackgroundPlayerViewMembersInjector implements MembersInjector<BackgroundPlayerView> {
  /**
   * Not a Provider despite the name; injectMembers passes it to the view as is.
   */
  private final MembersInjector<BackgroundPlayerModule> playerHelperProvider;

  private final Provider<PlayerEventEmitter> backgroundPlayerActionProvider;

  private final Provider<NotificationStateSource> backgroundPlayerStoreProvider;

  private final Provider<PlaybackController> backgroundPlayerServiceActionProvider;

  private final Provider<VideoQualityController> systemStoreProvider;

  /**
   * Parameter order differs from BackgroundAudioPlayerViewMembersInjector's. All parameter types are
   * distinct, so a swapped argument fails to compile instead of wiring the wrong dependency.
   */
  public BackgroundPlayerViewMembersInjector(MembersInjector<BackgroundPlayerModule> playerHelperProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<VideoQualityController> systemStoreProvider) {
    this.playerHelperProvider = playerHelperProvider;
    this.backgroundPlayerActionProvider = backgroundPlayerActionProvider;
    this.backgroundPlayerStoreProvider = backgroundPlayerStoreProvider;
    this.backgroundPlayerServiceActionProvider = backgroundPlayerServiceActionProvider;
    this.systemStoreProvider = systemStoreProvider;
  }

  public static MembersInjector<BackgroundPlayerView> create(
      MembersInjector<BackgroundPlayerModule> playerHelperProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<VideoQualityController> systemStoreProvider) {
    // The arguments follow the constructor's order, which puts the two backgroundPlayer providers
    // before the service action and system store.
    return new BackgroundPlayerViewMembersInjector(playerHelperProvider, backgroundPlayerActionProvider, backgroundPlayerStoreProvider, backgroundPlayerServiceActionProvider, systemStoreProvider);
  }

  @Override
  public void injectMembers(BackgroundPlayerView instance) {
    // This assignment needs no provider call. The four get() calls that follow run in line order,
    // and a throw in one leaves the later fields unset.
    setInjector(instance, playerHelperProvider);
    setBackgroundPlayerAction(instance, backgroundPlayerActionProvider.get());
    setBackgroundPlayerStore(instance, backgroundPlayerStoreProvider.get());
    setBackgroundPlayerServiceAction(instance, backgroundPlayerServiceActionProvider.get());
    setSystemStore(instance, systemStoreProvider.get());
  }

  /**
   * Assigns the same reference this injector holds, so reusing one BackgroundPlayerViewMembersInjector
   * across views shares that injector between them.
   */
  public static void setInjector(BackgroundPlayerView instance,
      MembersInjector<BackgroundPlayerModule> injector) {
    instance.injector = injector;
  }

  public static void setBackgroundPlayerAction(BackgroundPlayerView instance,
      PlayerEventEmitter backgroundPlayerAction) {
    instance.backgroundPlayerAction = backgroundPlayerAction;
  }

  public static void setBackgroundPlayerStore(BackgroundPlayerView instance,
      NotificationStateSource backgroundPlayerStore) {
    instance.backgroundPlayerStore = backgroundPlayerStore;
  }

  public static void setBackgroundPlayerServiceAction(BackgroundPlayerView instance,
      PlaybackController backgroundPlayerServiceAction) {
    // The view names this PlaybackController field backgroundPlayerServiceAction, matching
    // BackgroundAudioPlayer's field name.
    instance.backgroundPlayerServiceAction = backgroundPlayerServiceAction;
  }

  public static void setSystemStore(BackgroundPlayerView instance,
      VideoQualityController systemStore) {
    // A plain assignment with no null check.
    instance.systemStore = systemStore;
  }
}
