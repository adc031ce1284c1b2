/*
 * Builds a MessageInteractor for Dagger by passing an AppModule, a MessageDispatcher and a
 * MessageRepository, each from its own provider, to MessageModule.createInteractor. get forwards
 * to provideInteractor and returns the result as Object, because the class implements the raw
 * Factory type. Preconditions.checkNotNull rejects a null interactor by throwing
 * NullPointerException with the given message.
 */
package jp.co.cyberagent.valencia.ui.message.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;

public final class MessageModuleInteractorFactory implements Factory {
    private final MessageModule module;
    private final Provider<AppModule> appModuleProvider;
    private final Provider<MessageDispatcher> dispatcherProvider;
    private final Provider<MessageRepository> repositoryProvider;


    public MessageModuleInteractorFactory(MessageModule module, Provider<AppModule> appModuleProvider,
                                  Provider<MessageDispatcher> dispatcherProvider, Provider<MessageRepository> repositoryProvider) {
        this.module = module;
        this.appModuleProvider = appModuleProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return provideInteractor();
    }

    /**
     * The three providers are resolved left to right on each call (app module, then dispatcher,
     * then repository); if one throws, createInteractor is never reached. No result is kept, so
     * each call makes a new createInteractor call.
     */
    public MessageInteractor provideInteractor() {
        return Preconditions.checkNotNull(
                module.createInteractor(appModuleProvider.get(), dispatcherProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Captures the module and the providers as given, exactly like the constructor and without any
     * checks.
     */
    public static MessageModuleInteractorFactory create(MessageModule module, Provider<AppModule> appModuleProvider,
                                                Provider<MessageDispatcher> dispatcherProvider, Provider<MessageRepository> repositoryProvider) {
        return new MessageModuleInteractorFactory(module, appModuleProvider, dispatcherProvider, repositoryProvider);
    }
}
