/*
 * Supplies the Retrofit returned by NetworkModule.provideMockRetrofit, passing it an OkHttpClient
 * taken from the injected provider. It follows the same pattern as the API, secondary, staging,
 * tertiary and third-party Retrofit factories and differs only in which module method it calls.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MockRetrofitFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    /**
     * The OkHttpClient source, asked once per provide() right before the module method runs.
     */
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    @Override
    public Object get() {
        return provide();
    }

    public MockRetrofitFactory(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public Retrofit provide() {
        Retrofit result = module.provideMockRetrofit(okHttpClientProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static MockRetrofitFactory create(NetworkModule module,
            javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
        return new MockRetrofitFactory(module, okHttpClientProvider);
    }
}
