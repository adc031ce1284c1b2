/*
 * Declares an AndroidInjector subcomponent type for ChannelContentFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment;

public abstract class ChannelContentFragmentModule {

    public interface ChannelContentFragmentSubcomponent extends AndroidInjector<ChannelContentFragment> {
        abstract class ChannelContentFragmentSubcomponentBuilder extends AndroidInjector.Builder<ChannelContentFragment> {
        }
    }
}
