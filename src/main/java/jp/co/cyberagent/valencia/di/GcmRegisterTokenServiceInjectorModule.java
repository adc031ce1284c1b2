/*
 * Declares the dagger.android subcomponent through which a GcmRegisterTokenService has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenService;

public abstract class GcmRegisterTokenServiceInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a GcmRegisterTokenService.
   */
  public interface Subcomponent extends AndroidInjector<GcmRegisterTokenService> {

    /**
     * Adds nothing of its own, so seeding the service and building come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<GcmRegisterTokenService> {
    }
  }
}
