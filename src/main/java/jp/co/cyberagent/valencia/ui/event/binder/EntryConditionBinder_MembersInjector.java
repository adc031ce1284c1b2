/*
 * Fills an EntryConditionBinder's deepLinkAction with an AppDeepLinkerImpl fetched from a provider
 * at injection time. Its type matches the MembersInjector<EntryConditionBinder> that EventFragment
 * stores in entryConditionBinderInjector.
 */
package jp.co.cyberagent.valencia.ui.event.binder;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class EntryConditionBinder_MembersInjector implements MembersInjector<EntryConditionBinder> {
    private final Provider<AppDeepLinkerImpl> appInjector;

    public EntryConditionBinder_MembersInjector(Provider<AppDeepLinkerImpl> appInjector) {
        this.appInjector = appInjector;
    }

    /**
     * The provider is asked on each call; injecting the same binder twice assigns the field twice.
     */
    @Override
    public void injectMembers(EntryConditionBinder instance) {
        injectApp(instance, appInjector.get());
    }

    public static MembersInjector<EntryConditionBinder> create(
            Provider<AppDeepLinkerImpl> appInjector) {
        return new EntryConditionBinder_MembersInjector(appInjector);
    }

    /**
     * Static so callers can set the field directly with a deep linker they already hold.
     */
    public static void injectApp(EntryConditionBinder instance, AppDeepLinkerImpl appDeepLinker) {
        instance.deepLinkAction = appDeepLinker;
    }
}
