/*
 * Fills an already constructed CategoryProgramView with a CategoryPresenter, a
 * CategoryProgramActionCreator and a ProgramPlayerPresenter, each taken from its own provider.
 * injectMembers pulls one value per provider and hands it to the matching public static setter, so
 * the same assignments can also be made without providers.
 */
package jp.co.cyberagent.valencia.ui.category;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryPresenter;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryProgramActionCreator;

public final class CategoryDelegateMembersInjector
    implements MembersInjector<CategoryProgramView> {
  private final Provider<CategoryPresenter> presenterProvider;

  private final Provider<CategoryProgramActionCreator> modelProvider;

  /**
   * Supplies the ProgramPlayerPresenter written to playerAction; setAnalytics is fed from
   * presenterProvider instead.
   */
  private final Provider<ProgramPlayerPresenter> analyticsProvider;

  public CategoryDelegateMembersInjector(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<ProgramPlayerPresenter> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CategoryProgramView> create(
      Provider<CategoryPresenter> presenterProvider,
      Provider<CategoryProgramActionCreator> modelProvider,
      Provider<ProgramPlayerPresenter> analyticsProvider) {
    return new CategoryDelegateMembersInjector(
        presenterProvider, modelProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CategoryProgramView instance) {
    // The setters only assign fields, so these three calls could run in any order; each get runs
    // once per injection, and if one throws, the fields after it stay unset.
    setAnalytics(instance, presenterProvider.get());
    setModel(instance, modelProvider.get());
    setPlayerPresenter(instance, analyticsProvider.get());
  }

  /**
   * Writes the CategoryPresenter into categoryAction; injectMembers passes the value of
   * presenterProvider here.
   */
  public static void setAnalytics(CategoryProgramView instance, CategoryPresenter analytics) {
    instance.categoryAction = analytics;
  }

  public static void setModel(
      CategoryProgramView instance, CategoryProgramActionCreator model) {
    instance.categoryStore = model;
  }

  public static void setPlayerPresenter(
      CategoryProgramView instance, ProgramPlayerPresenter playerPresenter) {
    instance.playerAction = playerPresenter;
  }
}
