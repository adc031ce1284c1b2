/*
 * Wires an existing DiscoverFragment with eleven fields. Three of them receive MembersInjector
 * objects that are handed over as they are, and eight receive values pulled from providers. The
 * constructor stores everything. injectMembers then calls the public static setters in field
 * order, and each setter assigns its argument directly to one fragment field. Any setter can be
 * called alone to replace one field without building the injector.
 */
package jp.co.cyberagent.valencia.ui.discover;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.discover.binder.FeedProgramBinder;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link DiscoverFragment}.
 */
public final class DiscoverFragmentInjector extends Object implements MembersInjector<DiscoverFragment> {
  /**
   * The first three fields hold MembersInjector objects, not providers. The fragment receives the
   * injectors themselves, which can later fill InfeedPlayerController, InfeedPresenterFactory and
   * AdDisposableHolder objects, but nothing is injected into those objects here.
   */
  private MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>> infeedListProvider;

  private MembersInjector<InfeedPresenterFactory> infeedAdapterProvider;

  private MembersInjector<AdDisposableHolder> presenterProvider;

  /**
   * Provider-to-field mapping, as done by the setters: repositoryProvider to discoverAction,
   * viewModelProvider to discoverStore, appealRepositoryProvider to followingsStore,
   * mainNavigatorProvider to mainAction, mainTabProvider to mainStore, currencyFormatterProvider
   * to userStore, castSessionProvider to googleCastAction, and pushHelperProvider to playerAction.
   */
  private Provider<FeedPresenter> repositoryProvider;

  private Provider<FeedController> viewModelProvider;

  private Provider<FollowingStore> appealRepositoryProvider;

  private Provider<MainActionsImpl> mainNavigatorProvider;

  private Provider<MainOutputsImpl> mainTabProvider;

  private Provider<AccountStreams> currencyFormatterProvider;

  private Provider<CastPlayer> castSessionProvider;

  private Provider<ProgramPlayerPresenter> pushHelperProvider;

  /** Stores each argument in the field of the same name. */
  public DiscoverFragmentInjector(
      MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>> infeedListProvider,
      MembersInjector<InfeedPresenterFactory> infeedAdapterProvider,
      MembersInjector<AdDisposableHolder> presenterProvider,
      Provider<FeedPresenter> repositoryProvider,
      Provider<FeedController> viewModelProvider,
      Provider<FollowingStore> appealRepositoryProvider,
      Provider<MainActionsImpl> mainNavigatorProvider,
      Provider<MainOutputsImpl> mainTabProvider,
      Provider<AccountStreams> currencyFormatterProvider,
      Provider<CastPlayer> castSessionProvider,
      Provider<ProgramPlayerPresenter> pushHelperProvider) {
    // No argument is checked for null. A null injector is copied into the fragment unnoticed,
    // while a null provider fails when injectMembers calls get on it.
    this.infeedListProvider = infeedListProvider;
    this.infeedAdapterProvider = infeedAdapterProvider;
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
    this.viewModelProvider = viewModelProvider;
    this.appealRepositoryProvider = appealRepositoryProvider;
    this.mainNavigatorProvider = mainNavigatorProvider;
    this.mainTabProvider = mainTabProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.castSessionProvider = castSessionProvider;
    this.pushHelperProvider = pushHelperProvider;
  }

  /**
   * The three injector fields are assigned without any get call, and then the eight providers are
   * each asked once for a value. An exception from any provider stops the sequence: the fields
   * already assigned keep their new values and the rest stay unchanged.
   */
  @Override public void injectMembers(DiscoverFragment target) {
    DiscoverFragmentInjector.injectInfeedPlayer(target, infeedListProvider);
    DiscoverFragmentInjector.injectInfeedAdapter(target, infeedAdapterProvider);
    DiscoverFragmentInjector.injectAdDisposables(target, presenterProvider);
    DiscoverFragmentInjector.injectDiscoverAction(target, repositoryProvider.get());
    DiscoverFragmentInjector.injectDiscoverStore(target, viewModelProvider.get());
    DiscoverFragmentInjector.injectAppealRepository(target, appealRepositoryProvider.get());
    DiscoverFragmentInjector.injectMainNavigator(target, mainNavigatorProvider.get());
    DiscoverFragmentInjector.injectMainTab(target, mainTabProvider.get());
    DiscoverFragmentInjector.injectCurrencyFormatter(target, currencyFormatterProvider.get());
    DiscoverFragmentInjector.injectCastSession(target, castSessionProvider.get());
    DiscoverFragmentInjector.injectPlayerAction(target, pushHelperProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectInfeedPlayer(DiscoverFragment instance, MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>> infeedPlayer) {
    // The injector object itself is stored; no InfeedPlayerController is created or filled here.
    instance.infeedPlayerInjector = infeedPlayer;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectInfeedAdapter(DiscoverFragment instance, MembersInjector<InfeedPresenterFactory> infeedAdapter) {
    // The InfeedPresenterFactory injector goes into infeedPlayerComponentsInjector.
    instance.infeedPlayerComponentsInjector = infeedAdapter;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectAdDisposables(DiscoverFragment instance, MembersInjector<AdDisposableHolder> presenter) {
    // The AdDisposableHolder injector goes into discoverComponentsInjector.
    // DiscoverPresenterInjector implements MembersInjector<AdDisposableHolder>, so it has the type
    // this field takes.
    instance.discoverComponentsInjector = presenter;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectDiscoverAction(DiscoverFragment instance, FeedPresenter discoverAction) {
    instance.discoverAction = discoverAction;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectDiscoverStore(DiscoverFragment instance, FeedController discoverStore) {
    instance.discoverStore = discoverStore;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectAppealRepository(DiscoverFragment instance, FollowingStore appealRepository) {
    instance.followingsStore = appealRepository;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectMainNavigator(DiscoverFragment instance, MainActionsImpl mainNavigator) {
    instance.mainAction = mainNavigator;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectMainTab(DiscoverFragment instance, MainOutputsImpl mainTab) {
    instance.mainStore = mainTab;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectCurrencyFormatter(DiscoverFragment instance, AccountStreams currencyFormatter) {
    instance.userStore = currencyFormatter;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectCastSession(DiscoverFragment instance, CastPlayer castSession) {
    instance.googleCastAction = castSession;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectPlayerAction(DiscoverFragment instance, ProgramPlayerPresenter playerAction) {
    // This is the last setter injectMembers runs, so a failure in any earlier provider leaves
    // playerAction unchanged.
    instance.playerAction = playerAction;
  }
}
