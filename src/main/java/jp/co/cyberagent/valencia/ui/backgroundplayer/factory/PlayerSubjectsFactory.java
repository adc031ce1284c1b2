/*
 * Supplies the PlayerSubjects that PlayerEventEmitterFactory and NotificationStateSourceFactory
 * both consume, by passing an AppModule from its provider to the module's provideSubjects. This
 * factory keeps no instance, so whether those two consumers share one PlayerSubjects depends on
 * how it is wrapped.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects;

public final class PlayerSubjectsFactory implements Factory<PlayerSubjects> {
  private final BackgroundPlayerModule module;

  private final Provider<AppModule> appProvider;

  public PlayerSubjectsFactory(BackgroundPlayerModule module, Provider<AppModule> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PlayerSubjects get() {
    return providePlayerView();
  }

  /**
   * Each call fetches the AppModule and calls provideSubjects anew; a null from the module throws
   * through Preconditions.checkNotNull with the shown message.
   */
  public PlayerSubjects providePlayerView() {
    return Preconditions.checkNotNull(
        module.provideSubjects(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerSubjectsFactory create(
      BackgroundPlayerModule module, Provider<AppModule> appProvider) {
    return new PlayerSubjectsFactory(module, appProvider);
  }
}
