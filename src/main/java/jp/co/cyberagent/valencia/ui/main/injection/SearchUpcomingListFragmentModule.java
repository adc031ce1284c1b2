/*
 * Declares an AndroidInjector subcomponent type for SearchUpcomingListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragment;

public abstract class SearchUpcomingListFragmentModule {

    public interface SearchUpcomingListFragmentSubcomponent extends AndroidInjector<SearchUpcomingListFragment> {
        abstract class SearchUpcomingListFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchUpcomingListFragment> {
        }
    }
}
