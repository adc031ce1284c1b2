/*
 * Fills the two injected members of SettingsOfficialAccountActivity from stored providers, calling
 * get on each provider on every injectMembers call. The fragment injector is set through the
 * shared ActivityMembersInjector helper, and the VideoQualityController is assigned through
 * injectPresenter.
 */
package jp.co.cyberagent.valencia.ui.settings.officialaccount;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

public final class SettingsOfficialAccountActivityMembersInjector
    implements MembersInjector<SettingsOfficialAccountActivity> {
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<VideoQualityController> presenterProvider;

  /** Stores each argument in the field of the same name. */
  public SettingsOfficialAccountActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<VideoQualityController> presenterProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SettingsOfficialAccountActivity instance) {
    // The Android injector is set before the presenter; both values are fetched at this point, not
    // when the injector is constructed.
    ActivityMembersInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so callers can set the field without an injector instance; despite its name, it writes
   * the activity's systemStore field.
   */
  public static void injectPresenter(
      SettingsOfficialAccountActivity instance, VideoQualityController presenter) {
    instance.systemStore = presenter;
  }
}
