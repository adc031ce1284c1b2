/*
 * Declares the dagger.android subcomponent through which a SettingsLicenseActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.license.SettingsLicenseActivity;

public abstract class SettingsLicenseActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SettingsLicenseActivity instance.
   */
  public interface Subcomponent extends AndroidInjector<SettingsLicenseActivity> {

    /**
     * Adds nothing of its own, so seeding the activity and building the injector come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsLicenseActivity> {
    }
  }
}
