/*
 * Declares an AndroidInjector subcomponent type for CheerBottomSheetDialogFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates the injector for that
 * dialog.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment;

public abstract class CheerBottomSheetDialogFragmentModule {

    public interface CheerBottomSheetDialogFragmentSubcomponent extends AndroidInjector<CheerBottomSheetDialogFragment> {
        abstract class CheerBottomSheetDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<CheerBottomSheetDialogFragment> {
        }
    }
}
