/*
 * Fills the playerStore and mainStore fields of an InfeedPlayerController that already exists,
 * taking one value from each of two providers. injectMembers fetches both values and hands them to
 * the two static setters, which can also be called directly by a caller that already holds the
 * values. The type parameter only narrows the controller's host type, and the logic is the same
 * for every T.
 */
package jp.co.cyberagent.valencia.ui.infeed;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class InfeedFragmentMembersInjector<T extends InfeedPlayerHost> implements MembersInjector<InfeedPlayerController<T>> {
    private final Provider<PlayerBinding> appStateProvider;
    private final Provider<MainOutputsImpl> mainStateProvider;

    public InfeedFragmentMembersInjector(Provider<PlayerBinding> appStateProvider, Provider<MainOutputsImpl> mainStateProvider) {
        this.appStateProvider = appStateProvider;
        this.mainStateProvider = mainStateProvider;
    }

    public static <T extends InfeedPlayerHost> MembersInjector<InfeedPlayerController<T>> create(Provider<PlayerBinding> appStateProvider, Provider<MainOutputsImpl> mainStateProvider) {
        return new InfeedFragmentMembersInjector<T>(appStateProvider, mainStateProvider);
    }

    /**
     * Providers are queried at injection time, not at construction, so a controller injected twice
     * receives whatever each provider returns at that moment.
     */
    @Override
    public void injectMembers(InfeedPlayerController<T> instance) {
        injectAppState(instance, appStateProvider.get());
        injectMainState(instance, mainStateProvider.get());
    }

    public static <T extends InfeedPlayerHost> void injectAppState(InfeedPlayerController<T> instance, PlayerBinding appState) {
        // A PlayerBinding from appStateProvider lands in playerStore.
        instance.playerStore = appState;
    }

    public static <T extends InfeedPlayerHost> void injectMainState(InfeedPlayerController<T> instance, MainOutputsImpl mainState) {
        // A MainOutputsImpl from mainStateProvider lands in mainStore.
        instance.mainStore = mainState;
    }
}
