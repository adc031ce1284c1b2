/*
 * Injects a MessageFragment with a dagger.android injector for child Fragments plus cast,
 * main-action and message dependencies, each taken from a Provider given to the constructor.
 * injectMembers asks every provider for one value and hands it to a static setter that assigns one
 * fragment field. Nothing is resolved until injectMembers runs.
 */
package jp.co.cyberagent.valencia.ui.message;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;

public final class MessageFragmentMembersInjector implements MembersInjector<MessageFragment> {
    /**
     * Each provider maps to one fragment field: childFragmentInjectorProvider to fragmentInjector,
     * googleCastHelperProvider to googleCastAction, mainRouterProvider to mainAction,
     * messagePresenterProvider to messageAction, and messageListPresenterProvider to messageStore.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private Provider<CastPlayer> googleCastHelperProvider;
    private Provider<MainActionsImpl> mainRouterProvider;
    private Provider<MessageInteractor> messagePresenterProvider;
    private Provider<MessageUseCase> messageListPresenterProvider;

    /**
     * Only assigns the five providers and calls none of them, so building this injector cannot
     * fail because of a dependency.
     */
    public MessageFragmentMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<CastPlayer> googleCastHelperProvider, Provider<MainActionsImpl> mainRouterProvider,
            Provider<MessageInteractor> messagePresenterProvider, Provider<MessageUseCase> messageListPresenterProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.googleCastHelperProvider = googleCastHelperProvider;
        this.mainRouterProvider = mainRouterProvider;
        this.messagePresenterProvider = messagePresenterProvider;
        this.messageListPresenterProvider = messageListPresenterProvider;
    }


    @Override
    public void injectMembers(MessageFragment instance) {
        // Providers are resolved one per field in this order on every call; if one throws, the
        // fields after it are left as they were.
        setChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        setGoogleCastHelper(instance, googleCastHelperProvider.get());
        setMainRouter(instance, mainRouterProvider.get());
        setMessagePresenter(instance, messagePresenterProvider.get());
        setMessageListPresenter(instance, messageListPresenterProvider.get());
    }

    /**
     * The fragment keeps the exact DispatchingAndroidInjector the provider returned, replacing any
     * earlier value.
     */
    public static void setChildFragmentInjector(MessageFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.fragmentInjector = childFragmentInjector;
    }

    public static void setGoogleCastHelper(MessageFragment instance, CastPlayer googleCastHelper) {
        instance.googleCastAction = googleCastHelper;
    }

    public static void setMainRouter(MessageFragment instance, MainActionsImpl mainRouter) {
        instance.mainAction = mainRouter;
    }

    public static void setMessagePresenter(MessageFragment instance, MessageInteractor messagePresenter) {
        instance.messageAction = messagePresenter;
    }

    public static void setMessageListPresenter(MessageFragment instance, MessageUseCase messageListPresenter) {
        instance.messageStore = messageListPresenter;
    }
}
