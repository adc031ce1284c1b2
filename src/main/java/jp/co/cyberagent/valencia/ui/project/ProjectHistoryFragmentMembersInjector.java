/*
 * Fills a ProjectHistoryFragment with a cast player, project actions, a project detail view model
 * and main actions. injectMembers fetches one value from each Provider and stores it through a
 * public static setter, and each setter can also be called on its own.
 */
package jp.co.cyberagent.valencia.ui.project;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;

public final class ProjectHistoryFragmentMembersInjector implements MembersInjector<ProjectHistoryFragment> {
    private Provider<CastPlayer> castSessionProvider;

    private Provider<ProjectActions> presenterProvider;

    private Provider<ProjectDetailViewModel> adapterProvider;

    private Provider<MainActionsImpl> mainProvider;

    public ProjectHistoryFragmentMembersInjector(
            Provider<CastPlayer> castSessionProvider,
            Provider<ProjectActions> presenterProvider,
            Provider<ProjectDetailViewModel> adapterProvider,
            Provider<MainActionsImpl> mainProvider) {
        // The providers are stored without any null check. A null provider fails only when
        // injectMembers calls get() on it.
        this.castSessionProvider = castSessionProvider;
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
        this.mainProvider = mainProvider;
    }

    @Override
    public void injectMembers(ProjectHistoryFragment instance) {
        // The order is castSession, presenter, adapter, then main. If a provider throws, the
        // earlier fields remain assigned.
        setCastSession(instance, castSessionProvider.get());
        setPresenter(instance, presenterProvider.get());
        setAdapter(instance, adapterProvider.get());
        setMain(instance, mainProvider.get());
    }

    public static void setCastSession(ProjectHistoryFragment instance, CastPlayer castSession) {
        instance.googleCastAction = castSession;
    }

    /**
     * presenter fills projectAction and adapter fills projectStore.
     */
    public static void setPresenter(ProjectHistoryFragment instance, ProjectActions presenter) {
        instance.projectAction = presenter;
    }

    public static void setAdapter(ProjectHistoryFragment instance, ProjectDetailViewModel adapter) {
        instance.projectStore = adapter;
    }

    public static void setMain(ProjectHistoryFragment instance, MainActionsImpl main) {
        // Here the field is mainAction, in the singular, not mainActions.
        instance.mainAction = main;
    }
}
