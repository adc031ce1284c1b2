/*
 * Declares the dagger.android subcomponent through which a ValenciaGcmListenerService has its
 * members injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ValenciaGcmListenerService;

public abstract class ValenciaGcmListenerServiceInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a ValenciaGcmListenerService.
   */
  public interface Subcomponent extends AndroidInjector<ValenciaGcmListenerService> {

    /**
     * Adds nothing of its own, so seeding the service and building come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<ValenciaGcmListenerService> {
    }
  }
}
