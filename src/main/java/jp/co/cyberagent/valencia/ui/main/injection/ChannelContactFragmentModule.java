/*
 * Declares an AndroidInjector subcomponent type for ChannelContactFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment;

public abstract class ChannelContactFragmentModule {

    public interface ChannelContactFragmentSubcomponent extends AndroidInjector<ChannelContactFragment> {
        abstract class ChannelContactFragmentSubcomponentBuilder extends AndroidInjector.Builder<ChannelContactFragment> {
        }
    }
}
