/*
 * Declares an AndroidInjector subcomponent type for SingleChoiceDialogFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;

public abstract class SingleChoiceDialogFragmentModule {

    public interface SingleChoiceDialogFragmentSubcomponent extends AndroidInjector<SingleChoiceDialogFragment> {
        abstract class SingleChoiceDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<SingleChoiceDialogFragment> {
        }
    }
}
