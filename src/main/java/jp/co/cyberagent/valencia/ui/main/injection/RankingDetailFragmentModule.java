/*
 * Declares an AndroidInjector subcomponent type for RankingDetailFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment;

public abstract class RankingDetailFragmentModule {

    public interface RankingDetailFragmentSubcomponent extends AndroidInjector<RankingDetailFragment> {
        abstract class RankingDetailFragmentSubcomponentBuilder extends AndroidInjector.Builder<RankingDetailFragment> {
        }
    }
}
