/*
 * Fills a BackgroundPlayerService with a MembersInjector for BackgroundPlayerView, a
 * PlayerEventEmitter, a NotificationStateSource and a PlasmaClient. The injector is stored for the
 * service to apply later, and each provider's get() is called once per injectMembers call. The
 * setter names are shorter than the fields they write: setAction fills backgroundPlayerAction,
 * setStore fills backgroundPlayerStore and setPlasmaClient fills plasma.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter;

public final class BackgroundPlayerServiceMembersInjector implements MembersInjector<BackgroundPlayerService> {
  /**
   * Its type matches what BackgroundPlayerViewMembersInjector.create returns.
   */
  private MembersInjector<BackgroundPlayerView> playerServiceInjector;

  private Provider<PlayerEventEmitter> actionProvider;

  private Provider<NotificationStateSource> storeProvider;

  private Provider<PlasmaClient> plasmaClientProvider;

  /**
   * Unlike the other backgroundplayer injectors shown, this class declares no create() method.
   */
  public BackgroundPlayerServiceMembersInjector(
      MembersInjector<BackgroundPlayerView> playerServiceInjector,
      Provider<PlayerEventEmitter> actionProvider,
      Provider<NotificationStateSource> storeProvider,
      Provider<PlasmaClient> plasmaClientProvider) {
    this.playerServiceInjector = playerServiceInjector;
    this.actionProvider = actionProvider;
    this.storeProvider = storeProvider;
    this.plasmaClientProvider = plasmaClientProvider;
  }

  @Override
  public void injectMembers(BackgroundPlayerService instance) {
    setInjector(instance, playerServiceInjector);
    setAction(instance, actionProvider.get());
    setStore(instance, storeProvider.get());
    setPlasmaClient(instance, plasmaClientProvider.get());
  }

  public static void setInjector(BackgroundPlayerService instance,
      MembersInjector<BackgroundPlayerView> injector) {
    instance.injector = injector;
  }

  public static void setAction(BackgroundPlayerService instance, PlayerEventEmitter action) {
    instance.backgroundPlayerAction = action;
  }

  public static void setStore(BackgroundPlayerService instance, NotificationStateSource store) {
    instance.backgroundPlayerStore = store;
  }

  public static void setPlasmaClient(BackgroundPlayerService instance, PlasmaClient plasmaClient) {
    instance.plasma = plasmaClient;
  }
}
