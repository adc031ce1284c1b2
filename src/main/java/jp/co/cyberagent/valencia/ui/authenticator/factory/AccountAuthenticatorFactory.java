/*
 * Produces an AccountAuthenticator by passing the Application from its provider to
 * AuthenticatorModule.provideAuthenticator, and refuses a null result.
 */
package jp.co.cyberagent.valencia.ui.authenticator.factory;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.authenticator.AccountAuthenticator;

public final class AccountAuthenticatorFactory implements Factory<AccountAuthenticator> {
  private final AuthenticatorModule authenticatorModule;

  private final Provider<Application> applicationProvider;

  public AccountAuthenticatorFactory(AuthenticatorModule authenticatorModule,
      Provider<Application> applicationProvider) {
    this.authenticatorModule = authenticatorModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AccountAuthenticator get() {
    // Nothing is cached, so every get() fetches the Application and calls provideAuthenticator
    // again. A null return makes Preconditions.checkNotNull throw a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(
        authenticatorModule.provideAuthenticator(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as calling the constructor with these two arguments, typed as this
   * class.
   */
  public static AccountAuthenticatorFactory create(AuthenticatorModule authenticatorModule,
      Provider<Application> applicationProvider) {
    return new AccountAuthenticatorFactory(authenticatorModule, applicationProvider);
  }
}
