package jp.co.cyberagent.valencia.di;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.android.DispatchingAndroidInjector;

import javax.net.ssl.SSLSocketFactory;

import jp.co.cyberagent.valencia.ActivityLifecycleCallbacksFactory;
import jp.co.cyberagent.valencia.AppLifecycleHook;
import jp.co.cyberagent.valencia.AppLifecycleHookFactory;
import jp.co.cyberagent.valencia.ValenciaApp;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.ApiRetrofitFactory;
import jp.co.cyberagent.valencia.data.ApiServiceFactory;
import jp.co.cyberagent.valencia.data.ApiServiceSslFactory;
import jp.co.cyberagent.valencia.data.ConfigFactory;
import jp.co.cyberagent.valencia.data.DefaultOkHttpClientFactory;
import jp.co.cyberagent.valencia.data.GoogleAnalyticsFactory;
import jp.co.cyberagent.valencia.data.GsonAdapterFactory;
import jp.co.cyberagent.valencia.data.GsonFactory;
import jp.co.cyberagent.valencia.data.JsonConverter2;
import jp.co.cyberagent.valencia.data.MockRetrofitFactory;
import jp.co.cyberagent.valencia.data.NetworkModule;
import jp.co.cyberagent.valencia.data.OkHttpClientFactory;
import jp.co.cyberagent.valencia.data.SecondaryRetrofitFactory;
import jp.co.cyberagent.valencia.data.SslSocketFactoryProvider;
import jp.co.cyberagent.valencia.data.StagingRetrofitFactory;
import jp.co.cyberagent.valencia.data.TertiaryRetrofitFactory;
import jp.co.cyberagent.valencia.data.ThirdPartyRetrofitFactory;
import jp.co.cyberagent.valencia.data.TrackerFactory;
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService;
import jp.co.cyberagent.valencia.data.api.AdService;
import jp.co.cyberagent.valencia.data.api.AmebaSearchService;
import jp.co.cyberagent.valencia.data.api.AttentionProgramService;
import jp.co.cyberagent.valencia.data.api.CategoryService;
import jp.co.cyberagent.valencia.data.api.ChannelService;
import jp.co.cyberagent.valencia.data.api.CheerService;
import jp.co.cyberagent.valencia.data.api.CommentsService;
import jp.co.cyberagent.valencia.data.api.EventService;
import jp.co.cyberagent.valencia.data.api.FeedService;
import jp.co.cyberagent.valencia.data.api.FollowingsService;
import jp.co.cyberagent.valencia.data.api.FootPrintService;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.MessageService;
import jp.co.cyberagent.valencia.data.api.MetaService;
import jp.co.cyberagent.valencia.data.api.NotificationTokenService;
import jp.co.cyberagent.valencia.data.api.OAuthService;
import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService;
import jp.co.cyberagent.valencia.data.api.PickupService;
import jp.co.cyberagent.valencia.data.api.ProgramService;
import jp.co.cyberagent.valencia.data.api.ProjectService;
import jp.co.cyberagent.valencia.data.api.PurchaseService;
import jp.co.cyberagent.valencia.data.api.RoomsService;
import jp.co.cyberagent.valencia.data.api.SearchService;
import jp.co.cyberagent.valencia.data.api.SocialUsersService;
import jp.co.cyberagent.valencia.data.api.SystemService;
import jp.co.cyberagent.valencia.data.api.TagService;
import jp.co.cyberagent.valencia.data.api.UsersService;
import jp.co.cyberagent.valencia.data.db.BriteDatabaseFactory;
import jp.co.cyberagent.valencia.di.DatabaseHelperFactory;
import jp.co.cyberagent.valencia.data.db.DatabaseModule;
import jp.co.cyberagent.valencia.data.db.TrackDatabaseFactory;
import jp.co.cyberagent.valencia.data.comment.CommentSocket;
import jp.co.cyberagent.valencia.data.comment.DataServiceFactory;
import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.data.mapper.AdDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository;
import jp.co.cyberagent.valencia.data.mapper.AppRepository;
import jp.co.cyberagent.valencia.data.mapper.CategoryDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;
import jp.co.cyberagent.valencia.data.mapper.ChannelDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.CheerDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.CheerRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.EventDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingsDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.FootPrintDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.data.mapper.HttpClientFactory;
import jp.co.cyberagent.valencia.data.mapper.MessageDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationTokenDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.data.mapper.PickupDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.ProgramFeedDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramSummaryDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.ProjectDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository;
import jp.co.cyberagent.valencia.data.mapper.RoomRepository;
import jp.co.cyberagent.valencia.data.mapper.RoomsDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.SearchDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.data.mapper.SystemDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.TagDataSourceFactory;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository;
import jp.co.cyberagent.valencia.data.mapper.TwitterRepository;
import jp.co.cyberagent.valencia.data.mapper.UserDataSourceFactory;
import jp.co.cyberagent.valencia.data.repository.ApiRepositoryFactory;
import jp.co.cyberagent.valencia.data.repository.CurrencyRepository;
import jp.co.cyberagent.valencia.data.track.TrackDao;
import jp.co.cyberagent.valencia.data.track.TrackManagerFactory;
import jp.co.cyberagent.valencia.data.track.TrackRepository;
import jp.co.cyberagent.valencia.data.track.TrackService;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.cheer.ViewModelFactory;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.currency.NavigatorFactory;
import jp.co.cyberagent.valencia.ui.app.currency.RouterFactory;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.follow.PlaybackStoreFactory;
import jp.co.cyberagent.valencia.ui.app.footprint.DownloadStoreFactory;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintHolder;
import jp.co.cyberagent.valencia.ui.app.sns.SearchStoreFactory;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActionsFactory;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.LibraryServiceFactory;
import jp.co.cyberagent.valencia.ui.app.store.LibraryStoreFactory;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.AppServiceFactory;
import jp.co.cyberagent.valencia.ui.app.account.AppSessionFactory;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepositoryFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component for the app. Every binding is wired once in the constructor, and each accessor
 * reads from a field that `initialize` has already set. Only `Builder.build` can create it,
 * because the constructor is private.
 */
