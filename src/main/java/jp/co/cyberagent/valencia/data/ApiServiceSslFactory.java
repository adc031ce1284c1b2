/*
 * Supplies the GrpcChannelFactory returned by NetworkModule.provideGrpcChannelFactory, given only
 * an SSLSocketFactory; ApiServiceFactory reaches a separate module method that also takes an
 * AccessTokenHolder.
 */
package jp.co.cyberagent.valencia.data;

import javax.net.ssl.SSLSocketFactory;

import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;

public final class ApiServiceSslFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider;

    @Override
    public Object get() {
        return provide();
    }

    public ApiServiceSslFactory(NetworkModule module,
            javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        this.module = module;
        this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    }

    public GrpcChannelFactory provide() {
        GrpcChannelFactory result = module.provideGrpcChannelFactory(sslSocketFactoryProvider.get());
        // Enforces the non-null contract of the provides method: a null from the module becomes a
        // NullPointerException here rather than reaching the code that injected it.
        if (result == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static ApiServiceSslFactory create(NetworkModule module,
            javax.inject.Provider<SSLSocketFactory> sslSocketFactoryProvider) {
        return new ApiServiceSslFactory(module, sslSocketFactoryProvider);
    }
}
