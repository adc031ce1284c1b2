/*
 * Declares the dagger.android subcomponent through which a SettingsProfileActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivity;

public abstract class SettingsProfileActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SettingsProfileActivity instance.
   */
  public interface Subcomponent extends AndroidInjector<SettingsProfileActivity> {

    /**
     * Adds nothing of its own, so seeding the activity and building the injector come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsProfileActivity> {
    }
  }
}
