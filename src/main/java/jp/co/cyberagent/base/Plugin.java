/*
 * Base class for plugins run by Base. The package-private create and start forward to the
 * overridable onCreate and onStart hooks. The static and instance helpers reach the Base singleton
 * for other plugins, the context and the settings.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.Either;

public abstract class Plugin {
    protected static <T extends Plugin> T getPlugin(Class<T> pluginClass) {
        return Base.to().getPlugin(pluginClass);
    }

    /**
     * A null callback is skipped; otherwise right is passed as the result and left as the error.
     */
    protected static <T> void callback(Callback<T, ApiException> callback, Either<T, ApiException> e) {
        if (callback == null) return;
        callback.onResult(e.right(), e.left());
    }

    void create(Context context, Base base) {
        onCreate(context, base);
    }

    Async<Void, AsyncException> start(Context context, Base base) {
        return onStart(context, base);
    }

    protected void onCreate(Context context, Base base) {
        // Override me!
    }

    protected Async<Void, AsyncException> onStart(Context context, Base base) {
        return Async.resolveVoid();
    }

    protected void onExecuteTask(Object payload) {
        // Override me!
    }

    /**
     * Context, base and settings are looked up from Base on every call, not cached in the plugin.
     */
    protected Context getContext() {
        return Base.to().getContext();
    }

    protected Base getBase() {
        return Base.to();
    }

    protected BaseSettings getSettings() {
        return getBase().getSettings();
    }
}
