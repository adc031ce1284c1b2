/*
 * Fills the six dependency fields of an existing CheerBottomSheetDialogFragment. The constructor
 * keeps one Provider per dependency, and injectMembers asks each provider for a value and passes
 * it to a static setter. Each setter writes its value straight into a field of the fragment. The
 * setters are public and static, so a single field can also be set without building an injector.
 */
package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link CheerBottomSheetDialogFragment}.
 */
public final class CheerBottomSheetDialogFragmentInjector extends Object implements MembersInjector<CheerBottomSheetDialogFragment> {
  /**
   * Each provider feeds one fragment field, matched by its setter rather than by the provider's
   * name: cheerHandlerProvider to cheerAction, shareHandlerProvider to cheerStore,
   * analyticsProvider to currencyAction, eventLoggerProvider to currencyStore, controllerProvider
   * to dialogAction, and helperProvider to dialogStore.
   */
  private Provider<CheerPresenter> cheerHandlerProvider;

  private Provider<CheerErrorMapper> shareHandlerProvider;

  private Provider<CurrencyPresenter> analyticsProvider;

  private Provider<CurrencyViewModel> eventLoggerProvider;

  private Provider<DialogLauncherImpl> controllerProvider;

  private Provider<ReviewDialogHandler> helperProvider;

  /** Stores each argument in the field of the same name. */
  public CheerBottomSheetDialogFragmentInjector(
      Provider<CheerPresenter> cheerHandlerProvider,
      Provider<CheerErrorMapper> shareHandlerProvider,
      Provider<CurrencyPresenter> analyticsProvider,
      Provider<CurrencyViewModel> eventLoggerProvider,
      Provider<DialogLauncherImpl> controllerProvider,
      Provider<ReviewDialogHandler> helperProvider) {
    // Arguments are stored without a null check, so a null provider fails only later, with a
    // NullPointerException when injectMembers calls get on it.
    this.cheerHandlerProvider = cheerHandlerProvider;
    this.shareHandlerProvider = shareHandlerProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.controllerProvider = controllerProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Calls get once on every provider per injection, in field order, so whether the fragment gets a
   * new or a shared instance depends only on how each provider was bound. If a provider throws,
   * the fields already set keep their new values and the later ones stay as they were.
   */
  @Override public void injectMembers(CheerBottomSheetDialogFragment target) {
    CheerBottomSheetDialogFragmentInjector.injectCheerHandler(target, cheerHandlerProvider.get());
    CheerBottomSheetDialogFragmentInjector.injectShareHandler(target, shareHandlerProvider.get());
    CheerBottomSheetDialogFragmentInjector.injectAnalytics(target, analyticsProvider.get());
    CheerBottomSheetDialogFragmentInjector.injectEventLogger(target, eventLoggerProvider.get());
    CheerBottomSheetDialogFragmentInjector.injectController(target, controllerProvider.get());
    CheerBottomSheetDialogFragmentInjector.injectHelper(target, helperProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectCheerHandler(CheerBottomSheetDialogFragment instance, CheerPresenter cheerHandler) {
    instance.cheerAction = cheerHandler;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectShareHandler(CheerBottomSheetDialogFragment instance, CheerErrorMapper shareHandler) {
    instance.cheerStore = shareHandler;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectAnalytics(CheerBottomSheetDialogFragment instance, CurrencyPresenter analytics) {
    instance.currencyAction = analytics;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectEventLogger(CheerBottomSheetDialogFragment instance, CurrencyViewModel eventLogger) {
    instance.currencyStore = eventLogger;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectController(CheerBottomSheetDialogFragment instance, DialogLauncherImpl controller) {
    instance.dialogAction = controller;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectHelper(CheerBottomSheetDialogFragment instance, ReviewDialogHandler helper) {
    instance.dialogStore = helper;
  }
}
