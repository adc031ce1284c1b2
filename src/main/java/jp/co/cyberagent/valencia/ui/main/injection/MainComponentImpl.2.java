package jp.co.cyberagent.valencia.ui.main.injection;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.AppLifecycleHook;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.JsonConverter2;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.data.comment.CommentSocket;
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository;
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.CheerRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository;
import jp.co.cyberagent.valencia.data.track.TrackRepository;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainDispatcher;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;
import okhttp3.OkHttpClient;

/**
 * Component for the main screen. It hands out subcomponent builders for the main activity and its
 * fragments and dialogs, and binds the main module's dispatcher, actions, outputs and API client.
 * Every provide* method passes straight through to the app-level component held in appComponent.
 * Fields are assigned in initialize, and nothing else in this class writes them.
 */
public final class MainComponentImpl implements MainComponent {
    /**
     * Each builder-provider field from here down is filled in initialize with an anonymous
     * Provider. Its get() returns a brand new builder on every call, so no builder or subcomponent
     * state is shared between two injections of the same fragment type.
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

    private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivityInjector;

    /**
     * The type parameter shows this field supplies CategoryFragmentSubcomponent builders, and its
     * get() returns a CategoryBuilder. When wiring it, go by the type rather than the field name.
     */
    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> alertDialogInjector;

    /**
     * Supplies ChannelFragmentSubcomponent builders, and its get() returns a ChannelBuilder.
     */
    private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.Builder> channelBuilderProvider;

    private Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.Builder> channelContactFragmentInjector;

    private Provider<ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.Builder> channelContentFragmentInjector;

    private Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.Builder> channelProgramListFragmentInjector;

    private Provider<ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.Builder> channelUpcomingListFragmentInjector;

    private Provider<CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.Builder> currencyManagementFragmentInjector;

    /**
     * The type parameter shows this field supplies AlertDialogFragmentSubcomponent builders, and
     * its get() returns an AlertDialogSubcomponentBuilder. When wiring it, go by the type rather
     * than the field name.
     */
    private Provider<AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder> accountBuilderProvider;

    private Provider<CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.Builder> cheerBottomSheetFragmentInjector;

    private Provider<FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.Builder> featureChooserBottomSheetFragmentInjector;

    private Provider<CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.Builder> currencyPurchaseBottomSheetFragmentInjector;

    private Provider<CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.Builder> commentWithTweetDialogFragmentInjector;

    private Provider<ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder> imageDialogFragmentInjector;

    private Provider<PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.Builder> privacyPolicyDialogFragmentInjector;

    /**
     * Every provide* method below reads this field and calls the app component again on each call,
     * so nothing is cached here. Whether a caller gets the same object twice is decided by the app
     * component. It is copied from builder.appComponent in initialize, and it must be set before
     * any provide* method runs.
     */
    private AppComponent4 appComponent;

    /**
     * Wrapped in DoubleCheck in initialize, so the MainDispatcher is created at most once per
     * MainComponentImpl. The same instance reaches both the presenter and the navigator factories.
     */
    private Provider<MainDispatcher> mainPresenterProvider;

    /**
     * Memoized through DoubleCheck, so every caller of this provider within one component gets the
     * same MainActionsImpl.
     */
    private Provider<MainActionsImpl> mainPresenterProvider2;

    /**
     * Memoized through DoubleCheck. It is built from the same dispatcher provider as
     * mainPresenterProvider2, so outputs and actions observe one shared MainDispatcher.
     */
    private Provider<MainOutputsImpl> mainOutputsProvider;

    /**
     * Memoized through DoubleCheck, so one PlasmaClient is built per component from apiProvider
     * and then reused.
     */
    private Provider<PlasmaClient> apiServiceProvider;

    /**
     * Built from builder.appComponent and handed to the main-state factory. It must exist before
     * mainPresenterProvider is created.
     */
    private AppFactory appFactory;

    /**
     * Passed to the presenter factory alongside the dispatcher provider. It must therefore be
     * assigned before mainPresenterProvider2.
     */
    private AnalyticsTrackerProvider analyticsTracker;

    /**
     * The only input to MainModuleProvideApiFactory besides the module. It must be assigned before
     * apiServiceProvider.
     */
    private ApiFactory apiProvider;

    private BinderContextProvider binderContext;

