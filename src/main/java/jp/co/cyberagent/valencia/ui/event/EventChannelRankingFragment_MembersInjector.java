/*
 * Fills EventChannelRankingFragment's viewModel field with a value taken from an
 * EventChannelRankingViewModel provider.
 */
package jp.co.cyberagent.valencia.ui.event;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventChannelRankingFragment_MembersInjector implements MembersInjector<EventChannelRankingFragment> {
    private Provider<EventChannelRankingViewModel> viewModelProvider;

    public EventChannelRankingFragment_MembersInjector(Provider<EventChannelRankingViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * The provider is asked again on every injection, so two fragments get whatever two separate
     * get calls return.
     */
    @Override
    public void injectMembers(EventChannelRankingFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * Static so the field can be set directly with a given view model, without going through the
     * provider.
     */
    public static void injectViewModel(EventChannelRankingFragment instance, EventChannelRankingViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
