/*
 * Declares an AndroidInjector subcomponent type for RankingFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment;

public abstract class RankingFragmentModule {

    public interface RankingFragmentSubcomponent extends AndroidInjector<RankingFragment> {
        abstract class RankingFragmentSubcomponentBuilder extends AndroidInjector.Builder<RankingFragment> {
        }
    }
}
