/*
 * Declares an AndroidInjector subcomponent type for FeatureChooserBottomSheetDialogFragment,
 * paired with a nested abstract builder extending AndroidInjector.Builder that creates the
 * injector used for that bottom sheet.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment;

public abstract class FeatureChooserBottomSheetDialogFragmentModule {

    public interface FeatureChooserBottomSheetDialogFragmentSubcomponent extends AndroidInjector<FeatureChooserBottomSheetDialogFragment> {
        abstract class FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<FeatureChooserBottomSheetDialogFragment> {
        }
    }
}
