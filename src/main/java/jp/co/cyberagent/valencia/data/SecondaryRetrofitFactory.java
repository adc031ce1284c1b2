/*
 * Supplies the Retrofit from NetworkModule.provideSecondaryRetrofit, given an OkHttpClient pulled
 * from the injected provider on every call, and throws NullPointerException if the module returns
 * null.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SecondaryRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Object get() {
        return provide();
    }

    public SecondaryRetrofitFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // Only the module method differs from the API, mock, staging, tertiary and third-party
        // Retrofit factories, so anything distinguishing this Retrofit is decided inside
        // NetworkModule.
        Retrofit result = module.provideSecondaryRetrofit(okHttpClientProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static SecondaryRetrofitFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new SecondaryRetrofitFactory(module, okHttpClientProvider);
    }
}
