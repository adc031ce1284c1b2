/*
 * Sets the mainAction field of a ProjectListFragment from a MainActionsImpl Provider, calling
 * get() once for each injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class ProjectListFragmentMembersInjector implements MembersInjector<ProjectListFragment> {
  private Provider<MainActionsImpl> presenterProvider;

  public ProjectListFragmentMembersInjector(Provider<MainActionsImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProjectListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProjectListFragment instance, MainActionsImpl presenter) {
    // The value is stored in mainAction, whatever the setter and provider names suggest.
    instance.mainAction = presenter;
  }
}
