/*
 * Declares an AndroidInjector subcomponent type for CategoryFragment, whose nested abstract
 * builder extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;

public abstract class CategoryFragmentModule {

    public interface CategoryFragmentSubcomponent extends AndroidInjector<CategoryFragment> {
        abstract class CategoryFragmentSubcomponentBuilder extends AndroidInjector.Builder<CategoryFragment> {
        }
    }
}
