/*
 * Declares an AndroidInjector subcomponent for SettingsOfficialAccountActivity, together with an
 * abstract builder for it; the class has no fields or methods.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.settings.officialaccount.SettingsOfficialAccountActivity;

public abstract class SettingsOfficialAccountActivityInjectorModule {

  public interface Subcomponent extends AndroidInjector<SettingsOfficialAccountActivity> {

    abstract class Builder extends AndroidInjector.Builder<SettingsOfficialAccountActivity> {
    }
  }
}
