/*
 * Declares an AndroidInjector subcomponent type for ReviewDialogFragment, with a nested abstract
 * builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment;

public abstract class ReviewDialogFragmentModule {

    public interface ReviewDialogFragmentSubcomponent extends AndroidInjector<ReviewDialogFragment> {
        abstract class ReviewDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<ReviewDialogFragment> {
        }
    }
}
