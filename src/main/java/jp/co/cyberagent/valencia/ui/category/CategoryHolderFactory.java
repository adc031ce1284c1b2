/*
 * Fills an existing CategoryView with the same three dependency types that
 * CategoryDelegateMembersInjector gives a CategoryProgramView: a CategoryPresenter in
 * categoryAction, a CategoryProgramActionCreator in categoryStore and a ProgramPlayerPresenter in
 * playerAction. It creates no view; the instance must already exist, and create only wraps the
 * constructor so callers receive a MembersInjector.
 */
package jp.co.cyberagent.valencia.ui.category;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;

public final class CategoryHolderFactory implements MembersInjector<CategoryView> {
  private final Provider<CategoryPresenter> presenterProvider;

  private final Provider<CategoryProgramActionCreator> modelProvider;

  private final Provider<ProgramPlayerPresenter> analyticsProvider;

  public CategoryHolderFactory(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<ProgramPlayerPresenter> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CategoryView> create(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<ProgramPlayerPresenter> analyticsProvider) {
    return new CategoryHolderFactory(presenterProvider, modelProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CategoryView instance) {
    // Each provider is asked once per call, so two views injected from a provider that returns
    // fresh objects get separate presenters, while a provider holding one instance makes them
    // share it.
    setAnalytics(instance, presenterProvider.get());
    setModel(instance, modelProvider.get());
    setPlayerPresenter(instance, analyticsProvider.get());
  }

  public static void setAnalytics(CategoryView instance, CategoryPresenter analytics) {
    instance.categoryAction = analytics;
  }

  /**
   * Overwrites categoryStore with whatever is passed, null included, since no check is made here.
   */
  public static void setModel(CategoryView instance, CategoryProgramActionCreator model) {
    instance.categoryStore = model;
  }

  public static void setPlayerPresenter(
      CategoryView instance, ProgramPlayerPresenter playerPresenter) {
    instance.playerAction = playerPresenter;
  }
}
