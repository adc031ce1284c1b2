/*
 * Declares an AndroidInjector subcomponent type for SearchProjectListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragment;

public abstract class SearchProjectListFragmentModule {

    public interface SearchProjectListFragmentSubcomponent extends AndroidInjector<SearchProjectListFragment> {
        abstract class SearchProjectListFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchProjectListFragment> {
        }
    }
}
