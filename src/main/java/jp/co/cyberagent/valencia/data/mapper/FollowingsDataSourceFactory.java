/*
 * Supplies a new FollowingRepository each time it is asked, assembled from the Application, a
 * FollowingsService and an AccessTokenHolder. The three providers are kept from construction and
 * resolved only when create() runs, so every build asks each provider once.
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.api.FollowingsService;

public final class FollowingsDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<FollowingsService> serviceProvider;
  /**
   * Supplies the AccessTokenHolder, passed last to the FollowingRepository constructor.
   */
  private final Provider<AccessTokenHolder> repositoryProvider;

  @Override
  public Object get() {
    return create();
  }

  public FollowingsDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<FollowingsService> serviceProvider,
      Provider<AccessTokenHolder> repositoryProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public FollowingRepository create() {
    // Providers are resolved left to right: Application, service, then token holder.
    return new FollowingRepository(applicationProvider.get(), serviceProvider.get(), repositoryProvider.get());
  }

  public static FollowingsDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<FollowingsService> serviceProvider,
      Provider<AccessTokenHolder> repositoryProvider
  ) {
    return new FollowingsDataSourceFactory(applicationProvider, serviceProvider, repositoryProvider);
  }
}
