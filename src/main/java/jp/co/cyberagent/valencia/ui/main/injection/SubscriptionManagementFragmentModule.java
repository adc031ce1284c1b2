/*
 * Declares an AndroidInjector subcomponent type for SubscriptionManagementFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates the injector for that
 * fragment.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment;

public abstract class SubscriptionManagementFragmentModule {

    public interface SubscriptionManagementFragmentSubcomponent extends AndroidInjector<SubscriptionManagementFragment> {
        abstract class SubscriptionManagementFragmentSubcomponentBuilder extends AndroidInjector.Builder<SubscriptionManagementFragment> {
        }
    }
}
