/*
 * Ignores every setting, plugin and callback. Both create methods return whatever Base.to()
 * already holds, so nothing new is built.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.async.AsyncException;

class NoOpBaseBuilder implements BaseBuilder {

    @Override
    public BaseBuilder setDebug(boolean debug) {
        return this;
    }

    @Override
    public BaseBuilder setEnvironment(Base.Environment environment) {
        return this;
    }

    @Override
    public BaseBuilder plugin(Plugin plugin) {
        return this;
    }

    @Override
    public Base create() {
        return Base.to();
    }

    @Override
    public Base create(Callback<Void, AsyncException> callback) {
        return create();
    }
}
