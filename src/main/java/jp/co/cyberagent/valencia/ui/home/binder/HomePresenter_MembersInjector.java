/*
 * Fills an AllAttentionProgramsBinder with four dependencies: MainActionsImpl, HomePresenter,
 * HomeViewModel and ProgramPlayerPresenter, each taken from its own provider when injectMembers
 * runs. The constructor and the static create only store the providers, so nothing is resolved
 * until injection. create returns the injector typed as
 * MembersInjector<AllAttentionProgramsBinder>.
 */
package jp.co.cyberagent.valencia.ui.home.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class HomePresenter_MembersInjector implements MembersInjector<AllAttentionProgramsBinder> {
  private final Provider<MainActionsImpl> navigatorProvider;

  /**
   * viewModelProvider yields a HomePresenter, which injectViewModel stores in homeAction.
   * appNavigatorProvider yields the ProgramPlayerPresenter that injectAppNavigator stores in
   * playerAction, and navigatorProvider feeds mainAction.
   */
  private final Provider<HomePresenter> viewModelProvider;

  private final Provider<HomeViewModel> storeProvider;

  private final Provider<ProgramPlayerPresenter> appNavigatorProvider;

  public HomePresenter_MembersInjector(Provider<MainActionsImpl> navigatorProvider,
      Provider<HomePresenter> viewModelProvider,
      Provider<HomeViewModel> storeProvider,
      Provider<ProgramPlayerPresenter> appNavigatorProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.storeProvider = storeProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  @Override
  public void injectMembers(AllAttentionProgramsBinder instance) {
    // Providers are asked once each in this order: navigator, view model, store, app navigator. An
    // exception from one leaves the earlier fields set and the later ones untouched.
    injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectStore(instance, storeProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  public static MembersInjector<AllAttentionProgramsBinder> create(Provider<MainActionsImpl> navigatorProvider,
      Provider<HomePresenter> viewModelProvider,
      Provider<HomeViewModel> storeProvider,
      Provider<ProgramPlayerPresenter> appNavigatorProvider) {
    return new HomePresenter_MembersInjector(navigatorProvider, viewModelProvider, storeProvider, appNavigatorProvider);
  }

  /**
   * Each helper is a single field assignment that does not consult any provider, so it can set one
   * member on its own.
   */
  public static void injectNavigator(AllAttentionProgramsBinder instance,
      MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void injectViewModel(AllAttentionProgramsBinder instance, HomePresenter homeAction) {
    instance.homeAction = homeAction;
  }

  public static void injectStore(AllAttentionProgramsBinder instance, HomeViewModel homeStore) {
    instance.homeStore = homeStore;
  }

  public static void injectAppNavigator(AllAttentionProgramsBinder instance,
      ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }
}
