/*
 * Prepares a FollowFragment in two ways. It gives the fragment five service objects read from
 * providers, and four member injectors for its child views, which the fragment stores rather than
 * runs. injectMembers first assigns the four injectors, then calls each provider's get once and
 * assigns the results. The fragment therefore ends up holding the means to inject
 * FollowProgramView, FollowUpcomingView, FollowChannelView and FollowPurchasedChannelView
 * instances. The static setters are public, so a caller can set a single field directly.
 */
package jp.co.cyberagent.valencia.ui.follow;

import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class FollowFragment_MembersInjector implements dagger.MembersInjector<FollowFragment> {
  /**
   * These provider fields are assigned only in the constructor.
   */
  private javax.inject.Provider<FollowPresenter> dataSource;

  private javax.inject.Provider<FollowFeedActions> repository;

  private javax.inject.Provider<MainActionsImpl> navigator;

  private javax.inject.Provider<MainOutputsImpl> mainPresenter;

  private javax.inject.Provider<CastPlayer> castSession;

  /**
   * The four injector fields are passed on as objects; this class never calls injectMembers on
   * them.
   */
  private  dagger.MembersInjector<FollowProgramView> adapterInjector;

  private  dagger.MembersInjector<FollowUpcomingView> presenterInjector;

  private  dagger.MembersInjector<FollowChannelView> filterInjector;

  private  dagger.MembersInjector<FollowPurchasedChannelView> helperInjector;

  /** Stores each argument in the field of the same name. */
  public FollowFragment_MembersInjector(
      javax.inject.Provider<FollowPresenter> dataSource,
      javax.inject.Provider<FollowFeedActions> repository,
      javax.inject.Provider<MainActionsImpl> navigator,
      javax.inject.Provider<MainOutputsImpl> mainPresenter,
      javax.inject.Provider<CastPlayer> castSession,
      dagger.MembersInjector<FollowProgramView> adapterInjector,
      dagger.MembersInjector<FollowUpcomingView> presenterInjector,
      dagger.MembersInjector<FollowChannelView> filterInjector,
      dagger.MembersInjector<FollowPurchasedChannelView> helperInjector) {
    this.dataSource = dataSource;
    this.repository = repository;
    this.navigator = navigator;
    this.mainPresenter = mainPresenter;
    this.castSession = castSession;
    this.adapterInjector = adapterInjector;
    this.presenterInjector = presenterInjector;
    this.filterInjector = filterInjector;
    this.helperInjector = helperInjector;
  }

  @Override
  public void injectMembers(FollowFragment instance) {
    // The four injector assignments read no provider, so they complete before any get call. If a
    // later get throws, the fragment keeps the injectors and any services already set.
    injectAdapter(instance, adapterInjector);
    injectPresenter(instance, presenterInjector);
    injectFilter(instance, filterInjector);
    injectHelper(instance, helperInjector);
    // Each service provider is read exactly once per injectMembers call, in the order dataSource,
    // repository, navigator, mainPresenter, castSession.
    injectDataSource(instance, dataSource.get());
    injectRepository(instance, repository.get());
    injectNavigator(instance, navigator.get());
    injectMainPresenter(instance, mainPresenter.get());
    injectCastSession(instance, castSession.get());
  }

  public static void injectDataSource(FollowFragment instance, FollowPresenter dataSource) {
    instance.followAction = dataSource;
  }

  public static void injectRepository(FollowFragment instance, FollowFeedActions repository) {
    instance.followStore = repository;
  }

  public static void injectNavigator(FollowFragment instance, MainActionsImpl navigator) {
    instance.mainAction = navigator;
  }

  public static void injectMainPresenter(FollowFragment instance, MainOutputsImpl mainPresenter) {
    instance.mainStore = mainPresenter;
  }

  public static void injectCastSession(FollowFragment instance, CastPlayer castSession) {
    instance.googleCastAction = castSession;
  }

  /**
   * Stores the injector itself, so later injection of FollowProgramView objects uses whatever
   * providers that injector was built with.
   */
  public static void injectAdapter(FollowFragment instance,  dagger.MembersInjector<FollowProgramView> adapterInjector) {
    instance.programViewInjector = adapterInjector;
  }

  public static void injectPresenter(FollowFragment instance,  dagger.MembersInjector<FollowUpcomingView> presenterInjector) {
    instance.upcomingViewInjector = presenterInjector;
  }

  public static void injectFilter(FollowFragment instance,  dagger.MembersInjector<FollowChannelView> filterInjector) {
    instance.channelViewInjector = filterInjector;
  }

  /**
   * Assigns subscribedChannelViewInjector, the field used for FollowPurchasedChannelView
   * injection; like the other setters, it stores null if given null.
   */
  public static void injectHelper(FollowFragment instance,  dagger.MembersInjector<FollowPurchasedChannelView> helperInjector) {
    instance.subscribedChannelViewInjector = helperInjector;
  }
}
