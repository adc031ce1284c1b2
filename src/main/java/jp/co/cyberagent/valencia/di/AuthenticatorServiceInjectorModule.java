/*
 * Declares the Dagger Android subcomponent for AuthenticatorService. The outer abstract class has
 * no members and only holds the interface and its empty Builder.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.authenticator.AuthenticatorService;

public abstract class AuthenticatorServiceInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into an AuthenticatorService.
   */
  public interface Subcomponent extends AndroidInjector<AuthenticatorService> {

    abstract class Builder extends AndroidInjector.Builder<AuthenticatorService> {
    }
  }
}
