/*
 * Declares an AndroidInjector subcomponent type for ProjectHistoryFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment;

public abstract class ProjectHistoryFragmentModule {

    public interface ProjectHistoryFragmentSubcomponent extends AndroidInjector<ProjectHistoryFragment> {
        abstract class ProjectHistoryFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectHistoryFragment> {
        }
    }
}
