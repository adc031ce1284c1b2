/*
 * Declares an AndroidInjector subcomponent for AuthActivity, together with an abstract builder for
 * it; it has no fields or methods.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.auth.AuthActivity;

public abstract class AuthActivityInjectorModule {

  public interface Subcomponent extends AndroidInjector<AuthActivity> {

    abstract class Builder extends AndroidInjector.Builder<AuthActivity> {
    }
  }
}
