/*
 * Builds a ProjectViewModel from eight collaborators. The factory holds one Provider for each, and
 * each get() asks every provider once and passes the results to the ProjectViewModel constructor.
 * The static create method is a shortcut for the constructor. Unlike the module-backed factories,
 * this class calls the constructor directly, so it needs no null check on the result.
 */
package jp.co.cyberagent.valencia.ui.project;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;

/**
 * All eight provider fields are final and set only in the constructor, so the factory's inputs
 * never change after it is built.
 */
public final class ProjectPresenterFactory implements Factory<ProjectViewModel> {
    private final Provider<CheerErrorMapper> contextProvider;
    private final Provider<DialogLauncherImpl> dialogProvider;
    private final Provider<CastPlayer> castSessionProvider;
    private final Provider<MainActionsImpl> mainProvider;
    private final Provider<MainOutputsImpl> mainSessionProvider;
    private final Provider<ProjectActions> presenterProvider;
    private final Provider<ProjectDetailViewModel> adapterProvider;
    private final Provider<FollowAction> trackerProvider;

    public ProjectPresenterFactory(Provider<CheerErrorMapper> contextProvider, Provider<DialogLauncherImpl> dialogProvider, Provider<CastPlayer> castSessionProvider, Provider<MainActionsImpl> mainProvider, Provider<MainOutputsImpl> mainSessionProvider, Provider<ProjectActions> presenterProvider, Provider<ProjectDetailViewModel> adapterProvider, Provider<FollowAction> trackerProvider) {
        this.contextProvider = contextProvider;
        this.dialogProvider = dialogProvider;
        this.castSessionProvider = castSessionProvider;
        this.mainProvider = mainProvider;
        this.mainSessionProvider = mainSessionProvider;
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ProjectViewModel get() {
        // Every call builds a new ProjectViewModel. The providers are asked left to right,
        // starting with contextProvider and ending with trackerProvider, and if any one throws, no
        // view model is built. Whether two view models share collaborators depends on whether
        // those providers return shared objects.
        return new ProjectViewModel(contextProvider.get(), dialogProvider.get(), castSessionProvider.get(), mainProvider.get(), mainSessionProvider.get(), presenterProvider.get(), adapterProvider.get(), trackerProvider.get());
    }

    /**
     * The arguments go to the constructor in the same order. The providers are not invoked, so
     * create never runs provider code.
     */
    public static ProjectPresenterFactory create(Provider<CheerErrorMapper> contextProvider, Provider<DialogLauncherImpl> dialogProvider, Provider<CastPlayer> castSessionProvider, Provider<MainActionsImpl> mainProvider, Provider<MainOutputsImpl> mainSessionProvider, Provider<ProjectActions> presenterProvider, Provider<ProjectDetailViewModel> adapterProvider, Provider<FollowAction> trackerProvider) {
        return new ProjectPresenterFactory(contextProvider, dialogProvider, castSessionProvider, mainProvider, mainSessionProvider, presenterProvider, adapterProvider, trackerProvider);
    }
}
