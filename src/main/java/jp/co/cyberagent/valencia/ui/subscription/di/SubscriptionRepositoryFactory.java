/*
 * A Dagger Factory that produces a PurchaseHandler. It gathers five inputs from its Providers and
 * passes them to SubscriptionModule.provideHandler. get() forwards to provideRepository. The
 * static create method builds the factory with the same arguments as the constructor.
 */
package jp.co.cyberagent.valencia.ui.subscription.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore;

public final class SubscriptionRepositoryFactory implements Factory {
  private final SubscriptionModule module;

  private final Provider<Application> contextProvider;

  private final Provider<PurchaseStore> googleApiStoreProvider;

  /**
   * This Provider supplies an AppModule, despite the name executorsProvider.
   * SubscriptionStoreFactory holds a field of the same name and type.
   */
  private final Provider<AppModule> executorsProvider;

  private final Provider<ModelUpdateDispatcher> apiStoreProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  public SubscriptionRepositoryFactory(SubscriptionModule module,
      Provider<Application> contextProvider, Provider<PurchaseStore> googleApiStoreProvider,
      Provider<AppModule> executorsProvider, Provider<ModelUpdateDispatcher> apiStoreProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.googleApiStoreProvider = googleApiStoreProvider;
    this.executorsProvider = executorsProvider;
    this.apiStoreProvider = apiStoreProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
  }

  @Override
  public Object get() {
    return provideRepository();
  }

  /**
   * The arguments are passed in a fixed order: Application, PurchaseStore, AppModule,
   * ModelUpdateDispatcher, PurchaseRepository. Reordering the Providers would need the module's
   * parameters to change with them. Every call fetches all five again and reruns the module
   * method. A null result throws a NullPointerException with the message below.
   */
  public PurchaseHandler provideRepository() {
    return Preconditions.checkNotNull(
        module.provideHandler(
            contextProvider.get(),
            googleApiStoreProvider.get(),
            executorsProvider.get(),
            apiStoreProvider.get(),
            purchaseRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments in the same order as the constructor. Code that creates the factory
   * can use either one.
   */
  public static SubscriptionRepositoryFactory create(SubscriptionModule module,
      Provider<Application> contextProvider, Provider<PurchaseStore> googleApiStoreProvider,
      Provider<AppModule> executorsProvider, Provider<ModelUpdateDispatcher> apiStoreProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    return new SubscriptionRepositoryFactory(
        module,
        contextProvider,
        googleApiStoreProvider,
        executorsProvider,
        apiStoreProvider,
        purchaseRepositoryProvider);
  }
}
