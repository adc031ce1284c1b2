/*
 * Declares an AndroidInjector subcomponent type for SearchProgramListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragment;

public abstract class SearchProgramListFragmentModule {

    public interface SearchProgramListFragmentSubcomponent extends AndroidInjector<SearchProgramListFragment> {
        abstract class SearchProgramListFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchProgramListFragment> {
        }
    }
}
