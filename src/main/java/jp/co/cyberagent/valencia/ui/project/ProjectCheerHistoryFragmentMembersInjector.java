/*
 * Fills a ProjectCheerHistoryFragment with a cast player, project actions, a project detail view
 * model and main actions. Each value comes from its own Provider and is assigned through a public
 * static setter when injectMembers runs. The static create method builds the injector and returns
 * it as the MembersInjector interface.
 */
package jp.co.cyberagent.valencia.ui.project;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;

public final class ProjectCheerHistoryFragmentMembersInjector implements MembersInjector<ProjectCheerHistoryFragment> {
    /**
     * The four provider fields are only assigned in the constructor, and null values are not
     * rejected there.
     */
    private Provider<CastPlayer> castSessionProvider;

    private Provider<ProjectActions> presenterProvider;

    private Provider<ProjectDetailViewModel> adapterProvider;

    private Provider<MainActionsImpl> mainProvider;

    public ProjectCheerHistoryFragmentMembersInjector(Provider<CastPlayer> castSessionProvider,
            Provider<ProjectActions> presenterProvider,
            Provider<ProjectDetailViewModel> adapterProvider,
            Provider<MainActionsImpl> mainProvider) {
        this.castSessionProvider = castSessionProvider;
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
        this.mainProvider = mainProvider;
    }

    public static MembersInjector<ProjectCheerHistoryFragment> create(
            Provider<CastPlayer> castSessionProvider, Provider<ProjectActions> presenterProvider,
            Provider<ProjectDetailViewModel> adapterProvider,
            Provider<MainActionsImpl> mainProvider) {
        // The arguments are passed through in the same order as the constructor's parameters. Each
        // has a distinct Provider type, so a swapped pair would not compile.
        return new ProjectCheerHistoryFragmentMembersInjector(castSessionProvider,
                presenterProvider, adapterProvider, mainProvider);
    }

    @Override
    public void injectMembers(ProjectCheerHistoryFragment instance) {
        // The providers are called in field order. If one throws, the earlier fields stay set and
        // the later ones stay unset.
        setCastSession(instance, castSessionProvider.get());
        setPresenter(instance, presenterProvider.get());
        setAdapter(instance, adapterProvider.get());
        setMain(instance, mainProvider.get());
    }

    public static void setCastSession(ProjectCheerHistoryFragment instance,
            CastPlayer castSession) {
        // castSession fills googleCastAction. The other setters map presenter to projectAction,
        // adapter to projectStore and main to mainActions.
        instance.googleCastAction = castSession;
    }

    public static void setPresenter(ProjectCheerHistoryFragment instance,
            ProjectActions presenter) {
        instance.projectAction = presenter;
    }

    public static void setAdapter(ProjectCheerHistoryFragment instance,
            ProjectDetailViewModel adapter) {
        instance.projectStore = adapter;
    }

    public static void setMain(ProjectCheerHistoryFragment instance, MainActionsImpl main) {
        instance.mainActions = main;
    }
}
