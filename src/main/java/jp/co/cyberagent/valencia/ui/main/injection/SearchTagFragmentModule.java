/*
 * Declares an AndroidInjector subcomponent type for SearchTagFragment, whose nested abstract
 * builder extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment;

public abstract class SearchTagFragmentModule {

    public interface SearchTagFragmentSubcomponent extends AndroidInjector<SearchTagFragment> {
        abstract class SearchTagFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchTagFragment> {
        }
    }
}
