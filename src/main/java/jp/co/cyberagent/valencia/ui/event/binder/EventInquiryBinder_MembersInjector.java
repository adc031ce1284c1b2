/*
 * Sets an EventInquiryBinder's deepLinkAction to an AppDeepLinkerImpl taken from a provider when
 * injectMembers is called. Its type fits the MembersInjector<EventInquiryBinder> that
 * EventFragment holds in inquiryBinderInjector.
 */
package jp.co.cyberagent.valencia.ui.event.binder;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class EventInquiryBinder_MembersInjector implements MembersInjector<EventInquiryBinder> {
    private final Provider<AppDeepLinkerImpl> appInjector;

    public EventInquiryBinder_MembersInjector(Provider<AppDeepLinkerImpl> appInjector) {
        this.appInjector = appInjector;
    }

    /**
     * Fetches from the provider on every call, so each injection assigns whatever that get
     * returns.
     */
    @Override
    public void injectMembers(EventInquiryBinder instance) {
        injectApp(instance, appInjector.get());
    }

    public static MembersInjector<EventInquiryBinder> create(
            Provider<AppDeepLinkerImpl> appInjector) {
        return new EventInquiryBinder_MembersInjector(appInjector);
    }

    /**
     * Static setter that can be used alone, with a deep linker the caller passes in.
     */
    public static void injectApp(EventInquiryBinder instance, AppDeepLinkerImpl appDeepLinker) {
        instance.deepLinkAction = appDeepLinker;
    }
}
