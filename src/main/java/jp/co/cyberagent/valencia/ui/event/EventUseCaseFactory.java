/*
 * Builds a new EventChannelRankingViewModel on every get call by calling its constructor with an
 * EventController, an EventSource, a MainActionsImpl and a CastPlayer, each fetched from its
 * provider at that time. The four providers are fixed at construction and shared by all calls. No
 * module method sits in between, so there is no null check: a constructor call cannot yield null.
 */
package jp.co.cyberagent.valencia.ui.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class EventUseCaseFactory implements Factory<EventChannelRankingViewModel> {
    private final Provider<EventController> eventProvider;

    private final Provider<EventSource> rankingProvider;

    private final Provider<MainActionsImpl> mainProvider;

    private final Provider<CastPlayer> castProvider;

    public EventUseCaseFactory(
            Provider<EventController> eventProvider,
            Provider<EventSource> rankingProvider,
            Provider<MainActionsImpl> mainProvider,
            Provider<CastPlayer> castProvider) {
        this.eventProvider = eventProvider;
        this.rankingProvider = rankingProvider;
        this.mainProvider = mainProvider;
        this.castProvider = castProvider;
    }

    /**
     * Arguments are fetched left to right and must stay in the constructor's parameter order:
     * EventController, EventSource, MainActionsImpl, then CastPlayer.
     */
    @Override
    public EventChannelRankingViewModel get() {
        return new EventChannelRankingViewModel(
                eventProvider.get(), rankingProvider.get(), mainProvider.get(), castProvider.get());
    }

    /**
     * Static route to the same object as the constructor, with the four providers in the same
     * order.
     */
    public static EventUseCaseFactory create(
            Provider<EventController> eventProvider,
            Provider<EventSource> rankingProvider,
            Provider<MainActionsImpl> mainProvider,
            Provider<CastPlayer> castProvider) {
        return new EventUseCaseFactory(
                eventProvider, rankingProvider, mainProvider, castProvider);
    }
}
