/*
 * Produces a ProgramGuideStore on each get() by passing the dispatcher from its provider to
 * ProgramGuideModule.provideProgramGuideStore.
 */
package jp.co.cyberagent.valencia.ui.programguide.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore;

public final class ProgramGuideStoreFactory implements Factory<ProgramGuideStore> {
    private final ProgramGuideModule module;
    private final Provider<ProgramGuideDispatcher> dispatcherProvider;

    public ProgramGuideStoreFactory(ProgramGuideModule module, Provider<ProgramGuideDispatcher> dispatcherProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ProgramGuideStore get() {
        // The module is asked again on every get(). Whether the store shares a dispatcher with
        // ProgramGuideActionFactory depends on the dispatcher provider supplied. A null result
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.provideProgramGuideStore(dispatcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProgramGuideStoreFactory create(ProgramGuideModule module, Provider<ProgramGuideDispatcher> dispatcherProvider) {
        return new ProgramGuideStoreFactory(module, dispatcherProvider);
    }
}
