/*
 * Sets a DescriptionBinder's deepLinkAction to an AppDeepLinkerImpl drawn from a provider whenever
 * injectMembers runs. Its type fits the MembersInjector<DescriptionBinder> that EventFragment
 * keeps in descriptionBinderInjector.
 */
package jp.co.cyberagent.valencia.ui.event.binder;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class DescriptionBinder_MembersInjector implements MembersInjector<DescriptionBinder> {
    private final Provider<AppDeepLinkerImpl> appInjector;

    public DescriptionBinder_MembersInjector(Provider<AppDeepLinkerImpl> appInjector) {
        this.appInjector = appInjector;
    }

    /**
     * Each call fetches a new value from the provider, so repeated injection may replace the
     * field's earlier value.
     */
    @Override
    public void injectMembers(DescriptionBinder instance) {
        injectApp(instance, appInjector.get());
    }

    public static MembersInjector<DescriptionBinder> create(
            Provider<AppDeepLinkerImpl> appInjector) {
        return new DescriptionBinder_MembersInjector(appInjector);
    }

    /**
     * Static setter usable alone, with a deep linker supplied by the caller.
     */
    public static void injectApp(DescriptionBinder instance, AppDeepLinkerImpl appDeepLinker) {
        instance.deepLinkAction = appDeepLinker;
    }
}
