/*
 * Sets the single playerAction field of a ProgramListFragment from a ProgramPlayerPresenter
 * Provider, using one get() per injectMembers call.
 */
package jp.co.cyberagent.valencia.ui.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;

public final class ProgramListFragmentMembersInjector implements MembersInjector<ProgramListFragment> {
  private Provider<ProgramPlayerPresenter> presenterProvider;

  public ProgramListFragmentMembersInjector(Provider<ProgramPlayerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProgramListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProgramListFragment instance,
      ProgramPlayerPresenter presenter) {
    // A null from the Provider is assigned without any check.
    instance.playerAction = presenter;
  }
}
