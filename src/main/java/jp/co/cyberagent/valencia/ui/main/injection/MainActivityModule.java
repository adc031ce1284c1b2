/*
 * Declares an AndroidInjector subcomponent type for MainActivity, whose nested abstract builder
 * extends AndroidInjector.Builder to create it.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.main.MainActivity;

public abstract class MainActivityModule {

    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        abstract class MainActivitySubcomponentBuilder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
