/*
 * Collects Base configuration through chained setters and then passes itself to Base.create.
 * Plugins build up in call order, and setting the environment or debug flag again replaces the
 * earlier value.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.base.async.AsyncException;

class BaseBuilderImpl implements BaseBuilder {

    final Context context;
    Base.Environment environment;
    String label;
    final List<Plugin> plugins = new ArrayList<>();
    boolean debug;

    Callback<Void, AsyncException> callback;

    BaseBuilderImpl(Context context) {
        // Keeps the application context, so the builder never holds on to the Activity or Service
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public BaseBuilder setEnvironment(Base.Environment environment) {
        this.environment = environment;
        return this;
    }

    @Override
    public BaseBuilder plugin(Plugin plugin) {
        this.plugins.add(plugin);
        return this;
    }

    @Override
    public BaseBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    @Override
    public Base create() {
        return Base.create(this);
    }

    @Override
    public Base create(Callback<Void, AsyncException> callback) {
        // The callback is stored before create runs, because Base.create receives only this
        // builder and must read it from the field.
        this.callback = callback;
        return create();
    }
}
