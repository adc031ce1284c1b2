/*
 * Supplies the Retrofit instance produced by NetworkModule.provideApiRetrofit to Dagger, pulling
 * an OkHttpClient from the injected provider on each request and rejecting a null result.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Dagger's raw Factory contract returns Object, so this forwards to the typed provide().
     */
    @Override
    public Object get() {
        return provide();
    }

    public ApiRetrofitFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // The client is fetched from its provider on every call, so whether it is shared depends
        // on that provider.
        Retrofit result = module.provideApiRetrofit(okHttpClientProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static ApiRetrofitFactory create(NetworkModule module,
                                            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new ApiRetrofitFactory(module, okHttpClientProvider);
    }
}
