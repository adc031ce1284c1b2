/*
 * Fills a ProgramGuideView with its guide action, its guide store and the program player
 * presenter. injectMembers fetches a value from each of the three providers and assigns it through
 * a public static setter. The static create method builds an instance typed as the MembersInjector
 * interface, the same type that ProgramGuideFragment stores.
 */
package jp.co.cyberagent.valencia.ui.programguide;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore;

public final class ProgramGuidePresenterMembersInjector implements MembersInjector<ProgramGuideView> {
    /**
     * The provider fields are final and set once in the constructor, so one injector always draws
     * from the same three providers.
     */
    private final Provider<ProgramGuideAction> repositoryProvider;

    private final Provider<ProgramGuideStore> interactorProvider;

    private final Provider<ProgramPlayerPresenter> userProvider;

    public ProgramGuidePresenterMembersInjector(
            Provider<ProgramGuideAction> repositoryProvider,
            Provider<ProgramGuideStore> interactorProvider,
            Provider<ProgramPlayerPresenter> userProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
        this.userProvider = userProvider;
    }

    /**
     * Returns the interface type, so callers depend only on injectMembers. The arguments are not
     * checked for null.
     */
    public static MembersInjector<ProgramGuideView> create(
            Provider<ProgramGuideAction> repositoryProvider,
            Provider<ProgramGuideStore> interactorProvider,
            Provider<ProgramPlayerPresenter> userProvider) {
        return new ProgramGuidePresenterMembersInjector(repositoryProvider, interactorProvider, userProvider);
    }

    @Override
    public void injectMembers(ProgramGuideView instance) {
        // The order is repository, then interactor, then user. A throwing provider stops the
        // sequence with only the earlier fields assigned.
        setRepository(instance, repositoryProvider.get());
        setInteractor(instance, interactorProvider.get());
        setUser(instance, userProvider.get());
    }

    /**
     * repository fills programGuideAction, interactor fills programGuideStore and user fills
     * playerAction.
     */
    public static void setRepository(ProgramGuideView instance, ProgramGuideAction repository) {
        instance.programGuideAction = repository;
    }

    public static void setInteractor(ProgramGuideView instance, ProgramGuideStore interactor) {
        instance.programGuideStore = interactor;
    }

    public static void setUser(ProgramGuideView instance, ProgramPlayerPresenter user) {
        instance.playerAction = user;
    }
}
