/*
 * Declares the dagger.android subcomponent through which a RegisterActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.auth.RegisterActivity;

public abstract class RegisterActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a RegisterActivity.
   */
  public interface Subcomponent extends AndroidInjector<RegisterActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<RegisterActivity> {
    }
  }
}
