/*
 * Supplies the Retrofit from NetworkModule.provideThirdPartyRetrofit, passing an OkHttpClient from
 * the injected provider, and throws NullPointerException if the module returns null.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ThirdPartyRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * get() returns Object under the raw Factory interface; callers wanting the Retrofit type use
     * provide() directly.
     */
    @Override
    public Object get() {
        return provide();
    }

    public ThirdPartyRetrofitFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        // No instance is cached, so each provide() call runs the module method again with a
        // freshly requested client.
        Retrofit result = module.provideThirdPartyRetrofit(okHttpClientProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static ThirdPartyRetrofitFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new ThirdPartyRetrofitFactory(module, okHttpClientProvider);
    }
}
