package jp.co.cyberagent.valencia.ui;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * A {@link dagger.MembersInjector} for {@link InjectingActivity}.
 *
 * <p>Injects Dagger members into {@link InjectingActivity} instances.
 */
public final class ActivityMembersInjector implements dagger.MembersInjector<InjectingActivity> {

  private javax.inject.Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

  /** Stores each argument in the field of the same name. */
  public ActivityMembersInjector(
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  @Override
  public void injectMembers(InjectingActivity instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * Static so a fragment injector can be assigned without going through a provider; it overwrites
   * any injector already on the instance.
   */
  public static void injectAndroidInjector(
      InjectingActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

}
