/*
 * Declares the dagger.android subcomponent through which a TwitterLoginActivity has its members
 * injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity;

public abstract class TwitterLoginActivityInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a TwitterLoginActivity.
   */
  public interface Subcomponent extends AndroidInjector<TwitterLoginActivity> {

    /**
     * Adds nothing of its own, so seeding the activity and building come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<TwitterLoginActivity> {
    }
  }
}
