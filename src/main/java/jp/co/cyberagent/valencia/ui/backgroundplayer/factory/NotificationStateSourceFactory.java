package jp.co.cyberagent.valencia.ui.backgroundplayer.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects;

/**
 * Supplies NotificationStateSource via the module's provideViewModel, which takes the same
 * PlayerSubjects type that PlayerEventEmitterFactory uses.
 */
public final class NotificationStateSourceFactory implements Factory<NotificationStateSource> {
  private final BackgroundPlayerModule module;

  private final Provider<PlayerSubjects> playerProvider;

  public NotificationStateSourceFactory(
      BackgroundPlayerModule module, Provider<PlayerSubjects> playerProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
  }

  @Override
  public NotificationStateSource get() {
    return providePlaybackController();
  }

  /**
   * Whether this factory and PlayerEventEmitterFactory receive one PlayerSubjects instance depends on
   * the provider passed in, since nothing is cached here. A null from the module throws.
   */
  public NotificationStateSource providePlaybackController() {
    return Preconditions.checkNotNull(
        module.provideViewModel(playerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationStateSourceFactory create(
      BackgroundPlayerModule module, Provider<PlayerSubjects> playerProvider) {
    return new NotificationStateSourceFactory(module, playerProvider);
  }
}
