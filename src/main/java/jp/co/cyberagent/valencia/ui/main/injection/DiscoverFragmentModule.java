/*
 * Declares an AndroidInjector subcomponent type for DiscoverFragment, whose nested abstract
 * builder extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment;

public abstract class DiscoverFragmentModule {

    public interface DiscoverFragmentSubcomponent extends AndroidInjector<DiscoverFragment> {
        abstract class DiscoverFragmentSubcomponentBuilder extends AndroidInjector.Builder<DiscoverFragment> {
        }
    }
}
