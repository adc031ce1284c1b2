/*
 * Declares the dagger.android subcomponent through which a SettingsAboutActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsAboutActivity;

public abstract class SettingsAboutActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SettingsAboutActivity.
   */
  public interface Subcomponent extends AndroidInjector<SettingsAboutActivity> {

    /**
     * Adds nothing of its own, so seeding the activity and building come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsAboutActivity> {
    }
  }
}
