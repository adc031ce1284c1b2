/*
 * Declares the dagger.android subcomponent through which a SettingsActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsActivity;

public abstract class SettingsActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SettingsActivity.
   */
  public interface Subcomponent extends AndroidInjector<SettingsActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {
    }
  }
}