public final class AppComponent2 implements AppComponent {
  private javax.a.a_2<Application> applicationProvider;

  private javax.a.a_2<com.squareup.b.c_2> squareupBusProvider;

  private javax.a.a_2<SQLiteOpenHelper> sqliteOpenHelper;

  private javax.a.a_2<com.squareup.b.a_2> squareupBusDepsProvider;

  private javax.a.a_2<TrackDao> trackHolderProvider;

  /**
   * Base client. `okHttpClientWithInterceptors` is built from this client plus `appConfig`. The
   * `retrofit`, `tertiaryRetrofit`, `thirdPartyRetrofit` and `secondaryRetrofit` fields, and
   * `twitterRepository`, are built from this client directly.
   */
  private javax.a.a_2<OkHttpClient> okHttpClient;

  private javax.a.a_2<AccessTokenHolder> appConfig;

  /**
   * Only `retrofitWithInterceptors` and `apiRetrofit` are built on this client. Any service on
   * those two goes through the client that received `appConfig`.
   */
  private javax.a.a_2<OkHttpClient> okHttpClientWithInterceptors;

  private javax.a.a_2<Retrofit> retrofitWithInterceptors;

  private javax.a.a_2<TrackService> trackService;

  private javax.a.a_2<Gson> gson;

  private javax.a.a_2<JsonConverter2> sharedPreferences;

  private javax.a.a_2<TrackRepository> trackRepository;

  private javax.a.a_2<GrowthBeatRepository> loggingTools;

  private javax.a.a_2<AppLifecycleHook> appInitializer;

  private javax.a.a_2<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks;

  private javax.a.a_2<GoogleAnalytics> googleAnalytics;

  /**
   * Raw instance kept next to `applicationProvider`. `application()` returns this field directly
   * and never reads the provider.
   */
  private Application application;

  private javax.a.a_2<jp.co.cyberagent.valencia.ui.app.AppCoordinator> appViewModelFactory;

  private javax.a.a_2<SSLSocketFactory> sslSocketFactory;

  /**
   * Two bindings share `sslSocketFactory`. `apiCache` is the one exposed through `apiCache()`.
   * `apiCacheWithHeaders` also takes `appConfig` and only feeds `currencyRepository`.
   */
  private javax.a.a_2<GrpcChannelFactory> apiCache;

  private javax.a.a_2<GrpcChannelFactory> apiCacheWithHeaders;

  private javax.a.a_2<Retrofit> apiRetrofit;

