/*
 * Fills the five dependency fields of a MessageDetailFragment from five Providers captured when
 * the injector is built. Either the constructor or create stores the providers. Later,
 * injectMembers asks each provider for one value and passes it to a static setter, which assigns
 * one field of the fragment. The static setters can also be called on their own to set a single
 * field without running the whole injection.
 */
package jp.co.cyberagent.valencia.ui.message;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;

public final class MessageDetailFragmentMembersInjector implements MembersInjector<MessageDetailFragment> {
    /**
     * Each provider feeds one fragment field through its setter: sessionProvider goes to
     * deeplinkAction, googleCastHelperProvider to googleCastAction, mainRouterProvider to
     * mainAction, messagePresenterProvider to messageAction, and messageListPresenterProvider to
     * messageStore.
     */
    private Provider<AppDeepLinkerImpl> sessionProvider;
    private Provider<CastPlayer> googleCastHelperProvider;
    private Provider<MainActionsImpl> mainRouterProvider;
    private Provider<MessageInteractor> messagePresenterProvider;
    private Provider<MessageUseCase> messageListPresenterProvider;

    /**
     * Only stores the providers and does not null-check them; a null provider fails later, with a
     * NullPointerException, when injectMembers calls get on it.
     */
    public MessageDetailFragmentMembersInjector(Provider<AppDeepLinkerImpl> sessionProvider,
            Provider<CastPlayer> googleCastHelperProvider, Provider<MainActionsImpl> mainRouterProvider,
            Provider<MessageInteractor> messagePresenterProvider,
            Provider<MessageUseCase> messageListPresenterProvider) {
        this.sessionProvider = sessionProvider;
        this.googleCastHelperProvider = googleCastHelperProvider;
        this.mainRouterProvider = mainRouterProvider;
        this.messagePresenterProvider = messagePresenterProvider;
        this.messageListPresenterProvider = messageListPresenterProvider;
    }

    /**
     * Does the same as the constructor but returns the injector as the MembersInjector interface,
     * so callers see only injectMembers.
     */
    public static MembersInjector<MessageDetailFragment> create(Provider<AppDeepLinkerImpl> sessionProvider,
            Provider<CastPlayer> googleCastHelperProvider, Provider<MainActionsImpl> mainRouterProvider,
            Provider<MessageInteractor> messagePresenterProvider,
            Provider<MessageUseCase> messageListPresenterProvider) {
        return new MessageDetailFragmentMembersInjector(sessionProvider, googleCastHelperProvider,
                mainRouterProvider, messagePresenterProvider, messageListPresenterProvider);
    }


    @Override
    public void injectMembers(MessageDetailFragment instance) {
        // Each provider's get is called once per injection, so whether two fragments share an
        // instance is decided by the provider, not here. Fields are assigned in this fixed order;
        // if one get throws, the fields after it stay unassigned.
        setDeeplinkAction(instance, sessionProvider.get());
        setGoogleCastHelper(instance, googleCastHelperProvider.get());
        setMainRouter(instance, mainRouterProvider.get());
        setMessagePresenter(instance, messagePresenterProvider.get());
        setMessageListPresenter(instance, messageListPresenterProvider.get());
    }

    /**
     * Assigns the fragment field directly and replaces any earlier value, including null if null
     * is passed.
     */
    public static void setDeeplinkAction(MessageDetailFragment instance, AppDeepLinkerImpl deeplinkAction) {
        instance.deeplinkAction = deeplinkAction;
    }

    public static void setGoogleCastHelper(MessageDetailFragment instance, CastPlayer googleCastHelper) {
        instance.googleCastAction = googleCastHelper;
    }

    public static void setMainRouter(MessageDetailFragment instance, MainActionsImpl mainRouter) {
        instance.mainAction = mainRouter;
    }

    public static void setMessagePresenter(MessageDetailFragment instance, MessageInteractor messagePresenter) {
        instance.messageAction = messagePresenter;
    }

    public static void setMessageListPresenter(MessageDetailFragment instance, MessageUseCase messageListPresenter) {
        instance.messageStore = messageListPresenter;
    }
}
