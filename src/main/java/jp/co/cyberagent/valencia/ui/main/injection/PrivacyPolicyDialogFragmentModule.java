/*
 * Declares an AndroidInjector subcomponent type for PrivacyPolicyDialogFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment;

public abstract class PrivacyPolicyDialogFragmentModule {

    public interface PrivacyPolicyDialogFragmentSubcomponent extends AndroidInjector<PrivacyPolicyDialogFragment> {
        abstract class PrivacyPolicyDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<PrivacyPolicyDialogFragment> {
        }
    }
}