  private javax.a.a_2<RoomsService> roomsService;

  private javax.a.a_2<RoomRepository> roomsRepositoryFactory;

  private javax.a.a_2<CommentSocket> commentSocket;

  private javax.a.a_2<Retrofit> retrofit;

  private javax.a.a_2<AdService> adService;

  private javax.a.a_2<AdRequestRepository> adRequestRepository;

  private javax.a.a_2<CategoryService> categoryService;

  private javax.a.a_2<CategoryRepository> categoryRepository;

  private javax.a.a_2<ChannelService> channelService;

  private javax.a.a_2<ChannelRepository> channelRepository;

  private javax.a.a_2<CheerService> cheerService;

  private javax.a.a_2<CheerRepository> cheerRepository;

  private javax.a.a_2<CommentsService> commentsService;

  private javax.a.a_2<CommentsRepository> commentsRepository;

  private javax.a.a_2<FollowingsService> followingsService;

  private javax.a.a_2<FollowingRepository> followingRepository;

  private javax.a.a_2<EventService> eventService;

  private javax.a.a_2<EventRepository> eventRepository;

  private javax.a.a_2<FootPrintService> footPrintService;

  private javax.a.a_2<FootPrintRepository> footPrintRepository;

  private javax.a.a_2<MessageService> messageService;

  private javax.a.a_2<MessageRepository> messageRepository;

  private javax.a.a_2<NotificationTokenService> notificationTokenService;

  private javax.a.a_2<NotificationRepository> notificationRepository;

  private javax.a.a_2<OnetimePasswordsService> onetimePasswordsService;

  private javax.a.a_2<OnetimePasswordRepository> onetimePasswordRepository;

  private javax.a.a_2<PickupService> pickupService;

  private javax.a.a_2<PickupRepository> pickupRepository;

  private javax.a.a_2<ProgramService> programService;

  private javax.a.a_2<FeedService> feedService;

  private javax.a.a_2<AttentionProgramService> attentionProgramService;

  private javax.a.a_2<ProgramRepository> programRepository;

  private javax.a.a_2<ProjectService> projectService;

  private javax.a.a_2<ProjectRepository> projectRepository;

  private javax.a.a_2<PurchaseService> purchaseService;

  private javax.a.a_2<PurchaseRepository> purchaseRepository;

  private javax.a.a_2<QuestionnaireRepository> questionnaireRepository;

  private javax.a.a_2<SearchService> searchService;

  private javax.a.a_2<Retrofit> tertiaryRetrofit;

  private javax.a.a_2<AmebaSearchService> amebaSearchService;

  private javax.a.a_2<SearchRepository> searchRepository;

  private javax.a.a_2<TwitterRepository> twitterRepository;

  private javax.a.a_2<SystemService> systemService;

  private javax.a.a_2<Retrofit> thirdPartyRetrofit;

  private javax.a.a_2<MetaService> metaService;

  private javax.a.a_2<Retrofit> secondaryRetrofit;

  private javax.a.a_2<AbemaAkamizedService> abemaAkamizedService;

  private javax.a.a_2<AppRepository> appRepository;

  private javax.a.a_2<TagService> tagService;

  private javax.a.a_2<TagRepository> tagRepository;

  private javax.a.a_2<TopicCommentRepository> topicCommentRepository;

  private javax.a.a_2<UsersService> usersService;

  private javax.a.a_2<OAuthService> oauthService;

  private javax.a.a_2<SocialUsersService> socialUsersService;

  private javax.a.a_2<AccountRepository> accountRepository;

  private javax.a.a_2<CurrencyRepository> currencyRepository;

  private javax.a.a_2<CheerErrorMapper> cheerErrorMapper;

  private javax.a.a_2<CurrencyPresenter> currencyPresenter;

  private javax.a.a_2<CurrencyViewModel> currencyViewModel;

  private javax.a.a_2<FollowingStore> followingStore;

  private javax.a.a_2<FootPrintHolder> footPrintHolder;

  private javax.a.a_2<SnsFollowActions> snsFollowActions;

  private javax.a.a_2<SnsStatusSource> snsStatusSource;

  private javax.a.a_2<SettingsManager> settingsManager;

  private javax.a.a_2<VideoQualityController> videoQualityController;

  private javax.a.a_2<UserSessionPresenter> userSessionPresenter;

