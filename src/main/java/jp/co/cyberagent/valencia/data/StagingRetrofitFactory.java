/*
 * Supplies the Retrofit from NetworkModule.provideStagingRetrofit, built with an OkHttpClient
 * obtained from the injected provider, and raises NullPointerException when the module returns
 * null.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class StagingRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Object get() {
        return provide();
    }

    public StagingRetrofitFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // The client is fetched anew on each call and before the module runs, so an exception from
        // its provider means the module method is never reached.
        Retrofit result = module.provideStagingRetrofit(okHttpClientProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static StagingRetrofitFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new StagingRetrofitFactory(module, okHttpClientProvider);
    }
}
