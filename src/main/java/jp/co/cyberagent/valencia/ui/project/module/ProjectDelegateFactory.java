/*
 * Produces a ProjectDetailViewModel by passing a ProjectStore from its provider to
 * ProjectModule.provideBonusDispatcher on every get call. A null result is rejected with a
 * NullPointerException carrying the @Provides message, so callers of get never receive null.
 */
package jp.co.cyberagent.valencia.ui.project.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore;

public final class ProjectDelegateFactory implements Factory {
    private final ProjectModule module;

    private final Provider<ProjectStore> repositoryProvider;

    public ProjectDelegateFactory(ProjectModule projectModule,
            Provider<ProjectStore> projectStoreProvider) {
        module = projectModule;
        repositoryProvider = projectStoreProvider;
    }

    @Override
    public ProjectDetailViewModel get() {
        // The provider's get runs first, so a failure there surfaces before the module is reached.
        return Preconditions.checkNotNull(module.provideBonusDispatcher(repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProjectDelegateFactory create(ProjectModule projectModule,
            Provider<ProjectStore> projectStoreProvider) {
        return new ProjectDelegateFactory(projectModule, projectStoreProvider);
    }
}
