/*
 * Supplies a PostScriptBinder with its AppDeepLinkerImpl: injectMembers pulls one instance from
 * the stored provider and hands it to the static injectEventBus, which writes it into the binder's
 * deepLinkAction field.
 */
package jp.co.cyberagent.valencia.ui.project.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;

public final class PostScriptBinderMembersInjector implements MembersInjector<PostScriptBinder> {
    private final Provider<AppDeepLinkerImpl> eventBusProvider;

    public PostScriptBinderMembersInjector(Provider<AppDeepLinkerImpl> deepLinkerProvider) {
        eventBusProvider = deepLinkerProvider;
    }

    public static MembersInjector<PostScriptBinder> create(
            Provider<AppDeepLinkerImpl> deepLinkerProvider) {
        return new PostScriptBinderMembersInjector(deepLinkerProvider);
    }

    @Override
    public void injectMembers(PostScriptBinder instance) {
        // The provider is asked anew on every call, so each binder injected gets whatever the
        // provider returns at that moment.
        injectEventBus(instance, eventBusProvider.get());
    }

    public static void injectEventBus(PostScriptBinder instance,
            AppDeepLinkerImpl deepLinkAction) {
        instance.deepLinkAction = deepLinkAction;
    }
}
