/*
 * Fills a HomeFragment with twelve dependencies. Six are MembersInjector objects for the home
 * binders, the in-feed player controller and InfeedPresenterFactory; they are stored on the
 * fragment unapplied, so nothing here injects those objects themselves. The other six are resolved
 * from providers once per injectMembers call: HomePresenter, HomeViewModel, CastPlayer,
 * MainActionsImpl, MainOutputsImpl and ProgramPlayerPresenter. Each field is written through a
 * public static helper that sets only that field.
 */
package jp.co.cyberagent.valencia.ui.home;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.home.binder.AllAttentionProgramsBinder;
import jp.co.cyberagent.valencia.ui.home.binder.HomePickupBannerBinder;
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.binder.PortraitCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.binder.RecommendProgramBinder;
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * The binder injectors are kept as objects and handed to the fragment by reference. Classes of
   * the matching types are HomeListPresenter_MembersInjector for HomePickupBannerBinder,
   * HomeFeedPresenter_MembersInjector for PortraitCategoryBinder, HomeTabsFragment_MembersInjector
   * for LandscapeCategoryBinder and HomePresenter_MembersInjector for AllAttentionProgramsBinder.
   */
  private MembersInjector<HomePickupBannerBinder> pickupBannerBinderInjector;

  private MembersInjector<PortraitCategoryBinder> portraitBinderInjector;

  private MembersInjector<LandscapeCategoryBinder> landscapeBinderInjector;

  private MembersInjector<AllAttentionProgramsBinder> attentionProgramBinderInjector;

  /**
   * The generic type ties the controller to RecommendProgramBinder.RecommendProgramViewHolder.
   * Because of this, injectInfeedPlayer accepts only an injector for that exact parameterization.
   */
  private MembersInjector<InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>> infeedPlayerInjector;

  private MembersInjector<InfeedPresenterFactory> infeedPlayerComponentsInjector;

  /**
   * Provider-to-field mapping: viewModelProvider gives a HomePresenter stored in homeAction,
   * storeProvider gives a HomeViewModel stored in homeStore, and castProvider feeds
   * googleCastAction. mainNavigatorProvider feeds mainAction, eventsProvider gives the
   * MainOutputsImpl stored in mainStore, and navigatorProvider gives the ProgramPlayerPresenter
   * stored in playerAction.
   */
  private Provider<HomePresenter> viewModelProvider;

  private Provider<HomeViewModel> storeProvider;

  private Provider<CastPlayer> castProvider;

  private Provider<MainActionsImpl> mainNavigatorProvider;

  private Provider<MainOutputsImpl> eventsProvider;

  private Provider<ProgramPlayerPresenter> navigatorProvider;

  /** Stores each argument in the field of the same name. */
  public HomeFragment_MembersInjector(
      MembersInjector<HomePickupBannerBinder> pickupBannerBinderInjector,
      MembersInjector<PortraitCategoryBinder> portraitBinderInjector,
      MembersInjector<LandscapeCategoryBinder> landscapeBinderInjector,
      MembersInjector<AllAttentionProgramsBinder> attentionProgramBinderInjector,
      MembersInjector<InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>> infeedPlayerInjector,
      MembersInjector<InfeedPresenterFactory> infeedPlayerComponentsInjector,
      Provider<HomePresenter> viewModelProvider,
      Provider<HomeViewModel> storeProvider,
      Provider<CastPlayer> castProvider,
      Provider<MainActionsImpl> mainNavigatorProvider,
      Provider<MainOutputsImpl> eventsProvider,
      Provider<ProgramPlayerPresenter> navigatorProvider) {
    this.pickupBannerBinderInjector = pickupBannerBinderInjector;
    this.portraitBinderInjector = portraitBinderInjector;
    this.landscapeBinderInjector = landscapeBinderInjector;
    this.attentionProgramBinderInjector = attentionProgramBinderInjector;
    this.infeedPlayerInjector = infeedPlayerInjector;
    this.infeedPlayerComponentsInjector = infeedPlayerComponentsInjector;
    this.viewModelProvider = viewModelProvider;
    this.storeProvider = storeProvider;
    this.castProvider = castProvider;
    this.mainNavigatorProvider = mainNavigatorProvider;
    this.eventsProvider = eventsProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // These six assignments pass the stored injector objects with no get() call. They cannot fail
    // on a provider, and they all finish before any provider is touched.
    injectPickupBannerBinder(instance, pickupBannerBinderInjector);
    injectPortraitBinder(instance, portraitBinderInjector);
    injectLandscapeBinder(instance, landscapeBinderInjector);
    injectAttentionProgramBinder(instance, attentionProgramBinderInjector);
    injectInfeedPlayer(instance, infeedPlayerInjector);
    injectInfeedPlayerComponents(instance, infeedPlayerComponentsInjector);
    // From here on, each provider's get() is called exactly once per injectMembers call, in this
    // order. If one throws, every field assigned above stays set and the remaining fields are left
    // unassigned.
    injectHomeAction(instance, viewModelProvider.get());
    injectStore(instance, storeProvider.get());
    injectCast(instance, castProvider.get());
    injectMainNavigator(instance, mainNavigatorProvider.get());
    injectEvents(instance, eventsProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Each static helper does one field write with no provider lookup. Calling one alone changes
   * just that member of the fragment.
   */
  public static void injectPickupBannerBinder(HomeFragment instance,
      MembersInjector<HomePickupBannerBinder> pickupBannerBinderInjector) {
    instance.pickupBannerBinderInjector = pickupBannerBinderInjector;
  }

  public static void injectPortraitBinder(HomeFragment instance,
      MembersInjector<PortraitCategoryBinder> portraitBinderInjector) {
    instance.portraitBinderInjector = portraitBinderInjector;
  }

  public static void injectLandscapeBinder(HomeFragment instance,
      MembersInjector<LandscapeCategoryBinder> landscapeBinderInjector) {
    instance.landscapeBinderInjector = landscapeBinderInjector;
  }

  public static void injectAttentionProgramBinder(HomeFragment instance,
      MembersInjector<AllAttentionProgramsBinder> attentionProgramBinderInjector) {
    instance.attentionProgramBinderInjector = attentionProgramBinderInjector;
  }

  public static void injectInfeedPlayer(HomeFragment instance,
      MembersInjector<InfeedPlayerController<RecommendProgramBinder.RecommendProgramViewHolder>> infeedPlayerInjector) {
    instance.infeedPlayerInjector = infeedPlayerInjector;
  }

  public static void injectInfeedPlayerComponents(HomeFragment instance,
      MembersInjector<InfeedPresenterFactory> infeedPlayerComponentsInjector) {
    instance.infeedPlayerComponentsInjector = infeedPlayerComponentsInjector;
  }

  public static void injectHomeAction(HomeFragment instance, HomePresenter homeAction) {
    instance.homeAction = homeAction;
  }

  public static void injectStore(HomeFragment instance, HomeViewModel homeStore) {
    instance.homeStore = homeStore;
  }

  public static void injectCast(HomeFragment instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void injectMainNavigator(HomeFragment instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void injectEvents(HomeFragment instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void injectNavigator(HomeFragment instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }
}
