/*
 * Declares an AndroidInjector subcomponent type for SearchChannelListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragment;

public abstract class SearchChannelListFragmentModule {

    public interface SearchChannelListFragmentSubcomponent extends AndroidInjector<SearchChannelListFragment> {
        abstract class SearchChannelListFragmentSubcomponentBuilder extends AndroidInjector.Builder<SearchChannelListFragment> {
        }
    }
}
