/*
 * Supplies a PlayerEventEmitter by passing a PlayerSubjects from its provider to the module's
 * provideEventEmitter, and refuses a null result. It takes the same PlayerSubjects type as
 * NotificationStateSourceFactory, so the emitter and the notification state source are built
 * around one subjects object only when the provider given to both returns a single instance.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects;

public final class PlayerEventEmitterFactory implements Factory<PlayerEventEmitter> {
  private final BackgroundPlayerModule module;

  private final Provider<PlayerSubjects> playerProvider;

  public PlayerEventEmitterFactory(
      BackgroundPlayerModule module, Provider<PlayerSubjects> playerProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
  }

  @Override
  public PlayerEventEmitter get() {
    return providePlayerService();
  }

  /**
   * Each call fetches PlayerSubjects again and calls provideEventEmitter again; a null from the
   * module throws through Preconditions.checkNotNull instead of being returned.
   */
  public PlayerEventEmitter providePlayerService() {
    return Preconditions.checkNotNull(
        module.provideEventEmitter(playerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerEventEmitterFactory create(
      BackgroundPlayerModule module, Provider<PlayerSubjects> playerProvider) {
    return new PlayerEventEmitterFactory(module, playerProvider);
  }
}
