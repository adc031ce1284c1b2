/*
 * Declares an AndroidInjector subcomponent type for ProjectAppealFollowDialogFragment, paired with
 * a nested abstract builder extending AndroidInjector.Builder that creates the injector for that
 * dialog fragment.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment;

public abstract class ProjectAppealFollowDialogFragmentModule {

    public interface ProjectAppealFollowDialogFragmentSubcomponent extends AndroidInjector<ProjectAppealFollowDialogFragment> {
        abstract class ProjectAppealFollowDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProjectAppealFollowDialogFragment> {
        }
    }
}
