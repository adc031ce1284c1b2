/*
 * Supplies a ProjectInquiryBinder with its AppDeepLinkerImpl: injectMembers takes one instance
 * from the stored provider and passes it to the static injectEventBus, which sets the binder's
 * deepLinkAction field.
 */
package jp.co.cyberagent.valencia.ui.project.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class ProjectInquiryBinderMembersInjector implements MembersInjector<ProjectInquiryBinder> {
    private final Provider<AppDeepLinkerImpl> eventBusProvider;

    public ProjectInquiryBinderMembersInjector(Provider<AppDeepLinkerImpl> deepLinkerProvider) {
        eventBusProvider = deepLinkerProvider;
    }

    public static MembersInjector<ProjectInquiryBinder> create(
            Provider<AppDeepLinkerImpl> deepLinkerProvider) {
        return new ProjectInquiryBinderMembersInjector(deepLinkerProvider);
    }

    @Override
    public void injectMembers(ProjectInquiryBinder instance) {
        injectEventBus(instance, eventBusProvider.get());
    }

    /**
     * Being static, it can be called with any instance directly, without an injector or provider;
     * it overwrites whatever deepLinkAction held before.
     */
    public static void injectEventBus(ProjectInquiryBinder instance,
            AppDeepLinkerImpl deepLinkAction) {
        instance.deepLinkAction = deepLinkAction;
    }
}
