/*
 * Supplies a GrpcChannelFactory built by NetworkModule.provideAuthorizedGrpcChannelFactory,
 * feeding it an SSLSocketFactory and an AccessTokenHolder from two injected providers. Each
 * provide() call asks both providers again and calls the module again, and a null from the module
 * ends in NullPointerException.
 */
package jp.co.cyberagent.valencia.data;

import javax.net.ssl.SSLSocketFactory;

import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;

public final class ApiServiceFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider;
    /**
     * Yields the AccessTokenHolder passed as the module's second argument.
     */
    private final javax.inject.Provider<AccessTokenHolder> configProvider;

    @Override
    public Object get() {
        return provide();
    }

    public ApiServiceFactory(NetworkModule module,
            javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider,
            javax.inject.Provider<AccessTokenHolder> configProvider) {
        this.module = module;
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
        this.configProvider = configProvider;
    }

    public GrpcChannelFactory provide() {
        // Java evaluates arguments left to right, so the socket factory is obtained before the
        // token holder; an exception from either provider stops the call before the module runs.
        GrpcChannelFactory result = module.provideAuthorizedGrpcChannelFactory(sslSocketFactoryProvider.get(), configProvider.get());
        if (result == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static ApiServiceFactory create(NetworkModule module,
            javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider,
            javax.inject.Provider<AccessTokenHolder> configProvider) {
        return new ApiServiceFactory(module, sslSocketFactoryProvider, configProvider);
    }
}
