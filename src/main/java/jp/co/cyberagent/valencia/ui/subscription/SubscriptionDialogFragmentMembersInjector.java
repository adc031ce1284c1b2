/*
 * Sets the seven injected fields of a SubscriptionDialogFragment. The fields cover dialogs,
 * billing, navigation and purchases. Each field has a Provider kept by the constructor and a
 * static setter that assigns it. injectMembers walks all seven in constructor order, calling get()
 * on each Provider once. Because the setters are static and public, code holding an instance can
 * also replace a single dependency without running the rest.
 */
package jp.co.cyberagent.valencia.ui.subscription;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler;

public final class SubscriptionDialogFragmentMembersInjector
    implements MembersInjector<SubscriptionDialogFragment> {
  /**
   * None of these fields is final, unlike the factory classes' fields, so they could be reassigned
   * after construction.
   */
  private Provider<DialogLauncherImpl> dialogManagerProvider;

  private Provider<ReviewDialogHandler> dialogControllerProvider;

  private Provider<BillingClientWrapper> billingClientProvider;

  private Provider<BillingStore> billingStoreProvider;

  private Provider<VideoQualityController> navigatorProvider;

  private Provider<PurchaseHandler> purchaseHandlerProvider;

  private Provider<PurchaseErrorMapper> errorMapperProvider;

  /** Stores each argument in the field of the same name. */
  public SubscriptionDialogFragmentMembersInjector(
      Provider<DialogLauncherImpl> dialogManagerProvider,
      Provider<ReviewDialogHandler> dialogControllerProvider,
      Provider<BillingClientWrapper> billingClientProvider,
      Provider<BillingStore> billingStoreProvider,
      Provider<VideoQualityController> navigatorProvider,
      Provider<PurchaseHandler> purchaseHandlerProvider,
      Provider<PurchaseErrorMapper> errorMapperProvider) {
    this.dialogManagerProvider = dialogManagerProvider;
    this.dialogControllerProvider = dialogControllerProvider;
    this.billingClientProvider = billingClientProvider;
    this.billingStoreProvider = billingStoreProvider;
    this.navigatorProvider = navigatorProvider;
    this.purchaseHandlerProvider = purchaseHandlerProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public void injectMembers(SubscriptionDialogFragment instance) {
    // Dependencies are fetched and assigned one at a time. If a get() throws, the fields after it
    // stay unset while those before it are already filled.
    injectDialogManager(instance, dialogManagerProvider.get());
    injectDialogController(instance, dialogControllerProvider.get());
    injectBillingClient(instance, billingClientProvider.get());
    injectBillingStore(instance, billingStoreProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectPurchaseHandler(instance, purchaseHandlerProvider.get());
    injectErrorMapper(instance, errorMapperProvider.get());
  }

  public static void injectDialogManager(SubscriptionDialogFragment instance,
      DialogLauncherImpl dialogManager) {
    instance.dialogAction = dialogManager;
  }

  public static void injectDialogController(SubscriptionDialogFragment instance,
      ReviewDialogHandler dialogController) {
    // The ReviewDialogHandler goes into reviewHandler here. SubscriptionManagementFragment puts
    // the same type into a field named dialog.
    instance.reviewHandler = dialogController;
  }

  public static void injectBillingClient(SubscriptionDialogFragment instance,
      BillingClientWrapper billingClient) {
    instance.billingAction = billingClient;
  }

  public static void injectBillingStore(SubscriptionDialogFragment instance,
      BillingStore billingStore) {
    instance.billingStore = billingStore;
  }

  public static void injectNavigator(SubscriptionDialogFragment instance,
      VideoQualityController navigator) {
    // The VideoQualityController is stored as systemStore, the same field name
    // SettingsProfileActivity uses for it.
    instance.systemStore = navigator;
  }

  public static void injectPurchaseHandler(SubscriptionDialogFragment instance,
      PurchaseHandler purchaseHandler) {
    // The PurchaseHandler becomes subscriptionAction. PurchaseHandler is also the type
    // SubscriptionRepositoryFactory builds.
    instance.subscriptionAction = purchaseHandler;
  }

  public static void injectErrorMapper(SubscriptionDialogFragment instance,
      PurchaseErrorMapper errorMapper) {
    // The PurchaseErrorMapper becomes subscriptionStore. PurchaseErrorMapper is also the type
    // SubscriptionPreferencesFactory builds.
    instance.subscriptionStore = errorMapper;
  }
}
