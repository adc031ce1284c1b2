/*
 * Supplies the Retrofit from NetworkModule.provideTertiaryRetrofit, handing it an OkHttpClient
 * from the injected provider; a null result throws NullPointerException.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TertiaryRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    /**
     * Yields the OkHttpClient the module builds on, requested once per provide() call with no
     * value kept between calls.
     */
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Object get() {
        return provide();
    }

    public TertiaryRetrofitFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        Retrofit result = module.provideTertiaryRetrofit(okHttpClientProvider.get());
        // Checking here keeps a null Retrofit from reaching the class that injected it.
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static TertiaryRetrofitFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new TertiaryRetrofitFactory(module, okHttpClientProvider);
    }
}
