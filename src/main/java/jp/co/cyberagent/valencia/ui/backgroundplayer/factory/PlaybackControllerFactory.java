/*
 * Builds a PlaybackController by calling its constructor directly with an AppModule and an
 * Application, both pulled from providers on each get. Unlike the module-backed factories beside
 * it, no module method and no null check are involved.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.factory;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;

public final class PlaybackControllerFactory implements dagger.internal.Factory<PlaybackController> {
  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<AppModule> appProvider;

  /**
   * AppModule comes first here, as in create and in the PlaybackController constructor call; the
   * fields are assigned in the other order, which changes nothing.
   */
  public PlaybackControllerFactory(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
    this.appProvider = appProvider;
  }

  @Override
  public PlaybackController get() {
    // Each call builds a new PlaybackController, so any sharing of one controller must come from
    // whoever wraps this factory.
    return new PlaybackController(appProvider.get(), applicationProvider.get());
  }

  public static PlaybackControllerFactory create(
      javax.inject.Provider<AppModule> appProvider,
      javax.inject.Provider<Application> applicationProvider) {
    return new PlaybackControllerFactory(appProvider, applicationProvider);
  }
}
