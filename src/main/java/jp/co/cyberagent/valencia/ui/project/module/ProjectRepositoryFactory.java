/*
 * Produces the ProjectStore by handing an AppModule from its provider to
 * ProjectModule.provideProjectDispatcherProvider; ProjectStore is the input type that
 * ProjectActionsFactory and ProjectDelegateFactory take. Each get call repeats the module call,
 * and a null result becomes a NullPointerException rather than a returned null.
 */
package jp.co.cyberagent.valencia.ui.project.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore;

public final class ProjectRepositoryFactory implements Factory {
    private final ProjectModule module;

    private final Provider<AppModule> appProvider;

    public ProjectRepositoryFactory(ProjectModule projectModule,
            Provider<AppModule> appModuleProvider) {
        module = projectModule;
        appProvider = appModuleProvider;
    }

    @Override
    public ProjectStore get() {
        return Preconditions.checkNotNull(module.provideProjectDispatcherProvider(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProjectRepositoryFactory create(ProjectModule projectModule,
            Provider<AppModule> appModuleProvider) {
        return new ProjectRepositoryFactory(projectModule, appModuleProvider);
    }
}
