/*
 * Fills the four dependencies of a ProjectBinder: the constructor keeps one provider per
 * dependency, and injectMembers draws one instance from each and passes it to a static setter that
 * writes one field. The setters run in a fixed order: deep linker, player presenter, actions, then
 * detail view model. Each setter can also be called alone with an instance already in hand.
 */
package jp.co.cyberagent.valencia.ui.project.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;

public final class ProjectMembersInjector implements MembersInjector<ProjectBinder> {
    /**
     * Holds the AppDeepLinkerImpl provider, read only by injectMembers to fill deepLinkAction.
     */
    private final Provider<AppDeepLinkerImpl> eventBusProvider;

    /**
     * Holds the ProgramPlayerPresenter provider whose instance ends up in playerAction.
     */
    private final Provider<ProgramPlayerPresenter> apiProvider;

    private final Provider<ProjectActions> projectProvider;

    private final Provider<ProjectDetailViewModel> projectPresenterProvider;

    public ProjectMembersInjector(
            Provider<AppDeepLinkerImpl> deepLinkerProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider,
            Provider<ProjectActions> actionsProvider,
            Provider<ProjectDetailViewModel> detailViewModelProvider) {
        eventBusProvider = deepLinkerProvider;
        apiProvider = playerPresenterProvider;
        projectProvider = actionsProvider;
        projectPresenterProvider = detailViewModelProvider;
    }

    public static MembersInjector<ProjectBinder> create(
            Provider<AppDeepLinkerImpl> deepLinkerProvider,
            Provider<ProgramPlayerPresenter> playerPresenterProvider,
            Provider<ProjectActions> actionsProvider,
            Provider<ProjectDetailViewModel> detailViewModelProvider) {
        return new ProjectMembersInjector(deepLinkerProvider, playerPresenterProvider, actionsProvider,
                detailViewModelProvider);
    }

    @Override
    public void injectMembers(ProjectBinder instance) {
        // Each get is called once per injection, in this order; a provider that throws stops the
        // remaining fields from being set, while the ones before it are already written.
        injectEventBus(instance, eventBusProvider.get());
        injectApi(instance, apiProvider.get());
        injectProject(instance, projectProvider.get());
        injectProjectPresenter(instance, projectPresenterProvider.get());
    }

    public static void injectEventBus(ProjectBinder instance,
            AppDeepLinkerImpl eventBus) {
        instance.deepLinkAction = eventBus;
    }

    /**
     * Writes the player presenter into playerAction, the same field name the ranking views
     * receive.
     */
    public static void injectApi(ProjectBinder instance, ProgramPlayerPresenter api) {
        instance.playerAction = api;
    }

    /**
     * The ProjectActions goes into projectAction and the ProjectDetailViewModel into
     * projectStore, whatever the method names suggest.
     */
    public static void injectProject(ProjectBinder instance, ProjectActions project) {
        instance.projectAction = project;
    }

    /**
     * Sets projectStore, the same field that ProjectTitlePortraitBinderMembersInjector fills on
     * its binder.
     */
    public static void injectProjectPresenter(ProjectBinder instance,
            ProjectDetailViewModel projectPresenter) {
        instance.projectStore = projectPresenter;
    }
}
