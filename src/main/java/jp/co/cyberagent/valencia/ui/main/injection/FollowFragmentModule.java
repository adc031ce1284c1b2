/*
 * Declares an AndroidInjector subcomponent type for FollowFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment;

public abstract class FollowFragmentModule {

    public interface FollowFragmentSubcomponent extends AndroidInjector<FollowFragment> {
        abstract class FollowFragmentSubcomponentBuilder extends AndroidInjector.Builder<FollowFragment> {
        }
    }
}
