/*
 * Builds the app's object graph and hands parts of it to the application object. Builder.build()
 * supplies default modules, insists on an Application, and passes itself to the private
 * constructor, which runs initialize() once to link each provider field to the providers it
 * depends on. Every provider field except applicationProvider is wrapped in DoubleCheck, so each
 * binding is created on its first get() and the same instance is returned for the life of this
 * component. The provide methods expose chosen bindings through get(), and inject(ValenciaApp)
 * pushes dispatching injectors and a fixed set of those shared instances into the app.
 */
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

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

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
import jp.co.cyberagent.valencia.data.JsonConverter;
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
import jp.co.cyberagent.valencia.data.db.DatabaseHelperFactory;
import jp.co.cyberagent.valencia.data.db.DatabaseModule;
import jp.co.cyberagent.valencia.data.db.TrackDaoFactory;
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
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapperFactory;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModelFactory;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStoreFactory;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintHolderFactory;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintHolder;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSourceFactory;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActionsFactory;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManagerFactory;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityControllerFactory;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreamsFactory;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepositoryFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Instances come only from Builder.build(), since the constructor is private; all state lives in
 * the provider fields below, which are written once during initialize() and only read afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the builder's Application in an InstanceFactory so every get() returns that same object;
   * many factories in initialize take this provider to reach the Application.
   */
  private Provider<Application> applicationProvider;

  /**
   * Holds the SqlBrite binding made from the network module; squareupBusDepsProvider combines it
   * with sqliteOpenHelper to produce the BriteDatabase.
   */
  private Provider<SqlBrite> squareupBusProvider;

  private Provider<SQLiteOpenHelper> sqliteOpenHelper;

  /**
   * BriteDatabase built from squareupBusProvider and sqliteOpenHelper; trackHolderProvider's
   * TrackDao is created from it.
   */
  private Provider<BriteDatabase> squareupBusDepsProvider;

  private Provider<TrackDao> trackHolderProvider;

  /**
   * Plain OkHttpClient from the network module, returned by provideOkHttpClient and injected into
   * the app; it also backs retrofit, tertiaryRetrofit, thirdPartyRetrofit, secondaryRetrofit and
   * twitterRepository.
   */
  private Provider<OkHttpClient> okHttpClient;

  /**
   * AccessTokenHolder built from the Application and shared by okHttpClientWithInterceptors,
   * apiCacheWithHeaders, commentSocket, followingRepository and accountRepository, so all of them
   * see one holder instance.
   */
  private Provider<AccessTokenHolder> appConfig;

  /**
   * Second OkHttpClient, derived from okHttpClient and appConfig; only retrofitWithInterceptors
   * and apiRetrofit are built on it.
   */
  private Provider<OkHttpClient> okHttpClientWithInterceptors;

  /**
   * Retrofit created by MockRetrofitFactory on okHttpClientWithInterceptors; trackService is its
   * only consumer here.
   */
  private Provider<Retrofit> retrofitWithInterceptors;

  private Provider<TrackService> trackService;

  private Provider<Gson> gson;

  /**
   * JsonConverter created from the gson binding; trackRepository and notificationRepository both
   * receive it.
   */
  private Provider<JsonConverter> sharedPreferences;

  private Provider<TrackRepository> trackRepository;

  private Provider<GrowthBeatRepository> loggingTools;

  private Provider<AppLifecycleHook> appInitializer;

  private Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks;

  private Provider<GoogleAnalytics> googleAnalytics;

  /**
   * Raw Application kept next to applicationProvider so provideApplication can return it without
   * going through a provider.
   */
  private Application application;

  /**
   * ui.app.AppComponent built from the UI module; every UI-level binding at the end of initialize,
   * from cheerErrorMapper to accountStreams, takes it as a dependency.
   */
  private Provider<jp.co.cyberagent.valencia.ui.app.AppComponent> appViewModelFactory;

  private Provider<SSLSocketFactory> sslSocketFactory;

  /**
   * GrpcChannelFactory built with sslSocketFactory alone; this is the one
   * provideGrpcChannelFactory returns.
   */
  private Provider<GrpcChannelFactory> apiCache;

  /**
   * Second GrpcChannelFactory that also receives appConfig; currencyRepository is its only
   * consumer.
   */
  private Provider<GrpcChannelFactory> apiCacheWithHeaders;

  /**
   * Retrofit created by StagingRetrofitFactory on okHttpClientWithInterceptors; most Retrofit
   * services in initialize are built from it.
   */
  private Provider<Retrofit> apiRetrofit;

  private Provider<RoomsService> roomsService;

  private Provider<RoomRepository> roomsRepositoryFactory;

  private Provider<CommentSocket> commentSocket;

  /**
   * Retrofit created by ApiRetrofitFactory on the plain okHttpClient; adService is the only
   * service built from it.
   */
  private Provider<Retrofit> retrofit;

  private Provider<AdService> adService;

  private Provider<AdRequestRepository> adRequestRepository;

  private Provider<CategoryService> categoryService;

  private Provider<CategoryRepository> categoryRepository;

  private Provider<ChannelService> channelService;

  private Provider<ChannelRepository> channelRepository;

  private Provider<CheerService> cheerService;

  private Provider<CheerRepository> cheerRepository;

  private Provider<CommentsService> commentsService;

  private Provider<CommentsRepository> commentsRepository;

  private Provider<FollowingsService> followingsService;

  private Provider<FollowingRepository> followingRepository;

  private Provider<EventService> eventService;

  private Provider<EventRepository> eventRepository;

  private Provider<FootPrintService> footPrintService;

  private Provider<FootPrintRepository> footPrintRepository;

  private Provider<MessageService> messageService;

  private Provider<MessageRepository> messageRepository;

  private Provider<NotificationTokenService> notificationTokenService;

  private Provider<NotificationRepository> notificationRepository;

  private Provider<OnetimePasswordsService> onetimePasswordsService;

  private Provider<OnetimePasswordRepository> onetimePasswordRepository;

  private Provider<PickupService> pickupService;

  private Provider<PickupRepository> pickupRepository;

  /**
   * One instance shared by programRepository, questionnaireRepository and topicCommentRepository,
   * since all three factories receive this same provider.
   */
  private Provider<ProgramService> programService;

  private Provider<FeedService> feedService;

  private Provider<AttentionProgramService> attentionProgramService;

  private Provider<ProgramRepository> programRepository;

  private Provider<ProjectService> projectService;

  private Provider<ProjectRepository> projectRepository;

  private Provider<PurchaseService> purchaseService;

  private Provider<PurchaseRepository> purchaseRepository;

  private Provider<QuestionnaireRepository> questionnaireRepository;

  private Provider<SearchService> searchService;

  /**
   * Retrofit on the plain okHttpClient whose only consumer is amebaSearchService.
   */
  private Provider<Retrofit> tertiaryRetrofit;

  private Provider<AmebaSearchService> amebaSearchService;

  private Provider<SearchRepository> searchRepository;

  /**
   * TwitterRepository made by HttpClientFactory straight from the plain okHttpClient;
   * snsFollowActions and snsStatusSource share it.
   */
  private Provider<TwitterRepository> twitterRepository;

  private Provider<SystemService> systemService;

  /**
   * Retrofit on the plain okHttpClient whose only consumer is metaService.
   */
  private Provider<Retrofit> thirdPartyRetrofit;

  private Provider<MetaService> metaService;

  /**
   * Retrofit on the plain okHttpClient whose only consumer is abemaAkamizedService.
   */
  private Provider<Retrofit> secondaryRetrofit;

  private Provider<AbemaAkamizedService> abemaAkamizedService;

  /**
   * AppRepository combining systemService, metaService and abemaAkamizedService; no provide method
   * returns it, and it feeds settingsManager and videoQualityController.
   */
  private Provider<AppRepository> appRepository;

  private Provider<TagService> tagService;

  private Provider<TagRepository> tagRepository;

  private Provider<TopicCommentRepository> topicCommentRepository;

  private Provider<UsersService> usersService;

  private Provider<OAuthService> oauthService;

  private Provider<SocialUsersService> socialUsersService;

  private Provider<AccountRepository> accountRepository;

  private Provider<CurrencyRepository> currencyRepository;

  private Provider<CheerErrorMapper> cheerErrorMapper;

  private Provider<CurrencyPresenter> currencyPresenter;

  private Provider<CurrencyViewModel> currencyViewModel;

  private Provider<FollowingStore> followingStore;

  private Provider<FootPrintHolder> footPrintHolder;

  private Provider<SnsFollowActions> snsFollowActions;

  private Provider<SnsStatusSource> snsStatusSource;

  private Provider<SettingsManager> settingsManager;

  private Provider<VideoQualityController> videoQualityController;

  private Provider<UserSessionPresenter> userSessionPresenter;

  private Provider<AccountStreams> accountStreams;

  /**
   * Each provide method calls get() on a DoubleCheck-wrapped field, so repeated calls return one
   * instance; the first call is the one that creates it.
   */
  @Override
  public SqlBrite provideSquareupBus() {
    return squareupBusProvider.get();
  }

  /**
   * Returns the plain client, not okHttpClientWithInterceptors.
   */
  @Override
  public OkHttpClient provideOkHttpClient() {
    return okHttpClient.get();
  }

  @Override
  public AccessTokenHolder provideTokenHolder() {
    return appConfig.get();
  }

  @Override
  public Gson provideGson() {
    return gson.get();
  }

  /**
   * Returns the sharedPreferences field, which holds the JsonConverter built from gson.
   */
  @Override
  public JsonConverter provideJsonConverter() {
    return sharedPreferences.get();
  }

  @Override
  public TrackRepository provideTrackRepository() {
    return trackRepository.get();
  }

  @Override
  public GrowthBeatRepository provideGrowthBeatRepository() {
    return loggingTools.get();
  }

  /**
   * Returns the appInitializer binding, the same AppLifecycleHook that injectMembers hands to the
   * app.
   */
  @Override
  public AppLifecycleHook provideAppLifecycleCallbacks() {
    return appInitializer.get();
  }

  @Override
  public Application.ActivityLifecycleCallbacks provideActivityLifecycleCallbacks() {
    return activityLifecycleCallbacks.get();
  }

  @Override
  public GoogleAnalytics provideGoogleAnalytics() {
    return googleAnalytics.get();
  }

  /**
   * Returns the stored field directly; it is the same object applicationProvider wraps.
   */
  @Override
  public Application provideApplication() {
    return application;
  }

  /**
   * Returns appViewModelFactory, the instance every UI binding in this component was built with.
   */
  @Override
  public jp.co.cyberagent.valencia.ui.app.AppComponent provideUiAppComponent() {
    return appViewModelFactory.get();
  }

  /**
   * Returns apiCache, the factory built without appConfig; apiCacheWithHeaders has no provide
   * method.
   */
  @Override
  public GrpcChannelFactory provideGrpcChannelFactory() {
    return apiCache.get();
  }

  @Override
  public CommentSocket provideCommentSocket() {
    return commentSocket.get();
  }

  @Override
  public AdRequestRepository provideAdRequestRepository() {
    return adRequestRepository.get();
  }

  @Override
  public CategoryRepository provideCategoryRepository() {
    return categoryRepository.get();
  }

  @Override
  public ChannelRepository provideChannelRepository() {
    return channelRepository.get();
  }

  @Override
  public CheerRepository provideCheerRepository() {
    return cheerRepository.get();
  }

  @Override
  public CommentsRepository provideCommentsRepository() {
    return commentsRepository.get();
  }

  @Override
  public FollowingRepository provideFollowingRepository() {
    return followingRepository.get();
  }

  @Override
  public EventRepository provideEventRepository() {
    return eventRepository.get();
  }

  @Override
  public FootPrintRepository provideFootPrintRepository() {
    return footPrintRepository.get();
  }

  @Override
  public MessageRepository provideMessageRepository() {
    return messageRepository.get();
  }

  @Override
  public NotificationRepository provideNotificationRepository() {
    return notificationRepository.get();
  }

  @Override
  public OnetimePasswordRepository provideOnetimePasswordRepository() {
    return onetimePasswordRepository.get();
  }

  @Override
  public PickupRepository providePickupRepository() {
    return pickupRepository.get();
  }

  @Override
  public ProgramRepository provideProgramRepository() {
    return programRepository.get();
  }

  @Override
  public ProjectRepository provideProjectRepository() {
    return projectRepository.get();
  }

  @Override
  public PurchaseRepository providePurchaseRepository() {
    return purchaseRepository.get();
  }

  @Override
  public QuestionnaireRepository provideQuestionnaireRepository() {
    return questionnaireRepository.get();
  }

  @Override
  public SearchRepository provideSearchRepository() {
    return searchRepository.get();
  }

  @Override
  public TagRepository provideTagRepository() {
    return tagRepository.get();
  }

  @Override
  public TopicCommentRepository provideTopicCommentRepository() {
    return topicCommentRepository.get();
  }

  @Override
  public AccountRepository provideAccountRepository() {
    return accountRepository.get();
  }

  @Override
  public CheerErrorMapper provideCheerErrorMapper() {
    return cheerErrorMapper.get();
  }

  @Override
  public CurrencyPresenter provideCurrencyPresenter() {
    return currencyPresenter.get();
  }

  @Override
  public CurrencyViewModel provideCurrencyViewModel() {
    return currencyViewModel.get();
  }

  @Override
  public FollowingStore provideFollowingStore() {
    return followingStore.get();
  }

  @Override
  public SnsFollowActions provideSnsFollowActions() {
    return snsFollowActions.get();
  }

  @Override
  public SnsStatusSource provideSnsStatusSource() {
    return snsStatusSource.get();
  }

  /**
   * Returns settingsManager, the same instance injectMembers gives the app.
   */
  @Override
  public SettingsManager provideSystemAction() {
    return settingsManager.get();
  }

  /**
   * Returns videoQualityController, the same instance injectMembers gives the app.
   */
  @Override
  public VideoQualityController provideSystemStore() {
    return videoQualityController.get();
  }

  /**
   * Returns userSessionPresenter, the same instance injectMembers gives the app.
   */
  @Override
  public UserSessionPresenter provideUserAction() {
    return userSessionPresenter.get();
  }

  /**
   * Returns accountStreams, which shares accountRepository with userSessionPresenter.
   */
  @Override
  public AccountStreams provideAccountStreams() {
    return accountStreams.get();
  }

  /**
   * Only build() calls this, after it has filled in the default modules and checked the
   * Application; initialize then reads those builder fields.
   */
  private DaggerAppComponent(Builder builder) {
    this.initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call, so separate builders share no modules or Application.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new DispatchingAndroidInjector on every call from an empty ImmutableMap, so no
   * Activity class has an injector factory registered; the four methods after it follow the same
   * pattern for their types.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  /**
   * Same empty-map pattern for support-library Fragments; injectMembers passes it through the
   * support members injector rather than the framework one.
   */
  private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
  }

  // Wires every binding from the builder's modules, dependencies first.
  private void initialize(final Builder builder) {
    // Assigned first because many providers below take applicationProvider, and a field passed
    // before it is assigned would still be null.
    this.applicationProvider =
        InstanceFactory.create(builder.application);
    // DoubleCheck.provider memoizes: the wrapped factory runs on the first get(), and later calls,
    // from any thread, receive the same object.
    this.squareupBusProvider =
        DoubleCheck.provider(
            TrackerFactory.create(builder.networkModule));
    this.sqliteOpenHelper =
        DoubleCheck.provider(
            DatabaseHelperFactory.create(
                builder.databaseModule, applicationProvider));
    // Needs squareupBusProvider and sqliteOpenHelper already set; the BriteDatabase is built from
    // the SqlBrite and the open helper.
    this.squareupBusDepsProvider =
        DoubleCheck.provider(
            BriteDatabaseFactory.create(
                builder.databaseModule, squareupBusProvider, sqliteOpenHelper));
    this.trackHolderProvider =
        DoubleCheck.provider(
            TrackDaoFactory.create(
                builder.databaseModule, squareupBusDepsProvider));
    // The plain client is set before okHttpClientWithInterceptors, which derives from it, and
    // before the four Retrofit bindings that use it directly.
    this.okHttpClient =
        DoubleCheck.provider(
            DefaultOkHttpClientFactory.create(
                builder.networkModule));
    // Must come before okHttpClientWithInterceptors, apiCacheWithHeaders, commentSocket,
    // followingRepository and accountRepository, which all read it.
    this.appConfig =
        DoubleCheck.provider(ConfigFactory.create(applicationProvider));
    this.okHttpClientWithInterceptors =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.networkModule, okHttpClient, appConfig));
    // This Retrofit sits on okHttpClientWithInterceptors; trackService, next, is the only service
    // built from it.
    this.retrofitWithInterceptors =
        DoubleCheck.provider(
            MockRetrofitFactory.create(
                builder.networkModule, okHttpClientWithInterceptors));
    this.trackService =
        DoubleCheck.provider(
            TrackServiceFactory.create(
                builder.serviceModule, retrofitWithInterceptors));
    this.gson = DoubleCheck.provider(
        GsonFactory.create(builder.networkModule));
    this.sharedPreferences =
        DoubleCheck.provider(
            GsonAdapterFactory.create(builder.networkModule, gson));
    // Joins the Application, the TrackDao from the database chain, trackService and the
    // JsonConverter, so all four providers must be set before this line.
    this.trackRepository =
        DoubleCheck.provider(
            TrackManagerFactory.create(
                applicationProvider,
                trackHolderProvider,
                trackService,
                sharedPreferences));
    // loggingTools, appInitializer and activityLifecycleCallbacks take no dependencies, so their
    // position in this sequence does not matter.
    this.loggingTools =
        DoubleCheck.provider(
            GrowthBeatRepositoryFactory.create());
    this.appInitializer =
        DoubleCheck.provider(
            AppLifecycleHookFactory.create());
    this.activityLifecycleCallbacks =
        DoubleCheck.provider(
            ActivityLifecycleCallbacksFactory.create());
    this.googleAnalytics =
        DoubleCheck.provider(
            GoogleAnalyticsFactory.create(
                builder.networkModule,
                applicationProvider));
    // Stores the raw Application for provideApplication.
    this.application = builder.application;
    // Built from uiModule alone; every UI binding near the end of this method takes it, so it must
    // be assigned before them.
    this.appViewModelFactory =
        DoubleCheck.provider(
            AppCoordinatorFactory.create(builder.uiModule));
    // Feeds both GrpcChannelFactory bindings: apiCache gets it alone, apiCacheWithHeaders also
    // gets appConfig.
    this.sslSocketFactory =
        DoubleCheck.provider(
            SslSocketFactoryProvider.create(builder.networkModule));
    this.apiCache =
        DoubleCheck.provider(
            ApiServiceSslFactory.create(
                builder.networkModule,
                sslSocketFactory));
    this.apiCacheWithHeaders =
        DoubleCheck.provider(
            ApiServiceFactory.create(
                builder.networkModule,
                sslSocketFactory,
                appConfig));
    // apiRetrofit uses the intercepted client; the service bindings that follow are built from it
    // unless another Retrofit is named.
    this.apiRetrofit =
        DoubleCheck.provider(
            StagingRetrofitFactory.create(
                builder.networkModule, okHttpClientWithInterceptors));
    // Each service is followed by the repository that wraps it, so no repository receives an
    // unassigned provider; roomsRepositoryFactory then feeds commentSocket.
    this.roomsService =
        DoubleCheck.provider(
            RoomsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.roomsRepositoryFactory =
        DoubleCheck.provider(
            RoomsDataSourceFactory.create(roomsService));
    this.commentSocket =
        DoubleCheck.provider(
            DataServiceFactory.create(
                applicationProvider, appConfig, roomsRepositoryFactory));
    // Built on the plain okHttpClient rather than okHttpClientWithInterceptors; adService is the
    // only service made from it.
    this.retrofit =
        DoubleCheck.provider(
            ApiRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.adService =
        DoubleCheck.provider(
            AdServiceFactory.create(builder.serviceModule, retrofit));
    this.adRequestRepository =
        DoubleCheck.provider(
            AdDataSourceFactory.create(adService));
    this.categoryService =
        DoubleCheck.provider(
            CategoryServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.categoryRepository =
        DoubleCheck.provider(
            CategoryDataSourceFactory.create(applicationProvider, categoryService));
    this.channelService =
        DoubleCheck.provider(
            ChannelServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.channelRepository =
        DoubleCheck.provider(
            ChannelDataSourceFactory.create(channelService));
    this.cheerService =
        DoubleCheck.provider(
            CheerServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.cheerRepository =
        DoubleCheck.provider(
            CheerDataSourceFactory.create(cheerService));
    this.commentsService =
        DoubleCheck.provider(
            CommentsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.commentsRepository =
        DoubleCheck.provider(
            CommentDataSourceFactory.create(commentsService));
    this.followingsService =
        DoubleCheck.provider(
            FollowingsServiceFactory.create(builder.serviceModule, apiRetrofit));
    // Besides its service, followingRepository also receives the Application and appConfig.
    this.followingRepository =
        DoubleCheck.provider(
            FollowingsDataSourceFactory.create(
                applicationProvider, followingsService, appConfig));
    this.eventService =
        DoubleCheck.provider(
            EventServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.eventRepository =
        DoubleCheck.provider(
            EventDataSourceFactory.create(eventService));
    this.footPrintService =
        DoubleCheck.provider(
            FootPrintServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.footPrintRepository =
        DoubleCheck.provider(
            FootPrintDataSourceFactory.create(footPrintService));
    this.messageService =
        DoubleCheck.provider(
            MessageServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.messageRepository =
        DoubleCheck.provider(
            MessageDataSourceFactory.create(messageService));
    this.notificationTokenService =
        DoubleCheck.provider(
            NotificationTokenServiceFactory.create(
                builder.serviceModule, apiRetrofit));
    // Reuses the sharedPreferences JsonConverter that trackRepository also receives, along with
    // the Application.
    this.notificationRepository =
        DoubleCheck.provider(
            NotificationTokenDataSourceFactory.create(
                applicationProvider, notificationTokenService, sharedPreferences));
    this.onetimePasswordsService =
        DoubleCheck.provider(
            OnetimePasswordsServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.onetimePasswordRepository =
        DoubleCheck.provider(
            OnetimePasswordDataSourceFactory.create(onetimePasswordsService));
    this.pickupService =
        DoubleCheck.provider(
            PickupServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.pickupRepository =
        DoubleCheck.provider(
            PickupDataSourceFactory.create(pickupService));
    this.programService =
        DoubleCheck.provider(
            ProgramServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.feedService =
        DoubleCheck.provider(
            FeedServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.attentionProgramService =
        DoubleCheck.provider(
            AttentionProgramServiceFactory.create(builder.serviceModule, apiRetrofit));
    // Takes three services; programService was created first and is reused below by
    // questionnaireRepository and topicCommentRepository.
    this.programRepository =
        DoubleCheck.provider(
            ProgramFeedDataSourceFactory.create(
                programService, feedService, attentionProgramService));
    this.projectService =
        DoubleCheck.provider(
            ProjectServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.projectRepository =
        DoubleCheck.provider(
            ProjectDataSourceFactory.create(projectService));
    this.purchaseService =
        DoubleCheck.provider(
            PurchaseServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.purchaseRepository =
        DoubleCheck.provider(
            PurchaseDataSourceFactory.create(purchaseService));
    // Second consumer of the same programService instance, wrapped by ProgramDataSourceFactory.
    this.questionnaireRepository =
        DoubleCheck.provider(
            ProgramDataSourceFactory.create(programService));
    this.searchService =
        DoubleCheck.provider(
            SearchServiceFactory.create(builder.serviceModule, apiRetrofit));
    // Created just before amebaSearchService, its only consumer; searchRepository then combines
    // that service with searchService.
    this.tertiaryRetrofit =
        DoubleCheck.provider(
            TertiaryRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.amebaSearchService =
        DoubleCheck.provider(
            AmebaSearchServiceFactory.create(builder.serviceModule, tertiaryRetrofit));
    this.searchRepository =
        DoubleCheck.provider(
            SearchDataSourceFactory.create(
                applicationProvider, searchService, amebaSearchService));
    // Built from the plain okHttpClient with no Retrofit in between.
    this.twitterRepository =
        DoubleCheck.provider(
            HttpClientFactory.create(okHttpClient));
    this.systemService =
        DoubleCheck.provider(
            SystemServiceFactory.create(builder.serviceModule, apiRetrofit));
    // thirdPartyRetrofit and secondaryRetrofit each back one service, metaService and
    // abemaAkamizedService, which appRepository combines with systemService.
    this.thirdPartyRetrofit =
        DoubleCheck.provider(
            ThirdPartyRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.metaService =
        DoubleCheck.provider(
            MetaServiceFactory.create(builder.serviceModule, thirdPartyRetrofit));
    this.secondaryRetrofit =
        DoubleCheck.provider(
            SecondaryRetrofitFactory.create(builder.networkModule, okHttpClient));
    this.abemaAkamizedService =
        DoubleCheck.provider(
            AbemaAkamizedServiceFactory.create(builder.serviceModule, secondaryRetrofit));
    this.appRepository =
        DoubleCheck.provider(
            SystemDataSourceFactory.create(
                applicationProvider, systemService, metaService, abemaAkamizedService));
    this.tagService =
        DoubleCheck.provider(
            TagServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.tagRepository =
        DoubleCheck.provider(
            TagDataSourceFactory.create(tagService));
    // Third consumer of programService.
    this.topicCommentRepository =
        DoubleCheck.provider(
            ProgramSummaryDataSourceFactory.create(programService));
    this.usersService =
        DoubleCheck.provider(
            UsersServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.oauthService =
        DoubleCheck.provider(
            OAuthServiceFactory.create(builder.serviceModule, apiRetrofit));
    this.socialUsersService =
        DoubleCheck.provider(
            SocialUsersServiceFactory.create(builder.serviceModule, apiRetrofit));
    // Needs three services plus appConfig and the Application; userSessionPresenter and
    // accountStreams below both receive this one provider.
    this.accountRepository =
        DoubleCheck.provider(
            UserDataSourceFactory.create(
                applicationProvider,
                usersService,
                oauthService,
                socialUsersService,
                appConfig));
    // The only binding built on apiCacheWithHeaders; currencyPresenter takes it next.
    this.currencyRepository =
        DoubleCheck.provider(
            ApiRepositoryFactory.create(apiCacheWithHeaders));
    // From here to the end each binding takes appViewModelFactory, assigned earlier in this
    // method, and most also take applicationProvider.
    this.cheerErrorMapper =
        DoubleCheck.provider(
            CheerErrorMapperFactory.create(applicationProvider, appViewModelFactory));
    this.currencyPresenter =
        DoubleCheck.provider(
            CurrencyPresenterFactory.create(appViewModelFactory, currencyRepository));
    this.currencyViewModel =
        DoubleCheck.provider(
            CurrencyViewModelFactory.create(applicationProvider, appViewModelFactory));
    this.followingStore =
        DoubleCheck.provider(
            FollowingStoreFactory.create(appViewModelFactory, applicationProvider));
    this.footPrintHolder =
        DoubleCheck.provider(
            FootPrintHolderFactory.create(appViewModelFactory));
    this.snsFollowActions =
        DoubleCheck.provider(
            SnsFollowActionsFactory.create(
                appViewModelFactory, applicationProvider, twitterRepository));
    this.snsStatusSource =
        DoubleCheck.provider(
            SnsStatusSourceFactory.create(
                appViewModelFactory, applicationProvider, twitterRepository));
    // settingsManager and videoQualityController share appRepository, so both work against one
    // repository instance.
    this.settingsManager =
        DoubleCheck.provider(
            SettingsManagerFactory.create(
                appViewModelFactory, appRepository, applicationProvider));
    this.videoQualityController =
        DoubleCheck.provider(
            VideoQualityControllerFactory.create(appViewModelFactory, appRepository, applicationProvider));
    // Largest UI dependency set: commentsRepository, loggingTools, notificationRepository and
    // accountRepository must all be assigned before this line.
    this.userSessionPresenter =
        DoubleCheck.provider(
            UserSessionPresenterFactory.create(
                appViewModelFactory,
                applicationProvider,
                commentsRepository,
                loggingTools,
                notificationRepository,
                accountRepository));
    this.accountStreams =
        DoubleCheck.provider(
            AccountStreamsFactory.create(
                appViewModelFactory,
                applicationProvider,
                accountRepository));
  }

  @CanIgnoreReturnValue
  private ValenciaApp injectMembers(ValenciaApp instance) {
    // The five framework injectors are installed first, then injectSetInjected marks the instance,
    // then the support Fragment injector is set; each injector is a new empty-map instance.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, contentProviderInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjector());
    // Each get() below yields the component-wide instance, so the app holds the same objects the
    // provide methods return; a binding not requested before is created at this point.
    jp.co.cyberagent.valencia.AppMembersInjector.injectAppLifecycleHook(instance, appInitializer.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectActivityLifecycleCallbacks(instance, activityLifecycleCallbacks.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectGoogleAnalytics(instance, googleAnalytics.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectGrowthBeatRepository(instance, loggingTools.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectOkHttpClient(instance, okHttpClient.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectSettingsManager(instance, settingsManager.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectVideoQualityController(instance, videoQualityController.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectAccessTokenHolder(instance, appConfig.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectTrackRepository(instance, trackRepository.get());
    // userSessionPresenter and accountStreams were both built with the one accountRepository
    // provider.
    jp.co.cyberagent.valencia.AppMembersInjector.injectUserSessionPresenter(instance, userSessionPresenter.get());
    jp.co.cyberagent.valencia.AppMembersInjector.injectAccountStreams(instance, accountStreams.get());
    return instance;
  }

  /**
   * Entry point for the application object; delegates to injectMembers and discards the returned
   * instance.
   */
  @Override
  public void inject(ValenciaApp app) {
    injectMembers(app);
  }

  /**
   * Collects four modules and the Application; only setApplication stores a value from outside,
   * and build() supplies defaults for the rest.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Replaced in build() by a new instance if still null; initialize passes these module objects
     * to the factories.
     */
    private NetworkModule networkModule;

    private DatabaseModule databaseModule;

    private ServiceModule serviceModule;

    private UiModule uiModule;

    private Application application;

    /**
     * Modules are optional and default-constructed; the Application is required. Example: build()
     * without bindApplication throws IllegalStateException with the message
     * "android.app.Application must be set". Calling build() twice on one Builder gives two
     * components with separate singletons, though they share the module objects set by the first
     * call.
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
      // The Application is the one required input; without it no component is constructed.
      if (application == null) {
        throw new IllegalStateException(
            Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Delegates to setApplication, so both paths apply the same null check and return this builder
     * for chaining.
     */
    @Override
    public AppComponent.Builder bindApplication(Application application) {
      return setApplication(application);
    }

    /**
     * Returns this builder for chaining. The argument is passed through `Preconditions.checkNotNull` before it
     * is stored.
     */
    public Builder setApplication(Application application) {
      // checkNotNull throws NullPointerException on null, so a null Application fails here rather
      // than at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
