/*
 * Declares an AndroidInjector subcomponent type for ProjectCheerHistoryFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates that injector instance.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragment;

public abstract class ProjectCheerHistoryFragmentModule {

    public interface ProjectCheerHistoryFragmentSubcomponent extends AndroidInjector<ProjectCheerHistoryFragment> {
        abstract class ProjectCheerHistoryFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectCheerHistoryFragment> {
        }
    }
}
