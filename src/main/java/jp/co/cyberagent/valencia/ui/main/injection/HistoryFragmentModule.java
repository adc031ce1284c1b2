/*
 * Declares an AndroidInjector subcomponent type for HistoryFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment;

public abstract class HistoryFragmentModule {

    public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {
        abstract class HistoryFragmentSubcomponentBuilder extends AndroidInjector.Builder<HistoryFragment> {
        }
    }
}
