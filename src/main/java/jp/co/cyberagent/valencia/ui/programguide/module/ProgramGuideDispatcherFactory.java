/*
 * Produces a ProgramGuideDispatcher on each get() by passing the AppModule from its provider to
 * ProgramGuideModule.provideProgramGuideDispatcher.
 */
package jp.co.cyberagent.valencia.ui.programguide.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher;

public final class ProgramGuideDispatcherFactory implements Factory<ProgramGuideDispatcher> {
    private final ProgramGuideModule module;
    private final Provider<AppModule> appModuleProvider;

    public ProgramGuideDispatcherFactory(ProgramGuideModule module, Provider<AppModule> appModuleProvider) {
        this.module = module;
        this.appModuleProvider = appModuleProvider;
    }

    @Override
    public ProgramGuideDispatcher get() {
        // A null from the module becomes a NullPointerException with the quoted message. Each
        // get() calls the module again rather than keeping a cached result.
        return Preconditions.checkNotNull(module.provideProgramGuideDispatcher(appModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProgramGuideDispatcherFactory create(ProgramGuideModule module, Provider<AppModule> appModuleProvider) {
        return new ProgramGuideDispatcherFactory(module, appModuleProvider);
    }
}
