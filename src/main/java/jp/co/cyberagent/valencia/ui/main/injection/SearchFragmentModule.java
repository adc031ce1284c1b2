/*
 * Declares an AndroidInjector subcomponent type for SearchFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchFragment;

public abstract class SearchFragmentModule {

    public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
        abstract class SearchFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchFragment> {
        }
    }
}
