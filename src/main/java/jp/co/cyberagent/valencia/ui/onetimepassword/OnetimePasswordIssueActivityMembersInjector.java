/*
 * Fills the dependency fields of an OnetimePasswordIssueActivity from five Dagger providers.
 * injectMembers pulls one value from each provider. It passes the fragment injector to
 * ActivityMembersInjector.injectAndroidInjector, then routes the presenter, view model, account
 * streams and quality controller through static setters. Those setters write
 * onetimePasswordAction, onetimePasswordStore, userStore and systemStore.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel;

/**
 * Keeps only the providers, so the same injector serves every activity it is handed, asking each
 * provider afresh per call.
 */
public final class OnetimePasswordIssueActivityMembersInjector implements MembersInjector<OnetimePasswordIssueActivity> {
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  /**
   * Provider names do not match the setters they feed: issueInteractorProvider goes to
   * injectPresenter, issuePresenterProvider to injectViewModel, issueRouterProvider to
   * injectStreams and issueSessionProvider to injectQualityController.
   */
  private Provider<OnetimePasswordPresenter> issueInteractorProvider;

  private Provider<OnetimePasswordViewModel> issuePresenterProvider;

  private Provider<AccountStreams> issueRouterProvider;

  private Provider<VideoQualityController> issueSessionProvider;

  public OnetimePasswordIssueActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OnetimePasswordPresenter> issueInteractorProvider,
      Provider<OnetimePasswordViewModel> issuePresenterProvider,
      Provider<AccountStreams> issueRouterProvider,
      Provider<VideoQualityController> issueSessionProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.issueInteractorProvider = issueInteractorProvider;
    this.issuePresenterProvider = issuePresenterProvider;
    this.issueRouterProvider = issueRouterProvider;
    this.issueSessionProvider = issueSessionProvider;
  }

  /**
   * Mirrors the constructor's argument order; every Provider type differs, so swapped arguments
   * fail to compile.
   */
  public static MembersInjector<OnetimePasswordIssueActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OnetimePasswordPresenter> issueInteractorProvider,
      Provider<OnetimePasswordViewModel> issuePresenterProvider,
      Provider<AccountStreams> issueRouterProvider,
      Provider<VideoQualityController> issueSessionProvider) {
    return new OnetimePasswordIssueActivityMembersInjector(
        fragmentInjectorProvider,
        issueInteractorProvider,
        issuePresenterProvider,
        issueRouterProvider,
        issueSessionProvider);
  }

  @Override
  public void injectMembers(OnetimePasswordIssueActivity instance) {
    // Steps run top to bottom with one get() each. An exception part way leaves the later fields
    // as they were.
    ActivityMembersInjector.injectAndroidInjector(instance, fragmentInjectorProvider.get());
    injectPresenter(instance, issueInteractorProvider.get());
    injectViewModel(instance, issuePresenterProvider.get());
    injectStreams(instance, issueRouterProvider.get());
    injectQualityController(instance, issueSessionProvider.get());
  }

  /**
   * Setter names follow the argument type, while the fields carry other names. For example, a
   * presenter lands in onetimePasswordAction, so direct callers must pick the setter by the field
   * they mean.
   */
  public static void injectPresenter(
      OnetimePasswordIssueActivity instance, OnetimePasswordPresenter presenter) {
    instance.onetimePasswordAction = presenter;
  }

  public static void injectViewModel(
      OnetimePasswordIssueActivity instance, OnetimePasswordViewModel viewModel) {
    instance.onetimePasswordStore = viewModel;
  }

  /**
   * Same unchecked assignment as the others: null is stored, and repeat calls overwrite.
   */
  public static void injectStreams(
      OnetimePasswordIssueActivity instance, AccountStreams accountStreams) {
    instance.userStore = accountStreams;
  }

  public static void injectQualityController(
      OnetimePasswordIssueActivity instance, VideoQualityController qualityController) {
    instance.systemStore = qualityController;
  }
}
