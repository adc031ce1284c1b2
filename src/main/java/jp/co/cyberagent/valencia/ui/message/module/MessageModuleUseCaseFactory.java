/*
 * Gives Dagger a MessageUseCase by passing the MessageDispatcher from its provider to
 * MessageModule.createUseCase, and rejects a null result with a NullPointerException carrying a
 * fixed message. get forwards to provideUseCase.
 */
package jp.co.cyberagent.valencia.ui.message.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;

public final class MessageModuleUseCaseFactory implements Factory {
    private final MessageModule module;
    private final Provider<MessageDispatcher> dispatcherProvider;


    public MessageModuleUseCaseFactory(MessageModule module, Provider<MessageDispatcher> dispatcherProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        return provideUseCase();
    }

    /**
     * Each call fetches the dispatcher again and calls createUseCase again, so whether use cases
     * share a dispatcher depends on dispatcherProvider.
     */
    public MessageUseCase provideUseCase() {
        return Preconditions.checkNotNull(
                module.createUseCase(dispatcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory holding the given module and provider, the same as calling the
     * constructor.
     */
    public static MessageModuleUseCaseFactory create(MessageModule module, Provider<MessageDispatcher> dispatcherProvider) {
        return new MessageModuleUseCaseFactory(module, dispatcherProvider);
    }
}
