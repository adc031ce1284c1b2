/*
 * Fills a BackgroundAudioPlayer with a MembersInjector for BackgroundPlayerModule and five
 * provider-supplied dependencies. It mirrors BackgroundAudioPlayerServiceMembersInjector one level
 * down. The service receives a MembersInjector<BackgroundAudioPlayer>, and the player in turn
 * receives a MembersInjector<BackgroundPlayerModule>, which is the interface
 * PlayerHelperMembersInjector implements. Each setter writes one field of the player directly.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter;

/**
 * Injects BackgroundAudioPlayer. All dependencies arrive through the constructor and are final,
 * so one instance can be reused for any number of services.
 */
public final class BackgroundAudioPlayerViewMembersInjector implements MembersInjector<BackgroundAudioPlayer> {
  /**
   * Despite the Provider suffix, this is a MembersInjector<BackgroundPlayerModule>, and
   * injectMembers passes it on unchanged instead of calling get().
   */
  private final MembersInjector<BackgroundPlayerModule> backgroundPlayerProvider;

  /**
   * Becomes the player's backgroundPlayerServiceAction; the service's injector writes the same
   * PlaybackController type to appAction.
   */
  private final Provider<PlaybackController> backgroundPlayerServiceActionProvider;

  /**
   * Typed PlaybackStreams and written to the player's systemAction field.
   */
  private final Provider<PlaybackStreams> systemActionProvider;

  private final Provider<PlayerEventEmitter> backgroundPlayerActionProvider;

  private final Provider<NotificationStateSource> backgroundPlayerStoreProvider;

  private final Provider<VideoQualityController> systemStoreProvider;

  public BackgroundAudioPlayerViewMembersInjector(
      MembersInjector<BackgroundPlayerModule> backgroundPlayerProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<PlaybackStreams> systemActionProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<VideoQualityController> systemStoreProvider) {
    this.backgroundPlayerProvider = backgroundPlayerProvider;
    this.backgroundPlayerServiceActionProvider = backgroundPlayerServiceActionProvider;
    this.systemActionProvider = systemActionProvider;
    this.backgroundPlayerActionProvider = backgroundPlayerActionProvider;
    this.backgroundPlayerStoreProvider = backgroundPlayerStoreProvider;
    this.systemStoreProvider = systemStoreProvider;
  }

  public static MembersInjector<BackgroundAudioPlayer> create(
      MembersInjector<BackgroundPlayerModule> backgroundPlayerProvider,
      Provider<PlaybackController> backgroundPlayerServiceActionProvider,
      Provider<PlaybackStreams> systemActionProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<VideoQualityController> systemStoreProvider) {
    // The arguments follow the constructor's parameter order exactly.
    return new BackgroundAudioPlayerViewMembersInjector(backgroundPlayerProvider, backgroundPlayerServiceActionProvider, systemActionProvider, backgroundPlayerActionProvider, backgroundPlayerStoreProvider, systemStoreProvider);
  }

  @Override
  public void injectMembers(BackgroundAudioPlayer instance) {
    // Only this line skips get(). The player receives the injector object itself, so any
    // BackgroundPlayerModule injection happens later, when the player applies it.
    setInjector(instance, backgroundPlayerProvider);
    setBackgroundPlayerServiceAction(instance, backgroundPlayerServiceActionProvider.get());
    setSystemAction(instance, systemActionProvider.get());
    setBackgroundPlayerAction(instance, backgroundPlayerActionProvider.get());
    setBackgroundPlayerStore(instance, backgroundPlayerStoreProvider.get());
    // This is the last get() in the sequence. If any earlier provider throws, systemStore keeps
    // its previous value.
    setSystemStore(instance, systemStoreProvider.get());
  }

  public static void setInjector(BackgroundAudioPlayer instance,
      MembersInjector<BackgroundPlayerModule> injector) {
    instance.injector = injector;
  }

  public static void setBackgroundPlayerServiceAction(
      BackgroundAudioPlayer instance, PlaybackController backgroundPlayerServiceAction) {
    instance.backgroundPlayerServiceAction = backgroundPlayerServiceAction;
  }

  public static void setSystemAction(BackgroundAudioPlayer instance,
      PlaybackStreams systemAction) {
    instance.systemAction = systemAction;
  }

  public static void setBackgroundPlayerAction(BackgroundAudioPlayer instance,
      PlayerEventEmitter backgroundPlayerAction) {
    instance.backgroundPlayerAction = backgroundPlayerAction;
  }

  public static void setBackgroundPlayerStore(BackgroundAudioPlayer instance,
      NotificationStateSource backgroundPlayerStore) {
    instance.backgroundPlayerStore = backgroundPlayerStore;
  }

  public static void setSystemStore(BackgroundAudioPlayer instance,
      VideoQualityController systemStore) {
    // A plain assignment, so a null argument leaves systemStore null.
    instance.systemStore = systemStore;
  }
}
