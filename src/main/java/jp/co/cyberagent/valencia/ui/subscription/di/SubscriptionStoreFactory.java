/*
 * A Dagger Factory that makes a PurchaseStore by passing the AppModule from its Provider to
 * SubscriptionModule.provideStore. get() and provideStore return the same thing, and create wraps
 * the constructor.
 */
package jp.co.cyberagent.valencia.ui.subscription.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore;

public final class SubscriptionStoreFactory implements Factory {
  private final SubscriptionModule module;

  private final Provider<AppModule> executorsProvider;

  public SubscriptionStoreFactory(SubscriptionModule module,
      Provider<AppModule> executorsProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Object get() {
    return provideStore();
  }

  /**
   * Nothing is cached, so each call asks the module again. A null from provideStore is turned into
   * a NullPointerException by checkNotNull.
   */
  public PurchaseStore provideStore() {
    return Preconditions.checkNotNull(module.provideStore(executorsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SubscriptionStoreFactory create(SubscriptionModule module,
      Provider<AppModule> executorsProvider) {
    return new SubscriptionStoreFactory(module, executorsProvider);
  }
}
