/*
 * Injects a CurrencyManagementFragment with four collaborators: a CurrencyPresenter into
 * currencyAction, a CurrencyViewModel into currencyStore, a DialogLauncherImpl into dialogAction
 * and a CastPlayer into googleCastAction. Each comes from its own provider, read once per
 * injectMembers call. Each static inject method performs one field write, so it can be reused
 * alone.
 */
package jp.co.cyberagent.valencia.ui.currency;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;

public final class CurrencyManagementFragmentInjector
    implements MembersInjector<CurrencyManagementFragment>
{
  /**
   * Unlike the other injectors, these fields are not final, so they could be reassigned after
   * construction; nothing here does so.
   */
  private Provider<DialogLauncherImpl> dialog;
  private Provider<CurrencyPresenter> currencyAction;
  private Provider<CurrencyViewModel> currencyStore;
  private Provider<CastPlayer> castManager;

  /**
   * Parameters arrive as presenter, view model, dialog, cast, which differs from the field
   * declaration order, so callers must pass providers in this parameter order.
   */
  public CurrencyManagementFragmentInjector(Provider<CurrencyPresenter> currencyAction, Provider<CurrencyViewModel> currencyStore, Provider<DialogLauncherImpl> dialog, Provider<CastPlayer> castManager)
  {
    this.currencyAction = currencyAction;
    this.currencyStore = currencyStore;
    this.dialog = dialog;
    this.castManager = castManager;
  }

  @Override
  public void injectMembers(CurrencyManagementFragment paramCurrencyManagementFragment)
  {
    // Order is presenter, view model, dialog, cast. The field named castManager holds a CastPlayer.
    injectCurrencyAction(paramCurrencyManagementFragment, currencyAction.get());
    injectCurrencyStore(paramCurrencyManagementFragment, currencyStore.get());
    // An exception from dialog.get leaves currencyAction and currencyStore already set and
    // googleCastAction untouched.
    injectDialog(paramCurrencyManagementFragment, dialog.get());
    injectGoogleCastAction(paramCurrencyManagementFragment, castManager.get());
  }

  public static void injectCurrencyAction(CurrencyManagementFragment paramCurrencyManagementFragment, CurrencyPresenter paramCurrencyPresenter)
  {
    paramCurrencyManagementFragment.currencyAction = paramCurrencyPresenter;
  }

  public static void injectCurrencyStore(CurrencyManagementFragment paramCurrencyManagementFragment, CurrencyViewModel paramCurrencyViewModel)
  {
    paramCurrencyManagementFragment.currencyStore = paramCurrencyViewModel;
  }

  public static void injectDialog(CurrencyManagementFragment paramCurrencyManagementFragment, DialogLauncherImpl paramDialogLauncherImpl)
  {
    paramCurrencyManagementFragment.dialogAction = paramDialogLauncherImpl;
  }

  /**
   * Named for the field it writes, googleCastAction, rather than for the castManager provider that
   * feeds it.
   */
  public static void injectGoogleCastAction(CurrencyManagementFragment paramCurrencyManagementFragment, CastPlayer paramCastPlayer)
  {
    paramCurrencyManagementFragment.googleCastAction = paramCastPlayer;
  }
}
