/*
 * Declares an AndroidInjector subcomponent type for SubscriptionDialogFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragment;

public abstract class SubscriptionDialogFragmentModule {

    public interface SubscriptionDialogFragmentSubcomponent extends AndroidInjector<SubscriptionDialogFragment> {
        abstract class SubscriptionDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<SubscriptionDialogFragment> {
        }
    }
}
