/*
 * Fills a CategoryFragment with five provider-supplied objects and with three MembersInjector
 * references for CategoryProgramView, CategoryView and CategoryPopularChannelView, the types that
 * CategoryDelegateMembersInjector, CategoryHolderFactory and CategoryPresenterMembersInjector
 * implement. The injectors are stored, not run, so filling those views is left to whatever later
 * reads the fragment's fields. There is no static create method here, so instances come only from
 * the constructor.
 */
package jp.co.cyberagent.valencia.ui.category;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;

public final class CategoryFragmentMembersInjector implements MembersInjector<CategoryFragment> {
  /**
   * Only the reference reaches the fragment's programViewInjector; nothing is injected at this
   * point.
   */
  private MembersInjector<CategoryProgramView> presenterInjector;

  /**
   * Ends up in the fragment's upcomingViewInjector.
   */
  private MembersInjector<CategoryView> delegateInjector;

  private MembersInjector<CategoryPopularChannelView> holderInjector;

  private Provider<CategoryPresenter> presenterProvider;

  private Provider<CategoryProgramActionCreator> modelProvider;

  /**
   * The CategoryStore from this provider goes to categoriesStore, while categoryStore receives the
   * CategoryProgramActionCreator from modelProvider; keep the two apart when editing the setters.
   */
  private Provider<CategoryStore> navigatorProvider;

  private Provider<ProgramPlayerPresenter> analyticsProvider;

  /**
   * Supplies the CastPlayer written to googleCastAction.
   */
  private Provider<CastPlayer> castManagerProvider;

  /** Stores each argument in the field of the same name. */
  public CategoryFragmentMembersInjector(
      MembersInjector<CategoryProgramView> presenterInjector,
      MembersInjector<CategoryView> delegateInjector,
      MembersInjector<CategoryPopularChannelView> holderInjector,
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<CategoryStore> navigatorProvider,
      Provider<ProgramPlayerPresenter> analyticsProvider,
      Provider<CastPlayer> castManagerProvider) {
    this.presenterInjector = presenterInjector;
    this.delegateInjector = delegateInjector;
    this.holderInjector = holderInjector;
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.castManagerProvider = castManagerProvider;
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // The three injector references are copied first, then each provider is asked once; a provider
    // whose get throws stops injection partway and leaves the later fields unset.
    setPresenterInjector(instance, presenterInjector);
    setDelegateInjector(instance, delegateInjector);
    setHolderInjector(instance, holderInjector);
    setAnalytics(instance, presenterProvider.get());
    setModel(instance, modelProvider.get());
    setNavigator(instance, navigatorProvider.get());
    setPlayerPresenter(instance, analyticsProvider.get());
    setCastPlayer(instance, castManagerProvider.get());
  }

  public static void setPresenterInjector(
      CategoryFragment instance, MembersInjector<CategoryProgramView> presenterInjector) {
    instance.programViewInjector = presenterInjector;
  }

  public static void setDelegateInjector(
      CategoryFragment instance, MembersInjector<CategoryView> delegateInjector) {
    instance.upcomingViewInjector = delegateInjector;
  }

  public static void setHolderInjector(
      CategoryFragment instance, MembersInjector<CategoryPopularChannelView> holderInjector) {
    instance.popularChannelViewInjector = holderInjector;
  }

  /**
   * Writes the CategoryPresenter into categoryAction, the same field name the three child view
   * injectors fill.
   */
  public static void setAnalytics(CategoryFragment instance, CategoryPresenter analytics) {
    instance.categoryAction = analytics;
  }

  public static void setModel(
      CategoryFragment instance, CategoryProgramActionCreator model) {
    instance.categoryStore = model;
  }

  public static void setNavigator(CategoryFragment instance, CategoryStore navigator) {
    instance.categoriesStore = navigator;
  }

  public static void setPlayerPresenter(
      CategoryFragment instance, ProgramPlayerPresenter playerPresenter) {
    instance.programPlayerPresenter = playerPresenter;
  }

  public static void setCastPlayer(CategoryFragment instance, CastPlayer castPlayer) {
    instance.googleCastAction = castPlayer;
  }
}
