/*
 * Supplies a BillingStore by passing a BillingDispatcher from its provider to the module's
 * provideBillingPurchaser. The module is held directly and reused across calls, while the
 * dispatcher is requested anew on every get.
 */
package jp.co.cyberagent.valencia.ui.app.billing.module;

import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;

/**
 * A {@link dagger.internal.Factory} for {@link BillingStore}.
 *
 * @see javax.inject.Provider
 */
public final class BillingPurchaseProvider implements dagger.internal.Factory<BillingStore> {

  private final BillingModule moduleProvider;

  private final javax.inject.Provider<BillingDispatcher> billingCoreProvider;

  public BillingPurchaseProvider(
      BillingModule moduleProvider, javax.inject.Provider<BillingDispatcher> billingCoreProvider) {
    this.moduleProvider = moduleProvider;
    this.billingCoreProvider = billingCoreProvider;
  }

  /**
   * provideBillingPurchaser
   */
  @Override
  public BillingStore get() {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive a null store.
    return dagger.internal.Preconditions.checkNotNull(
        moduleProvider.provideBillingPurchaser(billingCoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingPurchaseProvider create(
      BillingModule moduleProvider, javax.inject.Provider<BillingDispatcher> billingCoreProvider) {
    return new BillingPurchaseProvider(moduleProvider, billingCoreProvider);
  }
}
