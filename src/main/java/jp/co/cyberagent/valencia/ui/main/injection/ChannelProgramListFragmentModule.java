/*
 * Declares an AndroidInjector subcomponent type for ChannelProgramListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragment;

public abstract class ChannelProgramListFragmentModule {

    public interface ChannelProgramListFragmentSubcomponent extends AndroidInjector<ChannelProgramListFragment> {
        abstract class ChannelProgramListFragmentSubcomponentBuilder extends AndroidInjector.Builder<ChannelProgramListFragment> {
        }
    }
}
