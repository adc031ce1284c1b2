/*
 * Builds a ProjectActions by delegating to ProjectModule.provideProjectDispatcher with four inputs
 * drawn from providers: a ProjectStore, a ProjectRepository, a ModelUpdateDispatcher and a
 * ChannelRepository. Construction only stores the module and providers; all work happens in get,
 * and each get call repeats it. The ProjectStore input is the type that ProjectRepositoryFactory
 * produces.
 */
package jp.co.cyberagent.valencia.ui.project.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore;

public final class ProjectActionsFactory implements Factory {
    private final ProjectModule module;
    private final Provider<ProjectStore> repositoryProvider;
    private final Provider<ProjectRepository> dataProvider;
    private final Provider<ModelUpdateDispatcher> appProvider;
    private final Provider<ChannelRepository> settingsProvider;

    public ProjectActionsFactory(ProjectModule projectModule,
            Provider<ProjectStore> projectStoreProvider,
            Provider<ProjectRepository> projectRepositoryProvider,
            Provider<ModelUpdateDispatcher> dispatcherProvider,
            Provider<ChannelRepository> channelRepositoryProvider) {
        module = projectModule;
        repositoryProvider = projectStoreProvider;
        dataProvider = projectRepositoryProvider;
        appProvider = dispatcherProvider;
        settingsProvider = channelRepositoryProvider;
    }

    @Override
    public ProjectActions get() {
        // The four providers are queried left to right before the module method runs; if the
        // module returns null, checkNotNull throws a NullPointerException carrying this message
        // instead of passing null on.
        return Preconditions.checkNotNull(module.provideProjectDispatcher(repositoryProvider.get(), dataProvider.get(),
                appProvider.get(), settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut to the constructor, taking identical arguments in the same order.
     */
    public static ProjectActionsFactory create(ProjectModule projectModule,
            Provider<ProjectStore> projectStoreProvider, Provider<ProjectRepository> projectRepositoryProvider,
            Provider<ModelUpdateDispatcher> dispatcherProvider, Provider<ChannelRepository> channelRepositoryProvider) {
        return new ProjectActionsFactory(projectModule, projectStoreProvider, projectRepositoryProvider,
                dispatcherProvider, channelRepositoryProvider);
    }
}
