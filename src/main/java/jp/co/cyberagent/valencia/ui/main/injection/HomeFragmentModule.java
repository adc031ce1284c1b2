/*
 * Declares an AndroidInjector subcomponent type for HomeFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create it.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.home.HomeFragment;

public abstract class HomeFragmentModule {

    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        abstract class HomeFragmentSubcomponentBuilder extends AndroidInjector.Builder<HomeFragment> {
        }
    }
}
