/*
 * Declares the dagger.android subcomponent through which a ForcedUpdateActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.misc.ForcedUpdateActivity;

public abstract class ForcedUpdateActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a ForcedUpdateActivity.
   */
  public interface Subcomponent extends AndroidInjector<ForcedUpdateActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<ForcedUpdateActivity> {
    }
  }
}
