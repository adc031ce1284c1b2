/*
 * Supplies a com.squareup.sqlbrite2.SqlBrite from NetworkModule.provideSqlBrite, which takes no
 * arguments, and stops with NullPointerException when the module returns null.
 */
package jp.co.cyberagent.valencia.data;

/**
 * Returns what provideSqlBrite yields, typed com.squareup.sqlbrite2.SqlBrite, the same type
 * BriteDatabaseFactory requests.
 */
public final class TrackerFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    @Override
    public Object get() {
        return provide();
    }

    public TrackerFactory(NetworkModule module) {
        this.module = module;
    }

    public com.squareup.sqlbrite2.SqlBrite provide() {
        // This factory stores nothing, so the module method is called on every provide(), and each
        // call may yield a distinct SqlBrite unless the module returns a shared one.
        com.squareup.sqlbrite2.SqlBrite result = module.provideSqlBrite();
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static TrackerFactory create(NetworkModule module) {
        return new TrackerFactory(module);
    }
}
