/*
 * Declares an AndroidInjector subcomponent type for ChannelUpcomingListFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragment;

public abstract class ChannelUpcomingListFragmentModule {

    public interface ChannelUpcomingListFragmentSubcomponent extends AndroidInjector<ChannelUpcomingListFragment> {
        abstract class ChannelUpcomingListFragmentSubcomponentBuilder extends AndroidInjector.Builder<ChannelUpcomingListFragment> {
        }
    }
}
