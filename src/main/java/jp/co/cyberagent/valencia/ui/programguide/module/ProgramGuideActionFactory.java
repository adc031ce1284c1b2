/*
 * Produces a ProgramGuideAction on each get() by asking ProgramGuideModule to build one from a
 * dispatcher and a search repository taken from their providers. A null result is turned into an
 * immediate NullPointerException instead of being handed on.
 */
package jp.co.cyberagent.valencia.ui.programguide.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher;

public final class ProgramGuideActionFactory implements Factory<ProgramGuideAction> {
    private final ProgramGuideModule module;
    private final Provider<ProgramGuideDispatcher> dispatcherProvider;
    private final Provider<SearchRepository> searchRepositoryProvider;

    public ProgramGuideActionFactory(ProgramGuideModule module, Provider<ProgramGuideDispatcher> dispatcherProvider, Provider<SearchRepository> searchRepositoryProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.searchRepositoryProvider = searchRepositoryProvider;
    }

    @Override
    public ProgramGuideAction get() {
        // Java evaluates the arguments left to right, so the dispatcher provider is asked before
        // the search repository provider. If the module returns null, checkNotNull throws a
        // NullPointerException carrying the quoted message.
        return Preconditions.checkNotNull(module.provideProgramGuideAction(dispatcherProvider.get(), searchRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This is a static shortcut for the constructor. It stores the module and providers without
     * checking them.
     */
    public static ProgramGuideActionFactory create(ProgramGuideModule module, Provider<ProgramGuideDispatcher> dispatcherProvider, Provider<SearchRepository> searchRepositoryProvider) {
        return new ProgramGuideActionFactory(module, dispatcherProvider, searchRepositoryProvider);
    }
}
