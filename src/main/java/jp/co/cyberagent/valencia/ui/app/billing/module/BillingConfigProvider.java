/*
 * Supplies a BillingDispatcher by delegating to a BillingModule method, using an AppComponent
 * taken from a provider. The module is stored as a plain instance rather than a provider. Every
 * get call therefore reuses the same module object while asking the provider for a component each
 * time.
 */
package jp.co.cyberagent.valencia.ui.app.billing.module;

import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;

/**
 * A {@link dagger.internal.Factory} for {@link BillingDispatcher}.
 *
 * @see javax.inject.Provider
 */
public final class BillingConfigProvider implements dagger.internal.Factory<BillingDispatcher> {

  private final BillingModule moduleProvider;

  private final javax.inject.Provider<AppComponent> appProvider;

  public BillingConfigProvider(
      BillingModule moduleProvider, javax.inject.Provider<AppComponent> appProvider) {
    this.moduleProvider = moduleProvider;
    this.appProvider = appProvider;
  }

  /**
   * provideBillingDispatcher
   */
  @Override
  public BillingDispatcher get() {
    // A null result from the module throws a NullPointerException with this message instead of
    // reaching the caller.
    return dagger.internal.Preconditions.checkNotNull(
        moduleProvider.provideBillingDispatcher(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingConfigProvider create(
      BillingModule moduleProvider, javax.inject.Provider<AppComponent> appProvider) {
    return new BillingConfigProvider(moduleProvider, appProvider);
  }
}
