/*
 * Declares the dagger.android subcomponent through which an OnetimePasswordInputActivity has its
 * members injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordInputActivity;

public abstract class OnetimePasswordInputActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into an OnetimePasswordInputActivity
   * instance.
   */
  public interface Subcomponent extends AndroidInjector<OnetimePasswordInputActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder, so seeding the activity and building the injector
     * come from the inherited methods.
     */
    abstract class Builder extends AndroidInjector.Builder<OnetimePasswordInputActivity> {
    }
  }
}