  private javax.a.a_2<AccountStreams> accountStreams;

  @Override
  public com.squareup.b.c_2 squareupBus() {
    return squareupBusProvider.b();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClient.b();
  }

  @Override
  public AccessTokenHolder appConfig() {
    return appConfig.b();
  }

  @Override
  public Gson gson() {
    return gson.b();
  }

  @Override
  public JsonConverter2 sharedPreferences() {
    return sharedPreferences.b();
  }

  @Override
  public TrackRepository trackRepository() {
    return trackRepository.b();
  }

  @Override
  public GrowthBeatRepository loggingTools() {
    return loggingTools.b();
  }

  @Override
  public AppLifecycleHook appInitializer() {
    return appInitializer.b();
  }

  @Override
  public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks() {
    return activityLifecycleCallbacks.b();
  }

  @Override
  public GoogleAnalytics googleAnalytics() {
    return googleAnalytics.b();
  }

  /**
   * Returns the object handed to the builder. `build()` rejects a missing application, so this is
   * never null on a built component.
   */
  @Override
  public Application application() {
    return application;
  }

  @Override
  public jp.co.cyberagent.valencia.ui.app.AppCoordinator appViewModelFactory() {
    return appViewModelFactory.b();
  }

  @Override
  public GrpcChannelFactory apiCache() {
    return apiCache.b();
  }

  @Override
  public CommentSocket commentSocket() {
    return commentSocket.b();
  }

  @Override
  public AdRequestRepository adRequestRepository() {
    return adRequestRepository.b();
  }

  @Override
  public CategoryRepository categoryRepository() {
    return categoryRepository.b();
  }

  @Override
  public ChannelRepository channelRepository() {
    return channelRepository.b();
  }

  @Override
  public CheerRepository cheerRepository() {
    return cheerRepository.b();
  }

  @Override
  public CommentsRepository commentsRepository() {
    return commentsRepository.b();
  }

  @Override
  public FollowingRepository followingRepository() {
    return followingRepository.b();
  }

  @Override
  public EventRepository eventRepository() {
    return eventRepository.b();
  }

  @Override
  public FootPrintRepository footPrintRepository() {
    return footPrintRepository.b();
  }

  @Override
  public MessageRepository messageRepository() {
    return messageRepository.b();
  }

  @Override
  public NotificationRepository notificationRepository() {
    return notificationRepository.b();
  }

  @Override
  public OnetimePasswordRepository onetimePasswordRepository() {
    return onetimePasswordRepository.b();
  }

  @Override
  public PickupRepository pickupRepository() {
    return pickupRepository.b();
  }

  @Override
  public ProgramRepository programRepository() {
    return programRepository.b();
  }

  @Override
  public ProjectRepository projectRepository() {
    return projectRepository.b();
  }

  @Override
  public PurchaseRepository purchaseRepository() {
    return purchaseRepository.b();
  }

  @Override
  public QuestionnaireRepository questionnaireRepository() {
    return questionnaireRepository.b();
  }

  @Override
  public SearchRepository searchRepository() {
    return searchRepository.b();
  }

  @Override
  public TagRepository tagRepository() {
    return tagRepository.b();
  }

  @Override
  public TopicCommentRepository topicCommentRepository() {
    return topicCommentRepository.b();
  }

  @Override
  public AccountRepository accountRepository() {
    return accountRepository.b();
  }

  @Override
  public CheerErrorMapper cheerErrorMapper() {
    return cheerErrorMapper.b();
  }

  @Override
  public CurrencyPresenter currencyPresenter() {
    return currencyPresenter.b();
  }

  @Override
  public CurrencyViewModel currencyViewModel() {
    return currencyViewModel.b();
  }

  @Override
  public FollowingStore followingStore() {
    return followingStore.b();
  }

  @Override
  public SnsFollowActions snsFollowActions() {
    return snsFollowActions.b();
  }

  @Override
  public SnsStatusSource snsStatusSource() {
    return snsStatusSource.b();
  }

  @Override
  public SettingsManager settingsManager() {
    return settingsManager.b();
  }

  @Override
  public VideoQualityController videoQualityController() {
    return videoQualityController.b();
  }

  @Override
  public UserSessionPresenter userSessionPresenter() {
    return userSessionPresenter.b();
  }

  @Override
  public AccountStreams accountStreams() {
    return accountStreams.b();
  }

