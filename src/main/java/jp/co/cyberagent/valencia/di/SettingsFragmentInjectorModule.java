/*
 * Declares the dagger.android subcomponent through which a SettingsFragment has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsFragment;

public abstract class SettingsFragmentInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SettingsFragment.
   */
  public interface Subcomponent extends AndroidInjector<SettingsFragment> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
    }
  }
}
