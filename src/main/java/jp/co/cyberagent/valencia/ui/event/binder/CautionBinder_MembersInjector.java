/*
 * Gives a CautionBinder its deepLinkAction by taking an AppDeepLinkerImpl from a provider at
 * injection time. Its type matches the MembersInjector<CautionBinder> slot that EventFragment
 * holds in cautionBinderInjector.
 */
package jp.co.cyberagent.valencia.ui.event.binder;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class CautionBinder_MembersInjector implements MembersInjector<CautionBinder> {
    private final Provider<AppDeepLinkerImpl> appInjector;

    public CautionBinder_MembersInjector(Provider<AppDeepLinkerImpl> appInjector) {
        this.appInjector = appInjector;
    }

    /**
     * The provider is asked on every call, so each binder gets whatever that call returns.
     */
    @Override
    public void injectMembers(CautionBinder instance) {
        injectApp(instance, appInjector.get());
    }

    public static MembersInjector<CautionBinder> create(Provider<AppDeepLinkerImpl> appInjector) {
        return new CautionBinder_MembersInjector(appInjector);
    }

    /**
     * Static so a given deep linker can be set directly, bypassing the provider.
     */
    public static void injectApp(CautionBinder instance, AppDeepLinkerImpl appDeepLinker) {
        instance.deepLinkAction = appDeepLinker;
    }
}
