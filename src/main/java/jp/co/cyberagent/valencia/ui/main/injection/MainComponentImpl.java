package jp.co.cyberagent.valencia.ui.main.injection;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.ApiClient;
import jp.co.cyberagent.valencia.data.api.ApiService;
import jp.co.cyberagent.valencia.data.repository.ChannelRepository;
import jp.co.cyberagent.valencia.data.repository.SettingRepository;
import jp.co.cyberagent.valencia.data.repository.UserRepository;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.app.AppNavigator;
import jp.co.cyberagent.valencia.ui.app.flux.AppActionCreator;
import jp.co.cyberagent.valencia.ui.app.flux.AppStore;
import jp.co.cyberagent.valencia.ui.app.player.PlayerStore;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment;
import jp.co.cyberagent.valencia.ui.event.EventFragment;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment;
import jp.co.cyberagent.valencia.ui.home.HomeFragment;
import jp.co.cyberagent.valencia.ui.main.MainActivity;
import jp.co.cyberagent.valencia.ui.main.flux.MainActionCreator;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;
import jp.co.cyberagent.valencia.ui.main.flux.MainStore;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragment;
import jp.co.cyberagent.valencia.ui.message.MessageFragment;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment;

/**
 * Component for the main screen. It hands out Android injectors keyed by concrete class and takes
 * shared objects from appComponent. The constructor fills every field through initialize(builder),
 * so no field may be read before construction finishes.
 */
public final class MainComponentImpl implements MainComponent {

  /**
   * Subcomponent that injects one AlertDialogFragment. It keeps no state of its own, so nothing
   * from the builder is carried over.
   */
  private final class AlertDialogSubcomponentImpl
      implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
    /**
     * The builder is not read here; its seed instance was only checked for null in build().
     */
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {}

    /**
     * Entry point called by the dispatching injector; it discards the returned fragment.
     */
    @Override
    public void inject(AlertDialogFragment fragment) {
      injectAlertDialogFragment(fragment);
    }

