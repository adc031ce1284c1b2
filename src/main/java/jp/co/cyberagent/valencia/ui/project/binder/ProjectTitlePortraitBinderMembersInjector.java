/*
 * Gives a ProjectTitlePortraitBinder its ProjectDetailViewModel: injectMembers takes one from the
 * provider, and the static injectProjectPresenter writes it into projectStore. Only that one field
 * is set, unlike ProjectMembersInjector, which fills projectStore and three more fields on
 * ProjectBinder.
 */
package jp.co.cyberagent.valencia.ui.project.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;

public final class ProjectTitlePortraitBinderMembersInjector implements MembersInjector<ProjectTitlePortraitBinder> {
    private final Provider<ProjectDetailViewModel> projectPresenterProvider;

    public ProjectTitlePortraitBinderMembersInjector(
            Provider<ProjectDetailViewModel> detailViewModelProvider) {
        projectPresenterProvider = detailViewModelProvider;
    }

    public static MembersInjector<ProjectTitlePortraitBinder> create(
            Provider<ProjectDetailViewModel> detailViewModelProvider) {
        return new ProjectTitlePortraitBinderMembersInjector(detailViewModelProvider);
    }

    @Override
    public void injectMembers(ProjectTitlePortraitBinder instance) {
        // The provider is queried on each call rather than once in the constructor, so injecting
        // two binders asks it twice.
        injectProjectPresenter(instance, projectPresenterProvider.get());
    }

    public static void injectProjectPresenter(ProjectTitlePortraitBinder instance,
            ProjectDetailViewModel projectPresenter) {
        instance.projectStore = projectPresenter;
    }
}
