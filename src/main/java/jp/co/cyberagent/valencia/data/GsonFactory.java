/*
 * Supplies the Gson instance from NetworkModule.provideGson, which takes no arguments; a null
 * result throws NullPointerException.
 */
package jp.co.cyberagent.valencia.data;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    @Override
    public Object get() {
        return provide();
    }

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    public Gson provide() {
        // Nothing is stored here, so each provide() call invokes the module method again.
        Gson result = module.provideGson();
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }
}
