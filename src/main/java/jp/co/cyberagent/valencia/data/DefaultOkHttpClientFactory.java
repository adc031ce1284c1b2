/*
 * Supplies the OkHttpClient returned by NetworkModule.provideDefaultOkHttpClient, which takes no
 * dependencies, and throws NullPointerException if the module returns null.
 */
package jp.co.cyberagent.valencia.data;

import okhttp3.OkHttpClient;

public final class DefaultOkHttpClientFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    @Override
    public Object get() {
        return provide();
    }

    public DefaultOkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    public OkHttpClient provide() {
        // This factory keeps no instance, so the module method runs again on every provide() call.
        OkHttpClient result = module.provideDefaultOkHttpClient();
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DefaultOkHttpClientFactory create(NetworkModule module) {
        return new DefaultOkHttpClientFactory(module);
    }
}
