/*
 * Gives an EventRewardBinder its deepLinkAction by taking an AppDeepLinkerImpl from a provider at
 * injection time. Its type matches the MembersInjector<EventRewardBinder> that EventFragment keeps
 * in rewardBinderInjector.
 */
package jp.co.cyberagent.valencia.ui.event.binder;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class EventRewardBinder_MembersInjector implements MembersInjector<EventRewardBinder> {
    private final Provider<AppDeepLinkerImpl> appInjector;

    public EventRewardBinder_MembersInjector(Provider<AppDeepLinkerImpl> appInjector) {
        this.appInjector = appInjector;
    }

    /**
     * The provider is consulted on each call, so the field holds the value from the latest
     * injection.
     */
    @Override
    public void injectMembers(EventRewardBinder instance) {
        injectApp(instance, appInjector.get());
    }

    public static MembersInjector<EventRewardBinder> create(
            Provider<AppDeepLinkerImpl> appInjector) {
        return new EventRewardBinder_MembersInjector(appInjector);
    }

    /**
     * Static so the field can be assigned directly from a deep linker the caller supplies.
     */
    public static void injectApp(EventRewardBinder instance, AppDeepLinkerImpl appDeepLinker) {
        instance.deepLinkAction = appDeepLinker;
    }
}
