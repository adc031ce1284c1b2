/*
 * Creates a new EventViewModel on every get call from five dependencies, each drawn from its
 * provider at that moment: EventController, EventSource, MainActionsImpl, MainOutputsImpl and
 * CastPlayer. The providers are set once in the constructor and reused by every call. The view
 * model's constructor is called directly, so no null check is needed; any sharing of the
 * dependencies between view models depends only on what the providers return.
 */
package jp.co.cyberagent.valencia.ui.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class EventViewModelFactory implements Factory<EventViewModel> {
    private final Provider<EventController> eventProvider;

    private final Provider<EventSource> rankingProvider;

    private final Provider<MainActionsImpl> mainProvider;

    /**
     * Supplies the MainOutputsImpl argument, which comes fourth, between the MainActionsImpl and
     * the CastPlayer.
     */
    private final Provider<MainOutputsImpl> mainSettingsProvider;

    private final Provider<CastPlayer> castProvider;

    public EventViewModelFactory(
            Provider<EventController> eventProvider,
            Provider<EventSource> rankingProvider,
            Provider<MainActionsImpl> mainProvider,
            Provider<MainOutputsImpl> mainSettingsProvider,
            Provider<CastPlayer> castProvider) {
        this.eventProvider = eventProvider;
        this.rankingProvider = rankingProvider;
        this.mainProvider = mainProvider;
        this.mainSettingsProvider = mainSettingsProvider;
        this.castProvider = castProvider;
    }

    /**
     * Providers are asked left to right in the constructor's parameter order; a failure in any
     * provider propagates before the view model is built.
     */
    @Override
    public EventViewModel get() {
        return new EventViewModel(
                eventProvider.get(), rankingProvider.get(), mainProvider.get(), mainSettingsProvider.get(), castProvider.get());
    }

    /**
     * Static route to the same object as the constructor, with the five providers in the same
     * order.
     */
    public static EventViewModelFactory create(
            Provider<EventController> eventProvider,
            Provider<EventSource> rankingProvider,
            Provider<MainActionsImpl> mainProvider,
            Provider<MainOutputsImpl> mainSettingsProvider,
            Provider<CastPlayer> castProvider) {
        return new EventViewModelFactory(
                eventProvider, rankingProvider, mainProvider, mainSettingsProvider, castProvider);
    }
}
