/*
 * Declares an AndroidInjector subcomponent type for CurrencyPurchaseBottomSheetDialogFragment,
 * paired with a nested abstract builder extending AndroidInjector.Builder that creates the
 * injector used to populate that bottom sheet dialog.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment;

public abstract class CurrencyPurchaseBottomSheetDialogFragmentModule {

    public interface CurrencyPurchaseBottomSheetDialogFragmentSubcomponent extends AndroidInjector<CurrencyPurchaseBottomSheetDialogFragment> {
        abstract class CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<CurrencyPurchaseBottomSheetDialogFragment> {
        }
    }
}
