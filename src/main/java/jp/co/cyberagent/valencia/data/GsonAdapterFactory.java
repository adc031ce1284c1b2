/*
 * Supplies a JsonConverter that NetworkModule.provideJsonConverter builds around a Gson obtained
 * from the injected provider; GsonFactory in this package supplies Gson through
 * NetworkModule.provideGson.
 */
package jp.co.cyberagent.valencia.data;

import com.google.gson.Gson;

public final class GsonAdapterFactory implements dagger.internal.Factory {
    private final NetworkModule module;
    private final javax.inject.Provider<Gson> gsonProvider;

    @Override
    public Object get() {
        return provide();
    }

    public GsonAdapterFactory(NetworkModule module,
            javax.inject.Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    public JsonConverter provide() {
        // The Gson is requested before the module runs, so a failure in obtaining it propagates
        // out of provide() unchanged.
        JsonConverter result = module.provideJsonConverter(gsonProvider.get());
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static GsonAdapterFactory create(NetworkModule module,
            javax.inject.Provider<Gson> gsonProvider) {
        return new GsonAdapterFactory(module, gsonProvider);
    }
}
