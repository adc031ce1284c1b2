/*
 * Sets the six injected fields of a SubscriptionManagementFragment. It follows the same pattern as
 * the dialog fragment's injector: Providers are held from construction, and injectMembers feeds
 * one get() result from each to a static setter. It shares the review dialog, billing and purchase
 * dependencies with that injector. It takes a CastPlayer instead of the DialogLauncherImpl and
 * VideoQualityController used there.
 */
package jp.co.cyberagent.valencia.ui.subscription;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler;

public final class SubscriptionManagementFragmentMembersInjector
    implements MembersInjector<SubscriptionManagementFragment> {
  private Provider<ReviewDialogHandler> dialogControllerProvider;

  private Provider<BillingClientWrapper> billingClientProvider;

  /**
   * This provider yields a BillingStore even though it is named preferencesProvider.
   * injectPreferences writes that value into the fragment's billingStore field.
   */
  private Provider<BillingStore> preferencesProvider;

  private Provider<PurchaseHandler> purchaseHandlerProvider;

  private Provider<PurchaseErrorMapper> errorMapperStoreProvider;

  private Provider<CastPlayer> googleCastActionProvider;

  /** Stores each argument in the field of the same name. */
  public SubscriptionManagementFragmentMembersInjector(
      Provider<ReviewDialogHandler> dialogControllerProvider,
      Provider<BillingClientWrapper> billingClientProvider,
      Provider<BillingStore> preferencesProvider,
      Provider<PurchaseHandler> purchaseHandlerProvider,
      Provider<PurchaseErrorMapper> errorMapperStoreProvider,
      Provider<CastPlayer> googleCastActionProvider) {
    this.dialogControllerProvider = dialogControllerProvider;
    this.billingClientProvider = billingClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.purchaseHandlerProvider = purchaseHandlerProvider;
    this.errorMapperStoreProvider = errorMapperStoreProvider;
    this.googleCastActionProvider = googleCastActionProvider;
  }

  @Override
  public void injectMembers(SubscriptionManagementFragment instance) {
    // The assignment order matches the constructor's parameter order. A throwing get() leaves the
    // later fields unset.
    injectDialogController(instance, dialogControllerProvider.get());
    injectBillingClient(instance, billingClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectPurchaseHandler(instance, purchaseHandlerProvider.get());
    injectErrorMapperStore(instance, errorMapperStoreProvider.get());
    injectGoogleCastAction(instance, googleCastActionProvider.get());
  }

  public static void injectDialogController(SubscriptionManagementFragment instance,
      ReviewDialogHandler dialogController) {
    // The ReviewDialogHandler is stored in the field named dialog.
    instance.dialog = dialogController;
  }

  public static void injectBillingClient(SubscriptionManagementFragment instance,
      BillingClientWrapper billingClient) {
    instance.billingAction = billingClient;
  }

  public static void injectPreferences(SubscriptionManagementFragment instance,
      BillingStore preferences) {
    instance.billingStore = preferences;
  }

  public static void injectPurchaseHandler(SubscriptionManagementFragment instance,
      PurchaseHandler purchaseHandler) {
    instance.subscriptionAction = purchaseHandler;
  }

  public static void injectErrorMapperStore(SubscriptionManagementFragment instance,
      PurchaseErrorMapper errorMapperStore) {
    // The PurchaseErrorMapper from errorMapperStoreProvider becomes subscriptionStore, matching
    // the dialog fragment's use of that field name.
    instance.subscriptionStore = errorMapperStore;
  }

  public static void injectGoogleCastAction(SubscriptionManagementFragment instance,
      CastPlayer googleCastAction) {
    // The CastPlayer goes into googleCastAction and is the only dependency here that the dialog
    // fragment does not take.
    instance.googleCastAction = googleCastAction;
  }
}
