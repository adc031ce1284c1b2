package jp.co.cyberagent.valencia.ui.app.playback;

import jp.co.cyberagent.valencia.ui.app.AppModule;

public final class SessionFactory implements dagger.internal.Factory<PlaybackStreams> {
  private final javax.inject.Provider<AppModule> appProvider;

  public SessionFactory(javax.inject.Provider<AppModule> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public PlaybackStreams get() {
    // Builds a new PlaybackStreams on each call; only the AppModule is needed.
    return new PlaybackStreams(appProvider.get());
  }

  public static SessionFactory create(javax.inject.Provider<AppModule> appProvider) {
    return new SessionFactory(appProvider);
  }
}
