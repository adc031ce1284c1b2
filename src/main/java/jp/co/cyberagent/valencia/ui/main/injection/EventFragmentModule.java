/*
 * Declares an AndroidInjector subcomponent type for EventFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create it.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.event.EventFragment;

public abstract class EventFragmentModule {

    public interface EventFragmentSubcomponent extends AndroidInjector<EventFragment> {
        abstract class EventFragmentSubcomponentBuilder extends AndroidInjector.Builder<EventFragment> {
        }
    }
}
