/*
 * Injects a MessageListFragment with a CastPlayer, a MessageInteractor and a MessageUseCase, each
 * read from a Provider held since construction. injectMembers resolves each provider once and
 * writes the results through static setters into googleCastAction, messageAction and messageStore,
 * in that order.
 */
package jp.co.cyberagent.valencia.ui.message;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;

public final class MessageListFragmentMembersInjector implements MembersInjector<MessageListFragment> {
    private Provider<CastPlayer> googleCastHelperProvider;
    private Provider<MessageInteractor> messagePresenterProvider;
    private Provider<MessageUseCase> messageListPresenterProvider;

    /**
     * Stores the three providers without calling or checking them; a null provider only surfaces
     * as a NullPointerException inside injectMembers.
     */
    public MessageListFragmentMembersInjector(Provider<CastPlayer> googleCastHelperProvider, Provider<MessageInteractor> messagePresenterProvider, Provider<MessageUseCase> messageListPresenterProvider) {
        this.googleCastHelperProvider = googleCastHelperProvider;
        this.messagePresenterProvider = messagePresenterProvider;
        this.messageListPresenterProvider = messageListPresenterProvider;
    }

    /**
     * Does the same as the constructor but returns the injector typed as the MembersInjector
     * interface.
     */
    public static MembersInjector<MessageListFragment> create(Provider<CastPlayer> googleCastHelperProvider, Provider<MessageInteractor> messagePresenterProvider, Provider<MessageUseCase> messageListPresenterProvider) {
        return new MessageListFragmentMembersInjector(googleCastHelperProvider, messagePresenterProvider, messageListPresenterProvider);
    }


    @Override
    public void injectMembers(MessageListFragment instance) {
        // Each injection calls get on all three providers again, so the values injected depend on
        // how each provider scopes its instances. A throwing provider stops the remaining
        // assignments.
        setGoogleCastHelper(instance, googleCastHelperProvider.get());
        setMessagePresenter(instance, messagePresenterProvider.get());
        setMessageListPresenter(instance, messageListPresenterProvider.get());
    }

    /**
     * Assigns the field directly and replaces any value set earlier.
     */
    public static void setGoogleCastHelper(MessageListFragment instance, CastPlayer googleCastHelper) {
        instance.googleCastAction = googleCastHelper;
    }

    public static void setMessagePresenter(MessageListFragment instance, MessageInteractor messagePresenter) {
        instance.messageAction = messagePresenter;
    }

    public static void setMessageListPresenter(MessageListFragment instance, MessageUseCase messageListPresenter) {
        instance.messageStore = messageListPresenter;
    }
}
