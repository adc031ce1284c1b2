/*
 * Fills the five billing, currency and account fields of an existing
 * CurrencyPurchaseBottomSheetDialogFragment. The constructor stores one Provider per dependency.
 * On each injection, injectMembers pulls one value from every provider and passes it to the
 * matching public static setter, which assigns it directly to the fragment. Those setters can be
 * called alone to replace a single field.
 */
package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link CurrencyPurchaseBottomSheetDialogFragment}.
 */
public final class CurrencyPurchaseBottomSheetDialogFragmentInjector extends Object implements MembersInjector<CurrencyPurchaseBottomSheetDialogFragment> {
  /**
   * Provider-to-field mapping, as done by the setters: purchaseHandlerProvider to billingAction,
   * priceProvider to billingStore, analyticsProvider to currencyAction, eventLoggerProvider to
   * currencyStore, and currencyFormatterProvider to userStore.
   */
  private Provider<BillingClientWrapper> purchaseHandlerProvider;

  private Provider<BillingStore> priceProvider;

  private Provider<CurrencyPresenter> analyticsProvider;

  private Provider<CurrencyViewModel> eventLoggerProvider;

  private Provider<AccountStreams> currencyFormatterProvider;

  /** Stores each argument in the field of the same name. */
  public CurrencyPurchaseBottomSheetDialogFragmentInjector(
      Provider<BillingClientWrapper> purchaseHandlerProvider,
      Provider<BillingStore> priceProvider,
      Provider<CurrencyPresenter> analyticsProvider,
      Provider<CurrencyViewModel> eventLoggerProvider,
      Provider<AccountStreams> currencyFormatterProvider) {
    this.purchaseHandlerProvider = purchaseHandlerProvider;
    this.priceProvider = priceProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
  }

  /**
   * The five get calls run in field order before each assignment. An exception from one provider
   * stops the sequence, leaving earlier fields updated and later ones untouched. A null target
   * fails at the first setter, after the first provider has already been asked for a value.
   */
  @Override public void injectMembers(CurrencyPurchaseBottomSheetDialogFragment target) {
    CurrencyPurchaseBottomSheetDialogFragmentInjector.injectPurchaseHandler(target, purchaseHandlerProvider.get());
    CurrencyPurchaseBottomSheetDialogFragmentInjector.injectPriceProvider(target, priceProvider.get());
    CurrencyPurchaseBottomSheetDialogFragmentInjector.injectAnalytics(target, analyticsProvider.get());
    CurrencyPurchaseBottomSheetDialogFragmentInjector.injectEventLogger(target, eventLoggerProvider.get());
    CurrencyPurchaseBottomSheetDialogFragmentInjector.injectCurrencyFormatter(target, currencyFormatterProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectPurchaseHandler(CurrencyPurchaseBottomSheetDialogFragment instance, BillingClientWrapper purchaseHandler) {
    instance.billingAction = purchaseHandler;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectPriceProvider(CurrencyPurchaseBottomSheetDialogFragment instance, BillingStore priceProvider) {
    instance.billingStore = priceProvider;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectAnalytics(CurrencyPurchaseBottomSheetDialogFragment instance, CurrencyPresenter analytics) {
    instance.currencyAction = analytics;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectEventLogger(CurrencyPurchaseBottomSheetDialogFragment instance, CurrencyViewModel eventLogger) {
    instance.currencyStore = eventLogger;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectCurrencyFormatter(CurrencyPurchaseBottomSheetDialogFragment instance, AccountStreams currencyFormatter) {
    // The AccountStreams value goes into userStore, and any value already in that field is
    // overwritten.
    instance.userStore = currencyFormatter;
  }
}