    /**
     * This field and the ...Provider fields after it are each constructed from
     * builder.appComponent alone in initialize. None of them takes another field as input.
     */
    private TrackRepositoryProvider trackRepositoryProvider;

    private AccessTokenHolderProvider accessTokenHolderProvider;

    private AnalyticsModuleProvider analyticsModule;

    private GrowthBeatRepositoryProvider growthBeatRepositoryProvider;

    private AppLifecycleHookProvider appLifecycleHookProvider;

    private OkHttpClientProvider okHttpClientProvider;

    private EventBusProvider eventBusProvider;

    private JsonConverterProvider jsonConverterProvider;

    private GoogleAnalyticsProvider googleAnalyticsProvider;

    private ActivityProvider activityProvider;

    private FetchModuleProvider fetchModule;

    private ChannelRepositoryProvider channelRepositoryProvider;

    private ApplicationProvider applicationProvider;

    private CheerRepositoryProvider cheerRepositoryProvider;

    private FootPrintRepositoryProvider footPrintRepositoryProvider;

    private FollowingRepositoryProvider followingRepositoryProvider;

    private AdRequestRepositoryProvider adRequestRepositoryProvider;

    private PickupRepositoryProvider pickupRepositoryProvider;

    private CacheModuleProvider cacheModule;

    private GoogleCastServiceProvider googleCastService;

    private GsonProvider gsonProvider;

    private CommentsRepositoryProvider commentsRepositoryProvider;

    private OnetimePasswordRepositoryProvider onetimePasswordRepositoryProvider;

    private NotifierProvider notifier;

    private ContextModuleProvider contextModule;

    private NotificationRepositoryProvider notificationRepositoryProvider;

    private MessageRepositoryProvider messageRepositoryProvider;

    private CategoryRepositoryProvider categoryRepositoryProvider;

    private EventRepositoryProvider eventRepositoryProvider;

    private CacheModule2Provider cacheModule2;

    private AnalyticsModule2Provider analyticsModule2;

    private CommentSocketProvider commentSocketProvider;

