/*
 * Supplies a new NotificationRepository on each request, built from the Application, a
 * NotificationTokenService and a JsonConverter. The providers are held from construction and
 * resolved only in create(), so the converter and service come from whatever the bindings return
 * at that moment.
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.data.api.NotificationTokenService;

public final class NotificationTokenDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<NotificationTokenService> serviceProvider;
  private final Provider<JsonConverter> repositoryProvider;

  /**
   * Returns create()'s result as Object, since this class implements the raw Factory type; each
   * call builds another repository.
   */
  @Override
  public Object get() {
    return create();
  }

  public NotificationTokenDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<NotificationTokenService> serviceProvider,
      Provider<JsonConverter> repositoryProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public NotificationRepository create() {
    // The arguments follow NotificationRepository's constructor order: application, token service,
    // then JsonConverter.
    return new NotificationRepository(applicationProvider.get(), serviceProvider.get(), repositoryProvider.get());
  }

  /**
   * Only stores the three providers; none is called until an instance is requested.
   */
  public static NotificationTokenDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<NotificationTokenService> serviceProvider,
      Provider<JsonConverter> repositoryProvider
  ) {
    return new NotificationTokenDataSourceFactory(applicationProvider, serviceProvider, repositoryProvider);
  }
}
