/*
 * Declares an AndroidInjector subcomponent type for MyPageFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;

public abstract class MyPageFragmentModule {

    public interface MyPageFragmentSubcomponent extends AndroidInjector<MyPageFragment> {
        abstract class MyPageFragmentSubcomponentBuilder extends AndroidInjector.Builder<MyPageFragment> {
        }
    }
}
