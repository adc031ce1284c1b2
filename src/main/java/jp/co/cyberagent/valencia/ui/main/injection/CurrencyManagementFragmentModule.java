/*
 * Declares an AndroidInjector subcomponent type for CurrencyManagementFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment;

public abstract class CurrencyManagementFragmentModule {

    public interface CurrencyManagementFragmentSubcomponent extends AndroidInjector<CurrencyManagementFragment> {
        abstract class CurrencyManagementFragmentSubcomponentBuilder extends AndroidInjector.Builder<CurrencyManagementFragment> {
        }
    }
}
