/*
 * Sets the playerAction field of an UpcomingListFragment from a ProgramPlayerPresenter Provider,
 * just as the program list injector does.
 */
package jp.co.cyberagent.valencia.ui.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class UpcomingListFragmentMembersInjector implements MembersInjector<UpcomingListFragment> {
  private Provider<ProgramPlayerPresenter> presenterProvider;

  public UpcomingListFragmentMembersInjector(Provider<ProgramPlayerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UpcomingListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UpcomingListFragment instance,
      ProgramPlayerPresenter presenter) {
    // This uses the same field name and dependency type as ProgramListFragment, assigned with no
    // null check.
    instance.playerAction = presenter;
  }
}