  /**
   * All wiring happens here. A component therefore never exists with a partly set field, as long
   * as `initialize` assigns each field before it passes it on.
   */
  private AppComponent2(Builder builder) {
    this.initialize(builder);
  }

  /**
   * The static type is the interface, and `Builder` is private. Outside code can only reach
   * `bindApplication` and `build`, not `setApplication`.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The map given here is always empty, so no Activity type has an injector factory registered.
   * The same holds for the five injector methods below.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
    return dagger.android.e_2.a(ImmutableMap.of());
  }

  // Wires every binding from the builder's modules, dependencies first.
  private void initialize(final Builder builder) {
    // Order matters throughout this method. Each factory call reads the current value of the
    // fields passed to it. If a step is moved above the assignment of one of its inputs, that
    // factory receives null.
    this.applicationProvider =
        dagger.a.c_2.a(builder.application);
    // Assigned before `squareupBusDepsProvider`, which takes both this field and
    // `sqliteOpenHelper`.
    this.squareupBusProvider =
        dagger.a.a_2.a(
            TrackerFactory.create(builder.networkModule));
    // Needs `applicationProvider`, so it must stay below the first assignment.
    this.sqliteOpenHelper =
        dagger.a.a_2.a(
            DatabaseHelperFactory.create(
                builder.databaseModule, applicationProvider));
    this.squareupBusDepsProvider =
        dagger.a.a_2.a(
            BriteDatabaseFactory.create(
                builder.databaseModule, squareupBusProvider, sqliteOpenHelper));
    // End of the database chain: `applicationProvider` → `sqliteOpenHelper` →
    // `squareupBusDepsProvider` → `trackHolderProvider`. `trackRepository` depends on all of them.
    this.trackHolderProvider =
        dagger.a.a_2.a(
            TrackDatabaseFactory.create(
                builder.databaseModule, squareupBusDepsProvider));
    this.okHttpClient =
        dagger.a.a_2.a(
            DefaultOkHttpClientFactory.create(
                builder.networkModule));
    this.appConfig =
        dagger.a.a_2.a(ConfigFactory.create(applicationProvider));
    // Needs both `okHttpClient` and `appConfig`, so those two are assigned first.
    this.okHttpClientWithInterceptors =
        dagger.a.a_2.a(
            OkHttpClientFactory.create(
                builder.networkModule, okHttpClient, appConfig));
    // This Retrofit and `apiRetrofit` below are built from the same client through different
    // factories. `trackService` is the only service built on this one.
    this.retrofitWithInterceptors =
        dagger.a.a_2.a(
            MockRetrofitFactory.create(
                builder.networkModule, okHttpClientWithInterceptors));
    this.trackService =
        dagger.a.a_2.a(
            TrackServiceFactory.create(
                builder.serviceModule, retrofitWithInterceptors));
    // Must come before `sharedPreferences`, which receives `gson`.
    this.gson = dagger.a.a_2.a(
        GsonFactory.create(builder.networkModule));
    this.sharedPreferences =
        dagger.a.a_2.a(
            GsonAdapterFactory.create(builder.networkModule, gson));
    // This is the first binding that joins the database chain and the network chain. It needs
    // `applicationProvider`, `trackHolderProvider`, `trackService` and `sharedPreferences` already
    // set.
    this.trackRepository =
        dagger.a.a_2.a(
            TrackManagerFactory.create(
                applicationProvider,
                trackHolderProvider,
                trackService,
                sharedPreferences));
    this.loggingTools =
        dagger.a.a_2.a(
            GrowthBeatRepositoryFactory.create());
    this.appInitializer =
        dagger.a.a_2.a(
            AppLifecycleHookFactory.create());
    this.activityLifecycleCallbacks =
        dagger.a.a_2.a(
            ActivityLifecycleCallbacksFactory.create());
    this.googleAnalytics =
        dagger.a.a_2.a(
            GoogleAnalyticsFactory.create(
                builder.networkModule,
                applicationProvider));
    // The raw field is assigned here, in the middle of the method. Nothing between here and the
    // end of `initialize` reads it, and no accessor can run before the constructor returns.
    this.application = builder.application;
    // Built only from `uiModule`. Every UI-level binding from `cheerErrorMapper` on takes this
    // field, so it must stay above all of them.
    this.appViewModelFactory =
        dagger.a.a_2.a(
            AppCoordinatorFactory.create(builder.uiModule));
    // Shared input of `apiCache` and `apiCacheWithHeaders`. It must be assigned before either of
    // them.
    this.sslSocketFactory =
        dagger.a.a_2.a(
            SslSocketFactoryProvider.create(builder.networkModule));
    this.apiCache =
        dagger.a.a_2.a(
            ApiServiceSslFactory.create(
                builder.networkModule,
                sslSocketFactory));
    this.apiCacheWithHeaders =
        dagger.a.a_2.a(
            ApiServiceFactory.create(
                builder.networkModule,
                sslSocketFactory,
                appConfig));
    // Most services below are built on this Retrofit. Swapping it changes every binding that takes
    // `apiRetrofit`.
    this.apiRetrofit =
        dagger.a.a_2.a(
            StagingRetrofitFactory.create(
                builder.networkModule, okHttpClientWithInterceptors));
    this.roomsService =
        dagger.a.a_2.a(
            RoomsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.roomsRepositoryFactory =
        dagger.a.a_2.a(
            RoomsDataSourceFactory.create(roomsService));
    // Depends on `roomsRepositoryFactory`, which in turn depends on `roomsService` and
    // `apiRetrofit`. All three must be set before this step.
    this.commentSocket =
        dagger.a.a_2.a(
            DataServiceFactory.create(
                applicationProvider, appConfig, roomsRepositoryFactory));
    // Built on the base `okHttpClient`, not on `okHttpClientWithInterceptors`. `adService` is the
    // only service that uses it.
    this.retrofit =
        dagger.a.a_2.a(
            ApiRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.adService =
        dagger.a.a_2.a(
            AdServiceFactory.create(builder.serviceModule, retrofit));
    this.adRequestRepository =
        dagger.a.a_2.a(
            AdDataSourceFactory.create(adService));
    this.categoryService =
        dagger.a.a_2.a(
            CategoryServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.categoryRepository =
        dagger.a.a_2.a(
            CategoryDataSourceFactory.create(applicationProvider, categoryService));
    this.channelService =
        dagger.a.a_2.a(
            ChannelServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.channelRepository =
        dagger.a.a_2.a(
            ChannelDataSourceFactory.create(channelService));
    this.cheerService =
        dagger.a.a_2.a(
            CheerServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.cheerRepository =
        dagger.a.a_2.a(
            CheerDataSourceFactory.create(cheerService));
    this.commentsService =
        dagger.a.a_2.a(
            CommentsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.commentsRepository =
        dagger.a.a_2.a(
            CommentDataSourceFactory.create(commentsService));
    this.followingsService =
        dagger.a.a_2.a(
            FollowingsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.followingRepository =
        dagger.a.a_2.a(
            FollowingsDataSourceFactory.create(
                applicationProvider, followingsService, appConfig));
    this.eventService =
        dagger.a.a_2.a(
            EventServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.eventRepository =
        dagger.a.a_2.a(
            EventDataSourceFactory.create(eventService));
    this.footPrintService =
        dagger.a.a_2.a(
            FootPrintServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.footPrintRepository =
        dagger.a.a_2.a(
            FootPrintDataSourceFactory.create(footPrintService));
    this.messageService =
        dagger.a.a_2.a(
            MessageServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.messageRepository =
        dagger.a.a_2.a(
            MessageDataSourceFactory.create(messageService));
    this.notificationTokenService =
        dagger.a.a_2.a(
            NotificationTokenServiceFactory.create(
                builder.serviceModule, apiRetrofit));
    this.notificationRepository =
        dagger.a.a_2.a(
            NotificationTokenDataSourceFactory.create(
                applicationProvider, notificationTokenService, sharedPreferences));
    this.onetimePasswordsService =
        dagger.a.a_2.a(
            OnetimePasswordsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.onetimePasswordRepository =
        dagger.a.a_2.a(
            OnetimePasswordDataSourceFactory.create(onetimePasswordsService));
    this.pickupService =
        dagger.a.a_2.a(
            PickupServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.pickupRepository =
        dagger.a.a_2.a(
            PickupDataSourceFactory.create(pickupService));
    this.programService =
        dagger.a.a_2.a(
            ProgramServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.feedService =
        dagger.a.a_2.a(
            FeedServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.attentionProgramService =
        dagger.a.a_2.a(
            AttentionProgramServiceFactory.create(builder.serviceModule, apiRetrofit));
    // This single repository combines three services. `programService` is also reused later by
    // `questionnaireRepository` and `topicCommentRepository`, so it must stay above both.
    this.programRepository =
        dagger.a.a_2.a(
            ProgramFeedDataSourceFactory.create(
                programService, feedService, attentionProgramService));
    this.projectService =
        dagger.a.a_2.a(
            ProjectServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.projectRepository =
        dagger.a.a_2.a(
            ProjectDataSourceFactory.create(projectService));
    this.purchaseService =
        dagger.a.a_2.a(
            PurchaseServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.purchaseRepository =
        dagger.a.a_2.a(
            PurchaseDataSourceFactory.create(purchaseService));
    // Built by `ProgramDataSourceFactory` from `programService`, despite the field and type name.
    this.questionnaireRepository =
        dagger.a.a_2.a(
            ProgramDataSourceFactory.create(programService));
    this.searchService =
        dagger.a.a_2.a(
            SearchServiceFactory.create(builder.serviceModule, apiRetrofit));
    // Each of the three extra Retrofits is built on the base client and feeds exactly one service.
    // The pairs are tertiary → `amebaSearchService`, thirdParty → `metaService` and secondary →
    // `abemaAkamizedService`.
    this.tertiaryRetrofit =
        dagger.a.a_2.a(
            TertiaryRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.amebaSearchService =
        dagger.a.a_2.a(
            AmebaSearchServiceFactory.create(builder.serviceModule, tertiaryRetrofit));
    this.searchRepository =
        dagger.a.a_2.a(
            SearchDataSourceFactory.create(
                applicationProvider, searchService, amebaSearchService));
    this.twitterRepository =
        dagger.a.a_2.a(
            HttpClientFactory.create(okHttpClient));
    this.systemService =
        dagger.a.a_2.a(
            SystemServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.thirdPartyRetrofit =
        dagger.a.a_2.a(
            ThirdPartyRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.metaService =
        dagger.a.a_2.a(
            MetaServiceFactory.create(builder.serviceModule, thirdPartyRetrofit));
    this.secondaryRetrofit =
        dagger.a.a_2.a(
            SecondaryRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.abemaAkamizedService =
        dagger.a.a_2.a(
            AbemaAkamizedServiceFactory.create(builder.serviceModule, secondaryRetrofit));
    // Needs `systemService`, `metaService` and `abemaAkamizedService`, so all three Retrofit
    // variants must already be built. `settingsManager` and `videoQualityController` depend on
    // this binding.
    this.appRepository =
        dagger.a.a_2.a(
            SystemDataSourceFactory.create(
                applicationProvider, systemService, metaService, abemaAkamizedService));
    this.tagService =
        dagger.a.a_2.a(
            TagServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.tagRepository =
        dagger.a.a_2.a(
            TagDataSourceFactory.create(tagService));
    this.topicCommentRepository =
        dagger.a.a_2.a(
            ProgramSummaryDataSourceFactory.create(programService));
    this.usersService =
        dagger.a.a_2.a(
            UsersServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.oauthService =
        dagger.a.a_2.a(
            OAuthServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.socialUsersService =
        dagger.a.a_2.a(
            SocialUsersServiceFactory.create(builder.serviceModule, apiRetrofit));
    // The account binding takes `appConfig` as well as three services on `apiRetrofit`.
    // `userSessionPresenter` and `accountStreams` both depend on it.
    this.accountRepository =
        dagger.a.a_2.a(
            UserDataSourceFactory.create(
                applicationProvider,
                usersService,
                oauthService,
                socialUsersService,
                appConfig));
    // This is the only place `apiCacheWithHeaders` is consumed.
    this.currencyRepository =
        dagger.a.a_2.a(
            ApiRepositoryFactory.create(apiCacheWithHeaders));
    this.cheerErrorMapper =
        dagger.a.a_2.a(
            ViewModelFactory.create(applicationProvider, appViewModelFactory));
    this.currencyPresenter =
        dagger.a.a_2.a(
            NavigatorFactory.create(appViewModelFactory, currencyRepository));
    this.currencyViewModel =
        dagger.a.a_2.a(
            RouterFactory.create(applicationProvider, appViewModelFactory));
    this.followingStore =
        dagger.a.a_2.a(
            PlaybackStoreFactory.create(appViewModelFactory, applicationProvider));
    this.footPrintHolder =
        dagger.a.a_2.a(
            DownloadStoreFactory.create(appViewModelFactory));
    this.snsFollowActions =
        dagger.a.a_2.a(
            SnsFollowActionsFactory.create(
                appViewModelFactory, applicationProvider, twitterRepository));
    this.snsStatusSource =
        dagger.a.a_2.a(
            SearchStoreFactory.create(
                appViewModelFactory, applicationProvider, twitterRepository));
    this.settingsManager =
        dagger.a.a_2.a(
            LibraryServiceFactory.create(
                appViewModelFactory, appRepository, applicationProvider));
    this.videoQualityController =
        dagger.a.a_2.a(
            LibraryStoreFactory.create(appViewModelFactory, appRepository, applicationProvider));
    // Aggregates four earlier bindings (comments, logging, notification and account). This step
    // must remain after all of them.
    this.userSessionPresenter =
        dagger.a.a_2.a(
            AppServiceFactory.create(
                appViewModelFactory,
                applicationProvider,
                commentsRepository,
                loggingTools,
                notificationRepository,
                accountRepository));
    this.accountStreams =
        dagger.a.a_2.a(
            AppSessionFactory.create(
                appViewModelFactory,
                applicationProvider,
                accountRepository));
  }

  /**
   * The return value may be dropped, and `inject` does exactly that. The instance is changed in
   * place, so the caller's reference already carries the injected members.
   */
  @CanIgnoreReturnValue
  private ValenciaApp injectMembers(ValenciaApp instance) {
    // Each Android injector method is called anew here, so every call passes an injector built
    // over an empty map.
    dagger.android.d_2.a(instance, activityInjector());
    dagger.android.d_2.b(
        instance, broadcastReceiverInjector());
    dagger.android.d_2.c(instance, fragmentInjector());
    dagger.android.d_2.d(instance, serviceInjector());
    dagger.android.d_2.e(
        instance, contentProviderInjector());
    // This single-argument call is separate from the two-argument `b` call above. Both happen on
    // every injection.
    dagger.android.d_2.b(instance);
    dagger.android.a.c_2.a(
        instance, supportFragmentInjector());
    // Each `inject` call resolves by the static type of its argument, so every line targets a
    // different overload. Only the base `okHttpClient` is passed, never
    // `okHttpClientWithInterceptors`. A new argument whose type matches an existing overload would
    // go to that same overload.
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, appInitializer.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, activityLifecycleCallbacks.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, googleAnalytics.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, loggingTools.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, okHttpClient.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, settingsManager.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, videoQualityController.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, appConfig.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, trackRepository.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, userSessionPresenter.b());
    jp.co.cyberagent.valencia.AppMembersInjector.inject(instance, accountStreams.b());
    return instance;
  }

  /**
   * Entry point for the application object. It runs the member injection and ignores the returned
   * instance.
   */
  @Override
  public void inject(ValenciaApp app) {
    injectMembers(app);
  }

  /**
   * Collects the four modules and the application for `build`. Modules left unset are created with
   * their no-argument constructors.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkModule networkModule;

    private DatabaseModule databaseModule;

    private ServiceModule serviceModule;

    private UiModule uiModule;

    private Application application;

    /**
     * Module defaults are written back into the builder's fields. A second `build()` on the same
     * builder therefore reuses the same module instances, and both components share them.
     */
    @Override
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (uiModule == null) {
        this.uiModule = new UiModule();
      }
      // The application has no default and must be set before `build()`. Otherwise this throws,
      // with a message that starts with the canonical class name of `Application`.
      if (application == null) {
        throw new IllegalStateException(
            Application.class.getCanonicalName() + " must be set");
      }
      return new AppComponent2(this);
    }

    /**
     * Public entry through the interface. It delegates so that both setters go through the same
     * check.
     */
    @Override
    public AppComponent.Builder bindApplication(Application application) {
      return setApplication(application);
    }

    /**
     * Returns this builder for chaining. The argument is passed through `dagger.a.d_2.a` before it
     * is stored.
     */
    public Builder setApplication(Application application) {
      this.application = dagger.a.d_2.a(application);
      return this;
    }
  }
}