    /**
     * Returns the same instance it was given so calls can be chained; callers may ignore it.
     */
    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment fragment) {
      // The dialog action creator is fetched from the application component on every injection and
      // is not cached here. A null from that method throws NullPointerException with this message
      // at injection time, before the fragment can use it.
      AlertDialogFragmentInjector.injectDialogActionCreator(fragment,
          Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogActionCreator(),
              "Cannot return null from a non-@Nullable component method"));
      return fragment;
    }
  }

  /**
   * Seeded with the fragment to inject, then built. AndroidInjector.Builder's create() calls
   * seedInstance() and then build() in that order.
   */
  private final class AlertDialogSubcomponentBuilder
      extends AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder {
    private AlertDialogFragment seedInstance;

    @Override
    public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent build() {
      // Only reached when seedInstance() was never called, because a null seed is already rejected
      // there.
      if (seedInstance == null) {
        throw new IllegalStateException(AlertDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new AlertDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlertDialogFragment fragment) {
      // A null fragment throws NullPointerException here, so build() never sees a half-set
      // builder.
      seedInstance = Preconditions.checkNotNull(fragment);
    }
  }

  // Exposes a dependency of the application component to this component's graph.
  private static class UserRepositoryProvider implements Provider<UserRepository> {
    private final AppComponent4 appComponent;

    UserRepositoryProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Queries the application component on every call and keeps nothing. Whether callers share one
     * instance therefore depends entirely on the application component.
     */
    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(appComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This provider and those below follow the same pattern as UserRepositoryProvider. Each
   * delegates one accessor of AppComponent4 and fails with NullPointerException if that accessor
   * returns null.
   */
  private static class SettingRepositoryProvider implements Provider<SettingRepository> {
    private final AppComponent4 appComponent;

    SettingRepositoryProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingRepository get() {
      return Preconditions.checkNotNull(appComponent.settingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlayerStoreProvider implements Provider<PlayerStore> {
    private final AppComponent4 appComponent;

    PlayerStoreProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlayerStore get() {
      return Preconditions.checkNotNull(appComponent.playerStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppStoreProvider implements Provider<AppStore> {
    private final AppComponent4 appComponent;

    AppStoreProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppStore get() {
      return Preconditions.checkNotNull(appComponent.appStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppActionCreatorProvider implements Provider<AppActionCreator> {
    private final AppComponent4 appComponent;

    AppActionCreatorProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppActionCreator get() {
      return Preconditions.checkNotNull(appComponent.appActionCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiClientProvider implements Provider<ApiClient> {
    private final AppComponent4 appComponent;

    ApiClientProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiClient get() {
      return Preconditions.checkNotNull(appComponent.apiClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChannelRepositoryProvider implements Provider<ChannelRepository> {
    private final AppComponent4 appComponent;

    ChannelRepositoryProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(appComponent.channelRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppNavigatorProvider implements Provider<AppNavigator> {
    private final AppComponent4 appComponent;

    AppNavigatorProvider(AppComponent4 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppNavigator get() {
      return Preconditions.checkNotNull(appComponent.appNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each builder provider is registered in supportFragmentInjectorMap() under the fragment class
   * it injects. If one is still null when that map is built, ImmutableMap's builder throws
   * NullPointerException. So every one must be assigned during initialize(builder).
   */
  private Provider<MessageFragmentModule.MessageFragmentSubcomponent.Builder> messageFragmentBuilder;

  private Provider<MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.Builder> messageDetailFragmentInjector;

  private Provider<MyPageFragmentModule.MyPageFragmentSubcomponent.Builder> myPageFragmentInjector;

  private Provider<ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.Builder> programGuideFragmentInjector;

  private Provider<ProjectFragmentModule.ProjectFragmentSubcomponent.Builder> projectFragmentInjector;

  private Provider<ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.Builder> projectHistoryFragmentInjector;

  private Provider<ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.Builder> projectCheerHistoryFragmentInjector;

  private Provider<RankingFragmentModule.RankingFragmentSubcomponent.Builder> rankingFragmentInjector;

  private Provider<RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.Builder> rankingDetailFragmentInjector;

  private Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder> searchFragmentInjector;

  private Provider<SearchTagFragmentModule.SearchTagFragmentSubcomponent.Builder> searchTagFragmentInjector;

  private Provider<SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.Builder> searchChannelListFragmentInjector;

  private Provider<SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.Builder> searchProgramListFragmentInjector;

  private Provider<SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.Builder> searchUpcomingListFragmentInjector;

  private Provider<SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.Builder> searchProjectListFragmentInjector;

  private Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder> subscriptionDialogFragmentInjector;

  private Provider<SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.Builder> subscriptionManagementFragmentInjector;

  private AppNavigatorProvider appNavigatorProvider;

  private Provider<MainStore> mainStoreProvider;

  private ChannelRepositoryProvider channelRepositoryProvider;

  private Provider<MainDispatcher> mainDispatcherProvider;

  private Provider<MainActionCreator> mainActionCreatorProvider;

  private ApiClientProvider apiClientProvider;

  private Provider<ApiService> apiServiceProvider;

  private AppActionCreatorProvider appActionCreatorProvider;

  private AppStoreProvider appStoreProvider;

  /**
   * Source of every dependency delegated from the application component.
   * AlertDialogSubcomponentImpl reads it through MainComponentImpl.this, so it must be set before
   * any dialog is injected.
   */
  private AppComponent4 appComponent;

  private PlayerStoreProvider playerStoreProvider;

  private SettingRepositoryProvider settingRepositoryProvider;

  private UserRepositoryProvider userRepositoryProvider;

  private ResourcesProvider resourcesProvider;

  private ContextProvider contextModule;

  private MovieRepositoryProvider movieRepositoryProvider;

  private ProgramRepositoryProvider programRepositoryProvider;

  private TagRepositoryProvider tagRepositoryProvider;

  private AnalyticsProvider analyticsModule;

  private CommentRepositoryProvider commentRepositoryProvider;

  private EventRepositoryProvider eventRepositoryProvider;

  private ProjectRepositoryProvider projectRepositoryProvider;

  private RankingRepositoryProvider rankingRepositoryProvider;

  private SearchRepositoryProvider searchRepositoryProvider;

  private SubscriptionRepositoryProvider subscriptionRepositoryProvider;

  private CacheProvider cacheModule;

  private CurrencyRepositoryProvider currencyRepositoryProvider;

  private MessageRepositoryProvider messageRepositoryProvider;

  private ActivityProvider activityProvider;

  private FollowRepositoryProvider followRepositoryProvider;

  private HistoryRepositoryProvider historyRepositoryProvider;

  private PurchaseRepositoryProvider purchaseRepositoryProvider;

  private ApplicationProvider applicationProvider;

  private ReviewRepositoryProvider reviewRepositoryProvider;

  private CategoryRepositoryProvider categoryRepositoryProvider;

  private PreferencesProvider preferencesProvider;

  private BillingClientProvider billingClientProvider;

  private TwitterClientProvider twitterClientProvider;

  private GsonProvider gsonProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private SchedulerProvider schedulerProvider;

  private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> channelBuilderProvider;

  private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.Builder> channelFragmentInjector;

  private Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.Builder> channelContactFragmentInjector;

  private Provider<ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.Builder> channelContentFragmentInjector;

  private Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.Builder> channelProgramListFragmentInjector;

  private Provider<ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.Builder> channelUpcomingListFragmentInjector;

  private Provider<CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.Builder> currencyManagementFragmentInjector;

  private Provider<AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder> accountBuilderProvider;

  private Provider<CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.Builder> cheerBottomSheetFragmentInjector;

  private Provider<FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.Builder> featureChooserBottomSheetFragmentInjector;

  private Provider<CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.Builder> currencyPurchaseBottomSheetFragmentInjector;

  private Provider<CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.Builder> commentWithTweetDialogFragmentInjector;

  private Provider<ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder> imageDialogFragmentInjector;

  private Provider<PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.Builder> privacyPolicyDialogFragmentInjector;

  private Provider<ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.Builder> reviewDialogFragmentInjector;

  private Provider<SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.Builder> commentSubcomponentBuilderProvider;

  private Provider<ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.Builder> projectAppealFollowDialogFragmentInjector;

  private Provider<FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.Builder> featurePlayerSettingDialogFragmentInjector;

  private Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder> homeFragmentInjector;

  private Provider<EventFragmentModule.EventFragmentSubcomponent.Builder> eventFragmentInjector;

  private Provider<EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.Builder> currencySubcomponentBuilderProvider;

  private Provider<DiscoverFragmentModule.DiscoverFragmentSubcomponent.Builder> discoverFragmentInjector;

  private Provider<FollowFragmentModule.FollowFragmentSubcomponent.Builder> followFragmentInjector;

  private Provider<HistoryFragmentModule.HistoryFragmentSubcomponent.Builder> historyFragmentInjector;

  /**
   * Private so that instances only come from builder(). All provider fields are assigned in
   * initialize before the component is used.
   */
  private MainComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * The only way to create this component; each call returns a new, unconfigured Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * MainActivity is the only activity this component can inject. The raw (Provider) cast is needed
   * because Java generics are invariant: a Provider of the concrete subcomponent builder is not a
   * Provider<AndroidInjector.Factory<? extends Activity>>. The cast leaves an unchecked conversion
   * that this method relies on.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorMap() {
    return ImmutableMap.<Class<? extends Activity>,
        Provider<AndroidInjector.Factory<? extends Activity>>>of(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  /**
   * Builds a new dispatcher and a new map on every call. Injecting an activity whose exact class
   * is not a key makes the dispatcher throw IllegalArgumentException.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.<Activity>newDispatchingAndroidInjector(
        activityInjectorMap());
  }

  /**
   * Empty map: any BroadcastReceiver passed to this injector has no factory, and injection fails
   * with IllegalArgumentException.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of());
  }

  /**
   * Empty map for framework android.app.Fragment. Support-library fragments go through
   * supportFragmentInjector() instead, so a framework fragment cannot be injected here.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>of());
  }

  /**
   * Keys are exact classes, because the dispatcher looks up instance.getClass(). A subclass of a
   * listed fragment has no entry unless it is added itself. Keys must be unique:
   * ImmutableMap.Builder.build() throws IllegalArgumentException on a duplicate. Every value
   * passes through the same raw (Provider) cast as the activity map. The pairing of field to class
   * is fixed only by these put calls, whatever the field names suggest.
   */
  private Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
      supportFragmentInjectorMap() {
    return ImmutableMap
        .<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>builder()
        .put(CategoryFragment.class, (Provider) channelBuilderProvider)
        .put(ChannelFragment.class, (Provider) channelFragmentInjector)
        .put(ChannelContactFragment.class,
            (Provider) channelContactFragmentInjector)
        .put(ChannelContentFragment.class,
            (Provider) channelContentFragmentInjector)
        .put(ChannelProgramListFragment.class,
            (Provider) channelProgramListFragmentInjector)
        .put(ChannelUpcomingListFragment.class,
            (Provider) channelUpcomingListFragmentInjector)
        .put(CurrencyManagementFragment.class,
            (Provider) currencyManagementFragmentInjector)
        .put(AlertDialogFragment.class,
            (Provider) accountBuilderProvider)
        .put(
            CheerBottomSheetDialogFragment.class,
            (Provider) cheerBottomSheetFragmentInjector)
        .put(
            FeatureChooserBottomSheetDialogFragment.class,
            (Provider) featureChooserBottomSheetFragmentInjector)
        .put(
            CurrencyPurchaseBottomSheetDialogFragment.class,
            (Provider)
                currencyPurchaseBottomSheetFragmentInjector)
        .put(
            CommentWithTweetDialogFragment.class,
            (Provider) commentWithTweetDialogFragmentInjector)
        .put(ImageDialogFragment.class,
            (Provider) imageDialogFragmentInjector)
        .put(PrivacyPolicyDialogFragment.class,
            (Provider) privacyPolicyDialogFragmentInjector)
        .put(ReviewDialogFragment.class,
            (Provider) reviewDialogFragmentInjector)
        .put(SingleChoiceDialogFragment.class,
            (Provider) commentSubcomponentBuilderProvider)
        .put(
            ProjectAppealFollowDialogFragment.class,
            (Provider) projectAppealFollowDialogFragmentInjector)
        .put(
            FeaturePlayerSettingDialogFragment.class,
            (Provider) featurePlayerSettingDialogFragmentInjector)
        .put(HomeFragment.class,
            (Provider) homeFragmentInjector)
        .put(EventFragment.class, (Provider) eventFragmentInjector)
        .put(EventChannelRankingFragment.class,
            (Provider) currencySubcomponentBuilderProvider)
        .put(DiscoverFragment.class, (Provider) discoverFragmentInjector)
        .put(FollowFragment.class, (Provider) followFragmentInjector)
        .put(HistoryFragment.class, (Provider) historyFragmentInjector)
        .put(MessageFragment.class, (Provider) messageFragmentBuilder)
        .put(
            MessageDetailFragment.class, (Provider) messageDetailFragmentInjector)
        .put(MyPageFragment.class, (Provider) myPageFragmentInjector)
        .put(
            ProgramGuideFragment.class,
            (Provider) programGuideFragmentInjector)
        .put(ProjectFragment.class, (Provider) projectFragmentInjector)
        .put(
            ProjectHistoryFragment.class,
            (Provider) projectHistoryFragmentInjector)
        .put(
            ProjectCheerHistoryFragment.class,
            (Provider) projectCheerHistoryFragmentInjector)
        .put(RankingFragment.class, (Provider) rankingFragmentInjector)
        .put(
            RankingDetailFragment.class, (Provider) rankingDetailFragmentInjector)
        .put(SearchFragment.class, (Provider) searchFragmentInjector)
        .put(SearchTagFragment.class, (Provider) searchTagFragmentInjector)
        .put(
            SearchChannelListFragment.class,
            (Provider) searchChannelListFragmentInjector)
        .put(
            SearchProgramListFragment.class, (Provider) searchProgramListFragmentInjector)
        .put(
            SearchUpcomingListFragment.class, (Provider) searchUpcomingListFragmentInjector)
        .put(
            SearchProjectListFragment.class,
            (Provider) searchProjectListFragmentInjector)
        .put(SubscriptionDialogFragment.class, (Provider) subscriptionDialogFragmentInjector)
        .put(
            SubscriptionManagementFragment.class,
            (Provider) subscriptionManagementFragmentInjector)
        .build();
  }

  /**
   * Recreates the whole support-fragment map on every call, so the cost grows with the number of
   * entries. A fragment class missing from the map fails with IllegalArgumentException when
   * injected.
   */
  private DispatchingAndroidInjector<android.support.v4.app.Fragment>
      supportFragmentInjector() {
    return DispatchingAndroidInjector_Factory.<android.support.v4.app.Fragment>newDispatchingAndroidInjector(
        supportFragmentInjectorMap());
  }

  /**
   * Empty map: no Service can be injected through this component.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.<Service>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>of());
  }

  /**
   * Empty map: no ContentProvider can be injected through this component.
   */
  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.<ContentProvider>newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>of());
  }
}
