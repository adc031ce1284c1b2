/*
 * Supplies a new AppRepository on each request, built from the Application plus three services:
 * SystemService, MetaService and AbemaAkamizedService. All four providers are kept from
 * construction and resolved only inside create(), each called once per repository built.
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService;
import jp.co.cyberagent.valencia.data.api.MetaService;
import jp.co.cyberagent.valencia.data.api.SystemService;

public final class SystemDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<SystemService> systemServiceProvider;
  private final Provider<MetaService> metaServiceProvider;
  /**
   * Supplies the AbemaAkamizedService, passed as the last constructor argument.
   */
  private final Provider<AbemaAkamizedService> akamizedServiceProvider;

  /**
   * Forwards to create(), so repeated calls give distinct repositories, returned as Object under
   * the raw Factory type.
   */
  @Override
  public Object get() {
    return create();
  }

  public SystemDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<SystemService> systemServiceProvider,
      Provider<MetaService> metaServiceProvider,
      Provider<AbemaAkamizedService> akamizedServiceProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.systemServiceProvider = systemServiceProvider;
    this.metaServiceProvider = metaServiceProvider;
    this.akamizedServiceProvider = akamizedServiceProvider;
  }

  public AppRepository create() {
    // Providers are resolved in argument order: application, system, meta, then akamized service.
    return new AppRepository(applicationProvider.get(), systemServiceProvider.get(), metaServiceProvider.get(), akamizedServiceProvider.get());
  }

  public static SystemDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<SystemService> systemServiceProvider,
      Provider<MetaService> metaServiceProvider,
      Provider<AbemaAkamizedService> akamizedServiceProvider
  ) {
    return new SystemDataSourceFactory(applicationProvider, systemServiceProvider, metaServiceProvider, akamizedServiceProvider);
  }
}
