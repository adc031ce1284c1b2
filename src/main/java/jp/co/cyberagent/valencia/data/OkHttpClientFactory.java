/*
 * Supplies an OkHttpClient made by NetworkModule.provideOkHttpClient from another OkHttpClient and
 * an AccessTokenHolder, both drawn from injected providers. It therefore depends on a separate
 * OkHttpClient binding, and a null from the module becomes NullPointerException.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    /**
     * Yields the OkHttpClient handed to the module as input; the returned client comes from the
     * module, not from this provider directly.
     */
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;
    private final javax.inject.Provider<AccessTokenHolder> configProvider;

    @Override
    public Object get() {
        return provide();
    }

    public OkHttpClientFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider,
            javax.inject.Provider<AccessTokenHolder> configProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.configProvider = configProvider;
    }

    public OkHttpClient provide() {
        // Arguments are evaluated left to right, so the input client is fetched before the
        // AccessTokenHolder, and a failure in either stops the call before the module runs.
        OkHttpClient result = module.provideOkHttpClient(okHttpClientProvider.get(), configProvider.get());
        if (result == null) {
            throw new NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static OkHttpClientFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider,
            javax.inject.Provider<AccessTokenHolder> configProvider) {
        return new OkHttpClientFactory(module, okHttpClientProvider, configProvider);
    }
}
