/*
 * A Dagger Factory that builds a PurchaseErrorMapper by calling
 * SubscriptionModule.provideErrorMapper with an Application and a PurchaseStore taken from its two
 * Providers. get() only forwards to providePreferences, and create is a static shortcut for the
 * constructor.
 */
package jp.co.cyberagent.valencia.ui.subscription.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore;

public final class SubscriptionPreferencesFactory implements Factory {
  private final SubscriptionModule module;

  private final Provider<Application> contextProvider;

  private final Provider<PurchaseStore> storeProvider;

  public SubscriptionPreferencesFactory(SubscriptionModule module,
      Provider<Application> contextProvider, Provider<PurchaseStore> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    return providePreferences();
  }

  /**
   * Each call reads both Providers again and asks the module for a new result, so this class
   * caches nothing. A null from the module makes checkNotNull throw a NullPointerException
   * carrying the message below.
   */
  public PurchaseErrorMapper providePreferences() {
    return Preconditions.checkNotNull(
        module.provideErrorMapper(contextProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SubscriptionPreferencesFactory create(SubscriptionModule module,
      Provider<Application> contextProvider, Provider<PurchaseStore> storeProvider) {
    return new SubscriptionPreferencesFactory(module, contextProvider, storeProvider);
  }
}
