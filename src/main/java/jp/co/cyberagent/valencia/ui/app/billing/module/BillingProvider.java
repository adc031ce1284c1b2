/*
 * Supplies a BillingClientWrapper by calling the module's provideBillingClientWrapper with an
 * Application and a BillingDispatcher, each read from its provider on every get call. The
 * dispatcher provider can be a BillingConfigProvider from this package. In that case, asking for a
 * wrapper also runs the module's dispatcher method.
 */
package jp.co.cyberagent.valencia.ui.app.billing.module;

import android.app.Application;

import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;

/**
 * A {@link dagger.internal.Factory} for {@link BillingClientWrapper}.
 *
 * @see javax.inject.Provider
 */
public final class BillingProvider implements dagger.internal.Factory<BillingClientWrapper> {

  private final BillingModule moduleProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<BillingDispatcher> billingCoreProvider;

  public BillingProvider(
      BillingModule moduleProvider,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<BillingDispatcher> billingCoreProvider) {
    this.moduleProvider = moduleProvider;
    this.applicationProvider = applicationProvider;
    this.billingCoreProvider = billingCoreProvider;
  }

  /**
   * provideBillingClientWrapper
   */
  @Override
  public BillingClientWrapper get() {
    // Java evaluates arguments left to right, so the application is obtained before the
    // dispatcher. If the module returns null, checkNotNull turns that into a NullPointerException
    // carrying the message below.
    return dagger.internal.Preconditions.checkNotNull(
        moduleProvider.provideBillingClientWrapper(applicationProvider.get(), billingCoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BillingProvider create(
      BillingModule moduleProvider,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<BillingDispatcher> billingCoreProvider) {
    return new BillingProvider(moduleProvider, applicationProvider, billingCoreProvider);
  }
}
