/*
 * Declares an AndroidInjector subcomponent type for EventChannelRankingFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment;

public abstract class EventChannelRankingFragmentModule {

    public interface EventChannelRankingFragmentSubcomponent extends AndroidInjector<EventChannelRankingFragment> {
        abstract class EventChannelRankingFragmentSubcomponentBuilder extends AndroidInjector.Builder<EventChannelRankingFragment> {
        }
    }
}
