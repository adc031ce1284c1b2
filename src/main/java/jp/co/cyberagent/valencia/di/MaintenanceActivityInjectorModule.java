/*
 * Declares the dagger.android subcomponent through which a MaintenanceActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.misc.MaintenanceActivity;

public abstract class MaintenanceActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a MaintenanceActivity.
   */
  public interface Subcomponent extends AndroidInjector<MaintenanceActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder and relies on its inherited seeding and build
     * methods.
     */
    abstract class Builder extends AndroidInjector.Builder<MaintenanceActivity> {
    }
  }
}
