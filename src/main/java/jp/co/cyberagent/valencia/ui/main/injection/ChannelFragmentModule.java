/*
 * Declares an AndroidInjector subcomponent type for ChannelFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment;

public abstract class ChannelFragmentModule {

    public interface ChannelFragmentSubcomponent extends AndroidInjector<ChannelFragment> {
        abstract class ChannelFragmentSubcomponentBuilder extends AndroidInjector.Builder<ChannelFragment> {
        }
    }
}
