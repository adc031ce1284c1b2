/*
 * Declares the dagger.android subcomponent through which an OnetimePasswordIssueActivity has its
 * members injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordIssueActivity;

public abstract class OnetimePasswordIssueActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into an OnetimePasswordIssueActivity
   * instance.
   */
  public interface Subcomponent extends AndroidInjector<OnetimePasswordIssueActivity> {

    /**
     * Adds nothing to AndroidInjector.Builder, so seeding the activity and building the injector
     * come from the inherited methods.
     */
    abstract class Builder extends AndroidInjector.Builder<OnetimePasswordIssueActivity> {
    }
  }
}
