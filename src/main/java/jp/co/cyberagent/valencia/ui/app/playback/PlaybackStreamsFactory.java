/*
 * Holds PlaybackStreams construction behind one AppModule provider, so the module is resolved only
 * when get() runs and each call returns a separate instance.
 */
package jp.co.cyberagent.valencia.ui.app.playback;

import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class PlaybackStreamsFactory implements dagger.internal.Factory<PlaybackStreams> {
  private final javax.inject.Provider<AppModule> appProvider;

  public PlaybackStreamsFactory(javax.inject.Provider<AppModule> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public PlaybackStreams get() {
    // Builds a new PlaybackStreams on each call; only the AppModule is needed.
    return new PlaybackStreams(appProvider.get());
  }

  /**
   * Static alternative to the constructor that adds no checks.
   */
  public static PlaybackStreamsFactory create(javax.inject.Provider<AppModule> appProvider) {
    return new PlaybackStreamsFactory(appProvider);
  }
}
