/*
 * Declares a subcomponent type whose injector fills a DispatchActivity's injected members.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity;

public abstract class DispatchActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a DispatchActivity.
   */
  public interface Subcomponent extends AndroidInjector<DispatchActivity> {

    /**
     * Builder that binds the DispatchActivity instance before the subcomponent is built.
     */
    abstract class Builder extends AndroidInjector.Builder<DispatchActivity> {
    }
  }
}
