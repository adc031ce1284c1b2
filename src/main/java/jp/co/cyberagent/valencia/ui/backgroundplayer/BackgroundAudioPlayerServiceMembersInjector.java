/*
 * Fills a BackgroundAudioPlayerService with a MembersInjector for BackgroundAudioPlayer and five
 * dependencies drawn from providers. The injector is kept as a reference, while each provider is
 * asked for a value once per injectMembers call. Each value is written straight into the service's
 * field by a static setter. create and the constructor take the same six arguments in the same
 * order; create returns the interface type, the constructor this class.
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
 * Sets the same five dependency types that BackgroundAudioPlayerViewMembersInjector sets, under different
 * field names, such as appAction here and backgroundPlayerServiceAction there.
 */
public final class BackgroundAudioPlayerServiceMembersInjector implements MembersInjector<BackgroundAudioPlayerService> {
  /**
   * Its type matches what BackgroundAudioPlayerViewMembersInjector.create returns, so an instance
   * of that class can be passed here and later reach the service.
   */
  private MembersInjector<BackgroundAudioPlayer> playerInjector;

  /**
   * Typed PlaybackController; setAppAction writes it to the service's appAction field.
   */
  private Provider<PlaybackController> appActionProvider;

  /**
   * Typed PlaybackStreams and written to the service's appSettings field.
   */
  private Provider<PlaybackStreams> appSettingsProvider;

  private Provider<PlayerEventEmitter> backgroundPlayerActionProvider;

  private Provider<NotificationStateSource> backgroundPlayerStoreProvider;

  private Provider<VideoQualityController> appStoreProvider;

  public BackgroundAudioPlayerServiceMembersInjector(
      MembersInjector<BackgroundAudioPlayer> playerInjector,
      Provider<PlaybackController> appActionProvider,
      Provider<PlaybackStreams> appSettingsProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<VideoQualityController> appStoreProvider) {
    this.playerInjector = playerInjector;
    this.appActionProvider = appActionProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.backgroundPlayerActionProvider = backgroundPlayerActionProvider;
    this.backgroundPlayerStoreProvider = backgroundPlayerStoreProvider;
    this.appStoreProvider = appStoreProvider;
  }

  /**
   * Returning MembersInjector instead of this class lets callers depend only on the interface.
   */
  public static MembersInjector<BackgroundAudioPlayerService> create(
      MembersInjector<BackgroundAudioPlayer> playerInjector,
      Provider<PlaybackController> appActionProvider,
      Provider<PlaybackStreams> appSettingsProvider,
      Provider<PlayerEventEmitter> backgroundPlayerActionProvider,
      Provider<NotificationStateSource> backgroundPlayerStoreProvider,
      Provider<VideoQualityController> appStoreProvider) {
    return new BackgroundAudioPlayerServiceMembersInjector(playerInjector, appActionProvider,
        appSettingsProvider, backgroundPlayerActionProvider, backgroundPlayerStoreProvider,
        appStoreProvider);
  }

  /**
   * The injector is stored, not run: the service receives it so it can be applied to a
   * BackgroundAudioPlayer later. Every other field gets one get() per call.
   */
  @Override
  public void injectMembers(BackgroundAudioPlayerService instance) {
    setInjector(instance, playerInjector);
    // The five get() calls run in this order. If one throws, the fields assigned before it keep
    // their new values and the rest keep whatever they held before.
    setAppAction(instance, appActionProvider.get());
    setAppSettings(instance, appSettingsProvider.get());
    setBackgroundPlayerAction(instance, backgroundPlayerActionProvider.get());
    setBackgroundPlayerStore(instance, backgroundPlayerStoreProvider.get());
    setAppStore(instance, appStoreProvider.get());
  }

  /**
   * Takes the MembersInjector itself rather than an instance, so no BackgroundAudioPlayer is
   * injected when this runs.
   */
  public static void setInjector(BackgroundAudioPlayerService instance,
      MembersInjector<BackgroundAudioPlayer> injector) {
    instance.injector = injector;
  }

  /**
   * Each setter is a plain assignment with no null check, so passing null leaves that field null.
   */
  public static void setAppAction(BackgroundAudioPlayerService instance, PlaybackController appAction) {
    instance.appAction = appAction;
  }

  public static void setAppSettings(BackgroundAudioPlayerService instance, PlaybackStreams appSettings) {
    instance.appSettings = appSettings;
  }

  public static void setBackgroundPlayerAction(BackgroundAudioPlayerService instance,
      PlayerEventEmitter backgroundPlayerAction) {
    instance.backgroundPlayerAction = backgroundPlayerAction;
  }

  public static void setBackgroundPlayerStore(BackgroundAudioPlayerService instance,
      NotificationStateSource backgroundPlayerStore) {
    instance.backgroundPlayerStore = backgroundPlayerStore;
  }

  /**
   * appStore holds a VideoQualityController; BackgroundAudioPlayer receives the same type in its
   * systemStore field.
   */
  public static void setAppStore(BackgroundAudioPlayerService instance,
      VideoQualityController appStore) {
    instance.appStore = appStore;
  }
}
