/*
 * Declares the dagger.android subcomponent through which a LaunchActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity;

public abstract class LaunchActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a LaunchActivity.
   */
  public interface Subcomponent extends AndroidInjector<LaunchActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<LaunchActivity> {
    }
  }
}