    // Sets up the subcomponent builder providers, the main module bindings and the app component bindings.
    private void initialize(final MainDependencies builder) {
        // Every builder provider below follows one pattern: an anonymous Provider whose get()
        // allocates a new builder. Its order relative to the other builder providers has no
        // effect, because none of them reads another field.
        this.mainActivityInjector = new Provider<MainActivityModule.MainActivitySubcomponent.Builder>() {
            @Override
            public MainActivityModule.MainActivitySubcomponent.Builder get() {
                return new MainActivityBuilder();
            }
        };
        this.alertDialogInjector = new Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder>() {
            @Override
            public CategoryFragmentModule.CategoryFragmentSubcomponent.Builder get() {
                return new CategoryBuilder();
            }
        };
        this.channelBuilderProvider = new Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.Builder>() {
            @Override
            public ChannelFragmentModule.ChannelFragmentSubcomponent.Builder get() {
                return new ChannelBuilder();
            }
        };
        this.channelContactFragmentInjector = new Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.Builder>() {
            @Override
            public ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.Builder get() {
                return new ChannelContactSubcomponentBuilder();
            }
        };
        this.channelContentFragmentInjector = new Provider<ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.Builder>() {
            @Override
            public ChannelContentFragmentModule.ChannelContentFragmentSubcomponent.Builder get() {
                return new ChannelContentSubcomponentBuilder();
            }
        };
        this.channelProgramListFragmentInjector = new Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.Builder>() {
            @Override
            public ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.Builder get() {
                return new ChannelProgramListSubcomponentBuilder();
            }
        };
        this.channelUpcomingListFragmentInjector = new Provider<ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.Builder>() {
            @Override
            public ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent.Builder get() {
                return new ChannelUpcomingListSubcomponentBuilder();
            }
        };
        this.currencyManagementFragmentInjector = new Provider<CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.Builder>() {
            @Override
            public CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent.Builder get() {
                return new CurrencyManagementSubcomponentBuilder();
            }
        };
        this.accountBuilderProvider = new Provider<AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder>() {
            @Override
            public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder get() {
                return new AlertDialogSubcomponentBuilder();
            }
        };
        this.cheerBottomSheetFragmentInjector = new Provider<CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.Builder>() {
            @Override
            public CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent.Builder get() {
                return new CheerSheetSubcomponentBuilder();
            }
        };
        this.featureChooserBottomSheetFragmentInjector = new Provider<FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.Builder>() {
            @Override
            public FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.Builder get() {
                return new FeatureChooserSubcomponentBuilder();
            }
        };
        this.currencyPurchaseBottomSheetFragmentInjector = new Provider<CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.Builder>() {
            @Override
            public CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.Builder get() {
                return new CurrencyPurchaseSubcomponentBuilder();
            }
        };
        this.commentWithTweetDialogFragmentInjector = new Provider<CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.Builder>() {
            @Override
            public CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.Builder get() {
                return new CommentWithTweetDialogFragmentSubcomponentBuilder();
            }
        };
        this.imageDialogFragmentInjector = new Provider<ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder>() {
            @Override
            public ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder get() {
                return new ImageDialogBuilder();
            }
        };
        this.privacyPolicyDialogFragmentInjector = new Provider<PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.Builder>() {
            @Override
            public PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.Builder get() {
                return new PrivacyPolicyDialogFragmentSubcomponentBuilder();
            }
        };
        this.reviewDialogFragmentInjector = new Provider<ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.Builder>() {
            @Override
            public ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.Builder get() {
                return new ReviewDialogFragmentSubcomponentBuilder();
            }
        };
        this.commentSubcomponentBuilderProvider = new Provider<SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.Builder>() {
            @Override
            public SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.Builder get() {
                return new SingleChoiceDialogFragmentSubcomponentBuilder();
            }
        };
        this.projectAppealFollowDialogFragmentInjector = new Provider<ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.Builder>() {
            @Override
            public ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.Builder get() {
                return new ProjectAppealFollowDialogFragmentSubcomponentBuilder();
            }
        };
        this.featurePlayerSettingDialogFragmentInjector = new Provider<FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.Builder>() {
            @Override
            public FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.Builder get() {
                return new FeaturePlayerSettingBuilder();
            }
        };
        this.homeFragmentInjector = new Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder>() {
            @Override
            public HomeFragmentModule.HomeFragmentSubcomponent.Builder get() {
                return new HomeFragmentSubcomponentBuilder();
            }
        };
        this.eventFragmentInjector = new Provider<EventFragmentModule.EventFragmentSubcomponent.Builder>() {
            @Override
            public EventFragmentModule.EventFragmentSubcomponent.Builder get() {
                return new EventFragmentSubcomponentBuilder();
            }
        };
        this.currencySubcomponentBuilderProvider = new Provider<EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.Builder>() {
            @Override
            public EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.Builder get() {
                return new EventChannelRankingSubcomponentBuilder();
            }
        };
        this.discoverFragmentInjector = new Provider<DiscoverFragmentModule.DiscoverFragmentSubcomponent.Builder>() {
            @Override
            public DiscoverFragmentModule.DiscoverFragmentSubcomponent.Builder get() {
                return new DiscoverSubcomponentBuilder();
            }
        };
        this.followFragmentInjector = new Provider<FollowFragmentModule.FollowFragmentSubcomponent.Builder>() {
            @Override
            public FollowFragmentModule.FollowFragmentSubcomponent.Builder get() {
                return new FollowSubcomponentBuilder();
            }
        };
        this.historyFragmentInjector = new Provider<HistoryFragmentModule.HistoryFragmentSubcomponent.Builder>() {
            @Override
            public HistoryFragmentModule.HistoryFragmentSubcomponent.Builder get() {
                return new HistorySubcomponentBuilder();
            }
        };
        this.messageFragmentBuilder = new Provider<MessageFragmentModule.MessageFragmentSubcomponent.Builder>() {
            @Override
            public MessageFragmentModule.MessageFragmentSubcomponent.Builder get() {
                return new MessageBuilder();
            }
        };
        this.messageDetailFragmentInjector = new Provider<MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.Builder>() {
            @Override
            public MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.Builder get() {
                return new MessageDetailBuilder();
            }
        };
        this.myPageFragmentInjector = new Provider<MyPageFragmentModule.MyPageFragmentSubcomponent.Builder>() {
            @Override
            public MyPageFragmentModule.MyPageFragmentSubcomponent.Builder get() {
                return new MyPageBuilder();
            }
        };
        this.programGuideFragmentInjector = new Provider<ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.Builder>() {
            @Override
            public ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.Builder get() {
                return new ProgramGuideSubcomponentBuilder();
            }
        };
        this.projectFragmentInjector = new Provider<ProjectFragmentModule.ProjectFragmentSubcomponent.Builder>() {
            @Override
            public ProjectFragmentModule.ProjectFragmentSubcomponent.Builder get() {
                return new ProjectSubcomponentBuilder();
            }
        };
        this.projectHistoryFragmentInjector = new Provider<ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.Builder>() {
            @Override
            public ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.Builder get() {
                return new ProjectHistorySubcomponentBuilder();
            }
        };
        this.projectCheerHistoryFragmentInjector = new Provider<ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.Builder>() {
            @Override
            public ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.Builder get() {
                return new ProjectCheerHistorySubcomponentBuilder();
            }
        };
        this.rankingFragmentInjector = new Provider<RankingFragmentModule.RankingFragmentSubcomponent.Builder>() {
            @Override
            public RankingFragmentModule.RankingFragmentSubcomponent.Builder get() {
                return new RankingSubcomponentBuilder();
            }
        };
        this.rankingDetailFragmentInjector = new Provider<RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.Builder>() {
            @Override
            public RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.Builder get() {
                return new RankingDetailSubcomponentBuilder();
            }
        };
        this.searchFragmentInjector = new Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder>() {
            @Override
            public SearchFragmentModule.SearchFragmentSubcomponent.Builder get() {
                return new SearchSubcomponentBuilder();
            }
        };
        this.searchTagFragmentInjector = new Provider<SearchTagFragmentModule.SearchTagFragmentSubcomponent.Builder>() {
            @Override
            public SearchTagFragmentModule.SearchTagFragmentSubcomponent.Builder get() {
                return new SearchTagSubcomponentBuilder();
            }
        };
        this.searchChannelListFragmentInjector = new Provider<SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.Builder>() {
            @Override
            public SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent.Builder get() {
                return new SearchChannelListSubcomponentBuilder();
            }
        };
        this.searchProgramListFragmentInjector = new Provider<SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.Builder>() {
            @Override
            public SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.Builder get() {
                return new SearchProgramListSubcomponentBuilder();
            }
        };
        this.searchUpcomingListFragmentInjector = new Provider<SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.Builder>() {
            @Override
            public SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.Builder get() {
                return new SearchUpcomingListSubcomponentBuilder();
            }
        };
        this.searchProjectListFragmentInjector = new Provider<SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.Builder>() {
            @Override
            public SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.Builder get() {
                return new SearchProjectListSubcomponentBuilder();
            }
        };
        this.subscriptionDialogFragmentInjector = new Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder>() {
            @Override
            public SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder get() {
                return new SubscriptionDialogSubcomponentBuilder();
            }
        };
        this.subscriptionManagementFragmentInjector = new Provider<SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.Builder>() {
            @Override
            public SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.Builder get() {
                return new SubscriptionManagementSubcomponentBuilder();
            }
        };
        // Must come before any provide* method can run, since each of them dereferences this
        // field. Reassigning builder.appComponent later has no effect on this component, because
        // the reference is read once here.
        this.appComponent = builder.appComponent;
        // Must be created before mainPresenterProvider, because the state factory receives it as
        // an argument. Moving this line below would pass null into the factory.
        this.appFactory = new AppFactory(builder.appComponent);
        // DoubleCheck.provider memoizes the first value the factory returns, so later get() calls
        // hand back that same object. This line has to run before the two assignments below. Java
        // passes the field's current value, so reordering would give both factories a null
        // provider.
        this.mainPresenterProvider = DoubleCheck.provider(
                MainModuleProvideMainStateFactory.create(builder.mainModule, appFactory));
        // Must be assigned before mainPresenterProvider2 for the same reason: the factory captures
        // this reference when it is created.
        this.analyticsTracker = new AnalyticsTrackerProvider(builder.appComponent);
        // Takes the memoized dispatcher provider, not a fresh MainDispatcher. The presenter
        // therefore shares its dispatcher with mainOutputsProvider. It is also memoized, so one
        // MainActionsImpl exists per component.
        this.mainPresenterProvider2 =
                DoubleCheck.provider(
                        MainModuleProvideMainPresenterFactory.create(
                                builder.mainModule, mainPresenterProvider, analyticsTracker));
        // Built from the same mainPresenterProvider as the presenter. If either line got its own
        // dispatcher provider, actions and outputs would stop sharing state.
        this.mainOutputsProvider =
                DoubleCheck.provider(
                        MainModuleProvideMainNavigatorFactory.create(builder.mainModule, mainPresenterProvider));
        // Must precede apiServiceProvider, which captures this reference.
        this.apiProvider = new ApiFactory(builder.appComponent);
        // Memoized, so the factory runs at most once and the PlasmaClient is reused for the life
        // of this component.
        this.apiServiceProvider =
                DoubleCheck.provider(MainModuleProvideApiFactory.create(builder.mainModule, apiProvider));
        // From here to the end, each wrapper depends only on builder.appComponent and on no other
        // field. Their order among themselves does not matter, but all of them rely on
        // builder.appComponent being set when initialize runs.
        this.binderContext = new BinderContextProvider(builder.appComponent);
        this.trackRepositoryProvider = new TrackRepositoryProvider(builder.appComponent);
        this.growthBeatRepositoryProvider = new GrowthBeatRepositoryProvider(builder.appComponent);
        this.appLifecycleHookProvider = new AppLifecycleHookProvider(builder.appComponent);
        this.googleAnalyticsProvider = new GoogleAnalyticsProvider(builder.appComponent);
        this.analyticsModule = new AnalyticsModuleProvider(builder.appComponent);
        this.okHttpClientProvider = new OkHttpClientProvider(builder.appComponent);
        this.eventBusProvider = new EventBusProvider(builder.appComponent);
        this.jsonConverterProvider = new JsonConverterProvider(builder.appComponent);
        this.commentSocketProvider = new CommentSocketProvider(builder.appComponent);
        this.analyticsModule2 = new AnalyticsModule2Provider(builder.appComponent);
        this.accessTokenHolderProvider = new AccessTokenHolderProvider(builder.appComponent);
        this.cacheModule = new CacheModuleProvider(builder.appComponent);
        this.adRequestRepositoryProvider = new AdRequestRepositoryProvider(builder.appComponent);
        this.categoryRepositoryProvider = new CategoryRepositoryProvider(builder.appComponent);
        this.activityProvider = new ActivityProvider(builder.appComponent);
        this.fetchModule = new FetchModuleProvider(builder.appComponent);
        this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.appComponent);
        this.cacheModule2 = new CacheModule2Provider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        this.cheerRepositoryProvider = new CheerRepositoryProvider(builder.appComponent);
        this.commentsRepositoryProvider = new CommentsRepositoryProvider(builder.appComponent);
        this.followingRepositoryProvider = new FollowingRepositoryProvider(builder.appComponent);
        this.eventRepositoryProvider = new EventRepositoryProvider(builder.appComponent);
        this.googleCastService = new GoogleCastServiceProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.footPrintRepositoryProvider = new FootPrintRepositoryProvider(builder.appComponent);
        this.messageRepositoryProvider = new MessageRepositoryProvider(builder.appComponent);
        this.notificationRepositoryProvider = new NotificationRepositoryProvider(builder.appComponent);
        this.onetimePasswordRepositoryProvider = new OnetimePasswordRepositoryProvider(builder.appComponent);
        this.notifier = new NotifierProvider(builder.appComponent);
        this.pickupRepositoryProvider = new PickupRepositoryProvider(builder.appComponent);
        this.contextModule = new ContextModuleProvider(builder.appComponent);
    }

    /**
     * Delegates all member injection for a MainComponentHolder to injectMainActivity.
     */
    @Override
    public void inject(MainComponentHolder fragment) {
        injectMainActivity(fragment);
    }

    @Override
    public TrackRepository provideTrackRepository() {
        // Every provide* method in this class follows this shape. It asks appComponent for the
        // object and returns it unchanged. If the app component returns null, checkNotNull throws
        // a NullPointerException carrying this message instead of handing null to a caller that
        // expects a non-null value.
        return Preconditions.checkNotNull(appComponent.provideTrackRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public GrowthBeatRepository provideGrowthBeatRepository() {
        return Preconditions.checkNotNull(appComponent.provideGrowthBeatRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AppLifecycleHook provideAppLifecycleCallbacks() {
        return Preconditions.checkNotNull(appComponent.provideAppLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Application.ActivityLifecycleCallbacks provideActivityLifecycleCallbacks() {
        // Returns the activity callbacks exactly as the app component gives them, under the same
        // non-null check.
        return Preconditions.checkNotNull(appComponent.provideActivityLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public GoogleAnalytics provideGoogleAnalytics() {
        return Preconditions.checkNotNull(appComponent.provideGoogleAnalytics(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNull(appComponent.provideOkHttpClient(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Application provideApplication() {
        // Same non-null pass-through. Callers holding the Application get the object owned by the
        // app component, not a copy made here.
        return Preconditions.checkNotNull(appComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public com.squareup.b.c_2 provideEventBus() {
        // Same non-null pass-through as the other provide* methods. The returned type is used as
        // declared.
        return Preconditions.checkNotNull(appComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public JsonConverter2 provideJsonConverter() {
        return Preconditions.checkNotNull(appComponent.provideJsonConverter(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AppComponent provideAppComponent() {
        // The field is typed AppComponent4, but this method returns an AppComponent. It is
        // whatever appComponent.provideAppComponent() yields, checked for null like the others.
        return Preconditions.checkNotNull(appComponent.provideAppComponent(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public GrpcChannelFactory provideGrpcChannelFactory() {
        return Preconditions.checkNotNull(appComponent.provideGrpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public CommentSocket provideCommentSocket() {
        // The socket comes from the app component on every call, so any sharing between screens
        // follows that component's scoping, not this one's.
        return Preconditions.checkNotNull(appComponent.provideCommentSocket(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AccessTokenHolder provideTokenHolder() {
        // The token holder is fetched fresh from the app component each time, and the same null
        // check applies.
        return Preconditions.checkNotNull(appComponent.provideTokenHolder(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Gson provideGson() {
        // Gson passes through unchanged, and a null result throws rather than returning.
        return Preconditions.checkNotNull(appComponent.provideGson(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public AdRequestRepository provideAdRequestRepository() {
        // From here to the end, each repository is a direct non-null pass-through to the matching
        // appComponent method. No repository is memoized or wrapped in this class.
        return Preconditions.checkNotNull(appComponent.provideAdRequestRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public CategoryRepository provideCategoryRepository() {
        return Preconditions.checkNotNull(appComponent.provideCategoryRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ChannelRepository provideChannelRepository() {
        return Preconditions.checkNotNull(appComponent.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public CheerRepository provideCheerRepository() {
        return Preconditions.checkNotNull(appComponent.provideCheerRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public CommentsRepository provideCommentsRepository() {
        return Preconditions.checkNotNull(appComponent.provideCommentsRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public FollowingRepository provideFollowingRepository() {
        return Preconditions.checkNotNull(appComponent.provideFollowingRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public EventRepository provideEventRepository() {
        return Preconditions.checkNotNull(appComponent.provideEventRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public FootPrintRepository provideFootPrintRepository() {
        return Preconditions.checkNotNull(appComponent.provideFootPrintRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public MessageRepository provideMessageRepository() {
        return Preconditions.checkNotNull(appComponent.provideMessageRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public NotificationRepository provideNotificationRepository() {
        return Preconditions.checkNotNull(appComponent.provideNotificationRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public OnetimePasswordRepository provideOnetimePasswordRepository() {
        return Preconditions.checkNotNull(appComponent.provideOnetimePasswordRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public PickupRepository providePickupRepository() {
        return Preconditions.checkNotNull(appComponent.providePickupRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ProgramRepository provideProgramRepository() {
        return Preconditions.checkNotNull(appComponent.provideProgramRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public ProjectRepository provideProjectRepository() {
        return Preconditions.checkNotNull(appComponent.provideProjectRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public PurchaseRepository providePurchaseRepository() {
        return Preconditions.checkNotNull(appComponent.providePurchaseRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public QuestionnaireRepository provideQuestionnaireRepository() {
        return Preconditions.checkNotNull(appComponent.provideQuestionnaireRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public SearchRepository provideSearchRepository() {
        return Preconditions.checkNotNull(appComponent.provideSearchRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public TagRepository provideTagRepository() {
        return Preconditions.checkNotNull(appComponent.provideTagRepository(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public TopicCommentRepository provideTopicCommentRepository() {
        return Preconditions.checkNotNull(appComponent.provideTopicCommentRepository(), "Cannot return null from a non-@Nullable component method");
    }
}
