/*
 * Sets the two injected fields of a ValenciaGcmListenerService from Providers, reading each
 * Provider once per injectMembers call. The setter names differ from what they set: injectGcmStore
 * assigns notificationRepository, and injectGcmHandler assigns systemStore.
 */
package jp.co.cyberagent.valencia;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class ValenciaGcmListenerServiceMembersInjector
    implements MembersInjector<ValenciaGcmListenerService> {
  private Provider<NotificationRepository> notificationRepositoryProvider;

  private Provider<VideoQualityController> systemStoreProvider;

  /**
   * Stored without null checks; a null Provider fails only when injectMembers calls get() on it.
   */
  public ValenciaGcmListenerServiceMembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<VideoQualityController> systemStoreProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.systemStoreProvider = systemStoreProvider;
  }

  @Override
  public void injectMembers(ValenciaGcmListenerService instance) {
    injectGcmStore(instance, notificationRepositoryProvider.get());
    // systemStoreProvider supplies a VideoQualityController, which ends up in the service's
    // systemStore field.
    injectGcmHandler(instance, systemStoreProvider.get());
  }

  public static void injectGcmStore(
      ValenciaGcmListenerService instance, NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectGcmHandler(
      ValenciaGcmListenerService instance, VideoQualityController systemStore) {
    instance.systemStore = systemStore;
  }
}
