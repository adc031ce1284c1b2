/*
 * Fills an EventFragment: its viewModel comes from a provider, and five MembersInjector objects
 * for the event binders are stored on the fragment unchanged. injectMembers calls the static
 * setters in a fixed order, view model first, then the description, reward, entry-condition,
 * caution and inquiry injectors. The binder injectors are only passed along, never run here, so
 * the binders get their own members later, when the fragment applies these stored injectors to
 * them. Each static setter can also be called alone to set just one field.
 */
package jp.co.cyberagent.valencia.ui.event;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder;

public final class EventFragment_MembersInjector implements MembersInjector<EventFragment> {
    private Provider<EventViewModel> viewModelProvider;

    /**
     * Ends up in the fragment's descriptionBinderInjector field through injectChannel.
     */
    private MembersInjector<DescriptionBinder> channelInjector;

    /**
     * Ends up in rewardBinderInjector through injectList.
     */
    private MembersInjector<EventRewardBinder> listInjector;

    /**
     * Ends up in entryConditionBinderInjector through injectDetail.
     */
    private MembersInjector<EntryConditionBinder> detailInjector;

    /**
     * Ends up in cautionBinderInjector through injectHeader.
     */
    private MembersInjector<CautionBinder> headerInjector;

    /**
     * Ends up in inquiryBinderInjector through injectFooter.
     */
    private MembersInjector<EventInquiryBinder> footerInjector;

    public EventFragment_MembersInjector(Provider<EventViewModel> viewModelProvider,
            MembersInjector<DescriptionBinder> channelInjector,
            MembersInjector<EventRewardBinder> listInjector,
            MembersInjector<EntryConditionBinder> detailInjector,
            MembersInjector<CautionBinder> headerInjector,
            MembersInjector<EventInquiryBinder> footerInjector) {
        this.viewModelProvider = viewModelProvider;
        this.channelInjector = channelInjector;
        this.listInjector = listInjector;
        this.detailInjector = detailInjector;
        this.headerInjector = headerInjector;
        this.footerInjector = footerInjector;
    }

    /**
     * Returns the interface type, so callers depend only on MembersInjector<EventFragment>; the
     * arguments go to the constructor in the same order.
     */
    public static MembersInjector<EventFragment> create(
            Provider<EventViewModel> viewModelProvider,
            MembersInjector<DescriptionBinder> channelInjector,
            MembersInjector<EventRewardBinder> listInjector,
            MembersInjector<EntryConditionBinder> detailInjector,
            MembersInjector<CautionBinder> headerInjector,
            MembersInjector<EventInquiryBinder> footerInjector) {
        return new EventFragment_MembersInjector(viewModelProvider, channelInjector, listInjector,
                detailInjector, headerInjector, footerInjector);
    }

    /**
     * Only the view model is fetched from a provider per call; the same five injector objects are
     * handed to every fragment this instance fills.
     */
    @Override
    public void injectMembers(EventFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectChannel(instance, channelInjector);
        injectList(instance, listInjector);
        injectDetail(instance, detailInjector);
        injectHeader(instance, headerInjector);
        injectFooter(instance, footerInjector);
    }

    public static void injectViewModel(EventFragment instance, EventViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    /**
     * Stores the injector itself, not a binder, so nothing is injected into any DescriptionBinder
     * at this point.
     */
    public static void injectChannel(EventFragment instance,
                                     MembersInjector<DescriptionBinder> channelInjector) {
        instance.descriptionBinderInjector = channelInjector;
    }

    public static void injectList(EventFragment instance,
            MembersInjector<EventRewardBinder> listInjector) {
        instance.rewardBinderInjector = listInjector;
    }

    public static void injectDetail(EventFragment instance,
            MembersInjector<EntryConditionBinder> detailInjector) {
        instance.entryConditionBinderInjector = detailInjector;
    }

    public static void injectHeader(EventFragment instance,
            MembersInjector<CautionBinder> headerInjector) {
        instance.cautionBinderInjector = headerInjector;
    }

    public static void injectFooter(EventFragment instance,
            MembersInjector<EventInquiryBinder> footerInjector) {
        instance.inquiryBinderInjector = footerInjector;
    }
}
