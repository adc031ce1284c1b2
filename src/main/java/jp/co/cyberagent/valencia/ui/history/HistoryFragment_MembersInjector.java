/*
 * Fills four fields of a HistoryFragment from providers stored at construction: googleCastAction,
 * historyStore, historyAction and playerAction. injectMembers takes one value from each provider
 * and writes it through the matching static helper. Each helper does a single field assignment and
 * can be called alone to set just that member.
 */
package jp.co.cyberagent.valencia.ui.history;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private Provider<CastPlayer> castProvider;

  /**
   * presenterProvider supplies a FootPrintsAction, which injectPresenter writes to historyStore.
   * viewModelProvider supplies the FootPrintsActionCreator that injectHistoryAction writes to
   * historyAction, and navigatorProvider supplies the ProgramPlayerPresenter stored in
   * playerAction.
   */
  private Provider<FootPrintsAction> presenterProvider;

  private Provider<FootPrintsActionCreator> viewModelProvider;

  private Provider<ProgramPlayerPresenter> navigatorProvider;

  public HistoryFragment_MembersInjector(Provider<CastPlayer> castProvider,
      Provider<FootPrintsAction> presenterProvider,
      Provider<FootPrintsActionCreator> viewModelProvider,
      Provider<ProgramPlayerPresenter> navigatorProvider) {
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // Fields are set in this order, with each provider asked once per call. If a provider throws,
    // the fields already set stay set and the later ones are left unassigned.
    injectCast(instance, castProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectHistoryAction(instance, viewModelProvider.get());
    injectPlayerAction(instance, navigatorProvider.get());
  }

  public static void injectCast(HistoryFragment instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void injectPresenter(HistoryFragment instance, FootPrintsAction historyStore) {
    instance.historyStore = historyStore;
  }

  public static void injectHistoryAction(HistoryFragment instance, FootPrintsActionCreator historyAction) {
    instance.historyAction = historyAction;
  }

  public static void injectPlayerAction(HistoryFragment instance,
      ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }
}
