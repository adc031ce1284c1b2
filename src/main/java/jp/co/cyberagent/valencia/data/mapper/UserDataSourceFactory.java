/*
 * Supplies a new AccountRepository on each request, assembled from the Application, three
 * user-related services (UsersService, OAuthService, SocialUsersService) and an AccessTokenHolder.
 * The five providers are captured at construction and resolved only inside create(), each once per
 * build, so no service or holder is created before an instance is first requested.
 */
package jp.co.cyberagent.valencia.data.mapper;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.api.OAuthService;
import jp.co.cyberagent.valencia.data.api.SocialUsersService;
import jp.co.cyberagent.valencia.data.api.UsersService;

public final class UserDataSourceFactory implements Factory {
  private final Provider<Application> applicationProvider;
  private final Provider<UsersService> usersServiceProvider;
  private final Provider<OAuthService> oauthServiceProvider;
  private final Provider<SocialUsersService> socialUsersServiceProvider;
  /**
   * Supplies the AccessTokenHolder that becomes the repository's fifth constructor argument.
   */
  private final Provider<AccessTokenHolder> repositoryProvider;

  /**
   * Returns create()'s result as Object, as the class implements the raw Factory type.
   */
  @Override
  public Object get() {
    return create();
  }

  public UserDataSourceFactory(
      Provider<Application> applicationProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<OAuthService> oauthServiceProvider,
      Provider<SocialUsersService> socialUsersServiceProvider,
      Provider<AccessTokenHolder> repositoryProvider
  ) {
    this.applicationProvider = applicationProvider;
    this.usersServiceProvider = usersServiceProvider;
    this.oauthServiceProvider = oauthServiceProvider;
    this.socialUsersServiceProvider = socialUsersServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public AccountRepository create() {
    // Argument order follows the constructor: application, users, OAuth, social users, token
    // holder.
    return new AccountRepository(applicationProvider.get(), usersServiceProvider.get(), oauthServiceProvider.get(), socialUsersServiceProvider.get(), repositoryProvider.get());
  }

  /**
   * Static helper that only wraps the providers; nothing is resolved here.
   */
  public static UserDataSourceFactory create(
      Provider<Application> applicationProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<OAuthService> oauthServiceProvider,
      Provider<SocialUsersService> socialUsersServiceProvider,
      Provider<AccessTokenHolder> repositoryProvider
  ) {
    return new UserDataSourceFactory(applicationProvider, usersServiceProvider, oauthServiceProvider, socialUsersServiceProvider, repositoryProvider);
  }
}
