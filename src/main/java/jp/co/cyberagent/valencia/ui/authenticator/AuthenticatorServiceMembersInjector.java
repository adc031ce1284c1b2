/*
 * Sets the single authenticator field of an AuthenticatorService from an AccountAuthenticator
 * provider, calling get() once per injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.authenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticatorServiceMembersInjector implements MembersInjector<AuthenticatorService> {
  private Provider<AccountAuthenticator> authenticatorProvider;

  public AuthenticatorServiceMembersInjector(
      Provider<AccountAuthenticator> authenticatorProvider) {
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public void injectMembers(AuthenticatorService instance) {
    // Whether repeated injections share one AccountAuthenticator depends on how the provider was
    // bound, since each call takes whatever get() returns.
    setAuthenticator(instance, authenticatorProvider.get());
  }

  public static void setAuthenticator(AuthenticatorService instance,
      AccountAuthenticator authenticator) {
    instance.authenticator = authenticator;
  }
}
