/*
 * Declares an AndroidInjector subcomponent type for ProjectFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectFragment;

public abstract class ProjectFragmentModule {

    public interface ProjectFragmentSubcomponent extends AndroidInjector<ProjectFragment> {
        abstract class ProjectFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectFragment> {
        }
    }
}
