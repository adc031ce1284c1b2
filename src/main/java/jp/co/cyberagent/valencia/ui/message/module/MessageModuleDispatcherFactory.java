/*
 * Produces a MessageDispatcher for Dagger by calling createDispatcher on the held MessageModule
 * with an AppModule taken from a provider. get simply forwards to provideDispatcher. If the module
 * returns null, the null check throws a NullPointerException with a fixed message instead of
 * passing null on.
 */
package jp.co.cyberagent.valencia.ui.message.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher;

public final class MessageModuleDispatcherFactory implements Factory {
    private final MessageModule module;
    private final Provider<AppModule> appModuleProvider;


    public MessageModuleDispatcherFactory(MessageModule module, Provider<AppModule> appModuleProvider) {
        this.module = module;
        this.appModuleProvider = appModuleProvider;
    }

    @Override
    public Object get() {
        return provideDispatcher();
    }

    /**
     * Every call asks for the AppModule again and calls createDispatcher again; nothing is cached
     * in this factory.
     */
    public MessageDispatcher provideDispatcher() {
        return Preconditions.checkNotNull(
                module.createDispatcher(appModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MessageModuleDispatcherFactory create(MessageModule module, Provider<AppModule> appModuleProvider) {
        return new MessageModuleDispatcherFactory(module, appModuleProvider);
    }
}
