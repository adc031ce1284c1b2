/*
 * Supplies the SSLSocketFactory from NetworkModule.provideSslSocketFactory, the type that
 * ApiServiceFactory and ApiServiceSslFactory request through their providers.
 */
package jp.co.cyberagent.valencia.data;

import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactoryProvider implements dagger.internal.Factory {
    private final NetworkModule module;

    @Override
    public Object get() {
        return provide();
    }

    public SslSocketFactoryProvider(NetworkModule module) {
        this.module = module;
    }

    public SSLSocketFactory provide() {
        // The module method takes no arguments and is called again on each provide(); a null
        // result is rejected rather than passed on.
        SSLSocketFactory result = module.provideSslSocketFactory();
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;

    }

    public static SslSocketFactoryProvider create(NetworkModule module) {
        return new SslSocketFactoryProvider(module);
    }
}
