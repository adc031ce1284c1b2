/*
 * Supplies a new FootPrintHolder per get(), built from the single AppComponent its provider
 * returns.
 */
package jp.co.cyberagent.valencia.ui.app.footprint;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.AppComponent;

public final class FootPrintHolderFactory implements Factory<FootPrintHolder> {
    private final Provider<AppComponent> parent;

    public FootPrintHolderFactory(Provider<AppComponent> parent) {
        this.parent = parent;
    }

    @Override
    public FootPrintHolder get() {
        // The provider is consulted on every call, so the factory keeps no reference to the
        // component itself.
        return new FootPrintHolder(parent.get());
    }

    public static FootPrintHolderFactory create(Provider<AppComponent> parent) {
        return new FootPrintHolderFactory(parent);
    }
}
