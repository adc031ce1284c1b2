package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.di.AppMembersInjector;
import jp.co.cyberagent.valencia.ui.app.AppRepository;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingConfigProvider;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingModule;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingProvider;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingPurchaseProvider;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.event.EventFragment;
import jp.co.cyberagent.valencia.ui.event.inject.EventModule;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.factory.SearchDatabaseFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchInteractorFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchRepositoryFactory;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionDialogFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment;
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionModule;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionPreferencesFactory;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionRepositoryFactory;
import jp.co.cyberagent.valencia.ui.subscription.di.SubscriptionStoreFactory;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler;
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseStore;
import jp.co.cyberagent.valencia.ui.util.ProjectListFragmentMembersInjector;

// Component wiring for the main screen: exposes the app component's bindings and
// builds the fragment subcomponents.
public final class MainComponentImpl implements MainComponent {
  private Provider<MyHistoryFragmentModule.MyHistoryFragmentSubcomponent.Builder>
      myHistoryFragmentSubcomponentBuilderProvider;

  private Provider<MyChannelFragmentModule.MyChannelFragmentSubcomponent.Builder>
      myChannelFragmentSubcomponentBuilderProvider;

  private Provider<ProgramListFragmentModule.ProgramListFragmentSubcomponent.Builder>
      programListFragmentSubcomponentBuilderProvider;

  private Provider<SearchTagFragmentModule.SearchTagFragmentSubcomponent.Builder>
      searchTagFragmentSubcomponentBuilderProvider;

  private Provider<MyNoticeFragmentModule.MyNoticeFragmentSubcomponent.Builder>
      myNoticeFragmentSubcomponentBuilderProvider;

  private Provider<RankingFragmentModule.RankingFragmentSubcomponent.Builder>
      rankingFragmentSubcomponentBuilderProvider;

  private Provider<SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.Builder>
      searchUpcomingListFragmentSubcomponentBuilderProvider;

  private Provider<SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent.Builder>
      searchProjectListFragmentSubcomponentBuilderProvider;

  private Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder>
      subscriptionDialogFragmentSubcomponentBuilderProvider;

  private Provider<
          SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent.Builder>
      subscriptionManagementFragmentSubcomponentBuilderProvider;

  /**
   * appModule, dispatcherProvider, billingSourceProvider, purchaseSourceProvider,
   * subscriptionSourceProvider and searchSourceProvider are passed into subcomponent factories
   * when each subcomponent runs initialize(). Whatever these fields hold at that moment is what
   * the subcomponent keeps, so they must be set before any subcomponent is built.
   */
  private AppModuleProvider appModule;

  private FollowingStoreProvider followingStoreProvider;

  private Provider<MainActionsImpl> mainActionsImplProvider;

  private Provider<MainOutputsImpl> mainOutputsImplProvider;

  private AccountRepositoryProvider accountRepositoryProvider;

  private Provider<PlasmaClient> plasmaClientProvider;

  private CategoryStoreProvider categoryStoreProvider;

  private PlaybackStreamsProvider playbackStreamsProvider;

  /**
   * Every pass-through getter and several member injections dereference this field, so it must be
   * assigned before any of them is called or they throw NullPointerException.
   */
  private AppComponent appComponent;

  private PurchaseSourceProvider purchaseSourceProvider;

  private DeepLinkStreamsProvider deepLinkStreamsProvider;

  private CastPlayerProvider castPlayerProvider;

  private FootPrintRecorderProvider footPrintRecorderProvider;

  private SettingsManagerProvider settingsManagerProvider;

  private SnsStatusSourceProvider snsStatusSourceProvider;

  private UserSessionPresenterProvider userSessionPresenterProvider;

  private AccountStreamsProvider accountStreamsProvider;

  private SearchSourceProvider searchSourceProvider;

  private CheerPresenterProvider cheerPresenterProvider;

  private ModelUpdateDispatcherProvider modelUpdateDispatcherProvider;

  private PlaybackControllerProvider playbackControllerProvider;

  private DispatcherProvider dispatcherProvider;

  private BillingSourceProvider billingSourceProvider;

  private ReviewDialogHandlerProvider reviewDialogHandlerProvider;

  private FollowActionProvider followActionProvider;

  private SubscriptionSourceProvider subscriptionSourceProvider;

  private Provider<MyAccountFragmentModule.MyAccountFragmentSubcomponent.Builder>
      myAccountFragmentSubcomponentBuilderProvider;

  private Provider<ErrorDialogFragmentModule.ErrorDialogFragmentSubcomponent.Builder>
      errorDialogFragmentSubcomponentBuilderProvider;

  /**
   * Builder for the event fragment subcomponent. The fragment is required. The module is optional,
   * and a fresh EventModule is used when none was supplied.
   */
  private final class EventFragmentSubcomponentBuilder
      extends EventFragmentModule.EventFragmentSubcomponent.Builder {
    private EventModule eventModule;

    private EventFragment eventFragment;

    @Override
    public EventFragmentModule.EventFragmentSubcomponent build() {
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      // Checked after the module default is filled in. A missing fragment fails with an
      // IllegalStateException naming the fragment class, and no subcomponent is created.
      if (eventFragment == null) {
        throw new IllegalStateException(EventFragment.class.getCanonicalName() + " must be set");
      }
      return new EventFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EventFragment arg0) {
      // A null argument throws NullPointerException here. The null check in build() therefore only
      // catches a builder whose seedInstance was never called.
      this.eventFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent for the feature chooser bottom sheet. It keeps nothing from its builder, so all
   * instances behave alike. The dialog helper is read from the app component on each injection.
   */
  private final class FeatureChooserSubcomponentImpl
      implements FeatureChooserBottomSheetDialogFragmentModule
          .FeatureChooserBottomSheetDialogFragmentSubcomponent {
    private FeatureChooserSubcomponentImpl(
        FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FeatureChooserBottomSheetDialogFragment arg0) {
      injectFeatureChooserBottomSheetDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private FeatureChooserBottomSheetDialogFragment injectFeatureChooserBottomSheetDialogFragment(
        FeatureChooserBottomSheetDialogFragment instance) {
      // The app component's getter is declared non-null. A null result throws NullPointerException
      // with this message instead of injecting null.
      FeatureChooserBottomSheetDialogFragmentInjector.injectController(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogHelper(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Only the fragment is required. There is no module to default, so build() either throws or
   * returns a stateless subcomponent.
   */
  private final class FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder
      extends FeatureChooserBottomSheetDialogFragmentModule
          .FeatureChooserBottomSheetDialogFragmentSubcomponent.Builder {
    private FeatureChooserBottomSheetDialogFragment featureChooserBottomSheetDialogFragment;

    @Override
    public FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent
        build() {
      if (featureChooserBottomSheetDialogFragment == null) {
        throw new IllegalStateException(
            FeatureChooserBottomSheetDialogFragment.class.getCanonicalName()
                + " must be set");
      }
      return new FeatureChooserSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeatureChooserBottomSheetDialogFragment arg0) {
      this.featureChooserBottomSheetDialogFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Same shape as the feature chooser subcomponent: no per-instance state, and one member injected
   * from the app component on each call.
   */
  private final class AlertDialogSubcomponentImpl
      implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {}

    @Override
    public void inject(AlertDialogFragment arg0) {
      injectAlertDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
      AlertDialogFragmentInjector.injectDialogManager(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogHelper(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * The getters from here down to getAppLoader() return the app component's object unchanged. Each
   * one turns a null result into a NullPointerException carrying this message, so callers never
   * receive null from them.
   */
  @Override
  public AccountRepository getAccountRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CheerErrorMapper getAppComponent() {
    return Preconditions.checkNotNull(
        appComponent.getAppComponent(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyPresenter getAppDelegate() {
    return Preconditions.checkNotNull(
        appComponent.getAppDelegate(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrencyViewModel getAppNavigator() {
    return Preconditions.checkNotNull(
        appComponent.getAppNavigator(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public FollowingStore getAppPrefs() {
    return Preconditions.checkNotNull(
        appComponent.getAppPrefs(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SnsFollowActions getAppService() {
    return Preconditions.checkNotNull(
        appComponent.getAppService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SnsStatusSource getAppSettings() {
    return Preconditions.checkNotNull(
        appComponent.getAppSettings(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SettingsManager provideSystemAction() {
    return Preconditions.checkNotNull(
        appComponent.provideSystemAction(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public VideoQualityController provideSystemStore() {
    return Preconditions.checkNotNull(
        appComponent.provideSystemStore(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UserSessionPresenter provideUserAction() {
    return Preconditions.checkNotNull(
        appComponent.provideUserAction(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AccountStreams getAccountStreams() {
    return Preconditions.checkNotNull(
        appComponent.getAccountStreams(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppRepository getAppRepository() {
    return Preconditions.checkNotNull(
        appComponent.getAppRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ModelUpdateDispatcher getAppLocale() {
    return Preconditions.checkNotNull(
        appComponent.getAppLocale(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PlaybackController getAppCache() {
    return Preconditions.checkNotNull(
        appComponent.getAppCache(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PlaybackStreams getAppClock() {
    return Preconditions.checkNotNull(
        appComponent.getAppClock(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CategoryLoader getAppDialog() {
    return Preconditions.checkNotNull(
        appComponent.getAppDialog(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CategoryStore getAppEvent() {
    return Preconditions.checkNotNull(
        appComponent.getAppEvent(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CheerPresenter getAppFeature() {
    return Preconditions.checkNotNull(
        appComponent.getAppFeature(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppDeepLinkerImpl getAppFormat() {
    return Preconditions.checkNotNull(
        appComponent.getAppFormat(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DeepLinkStreams getAppGraph() {
    return Preconditions.checkNotNull(
        appComponent.getAppGraph(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DialogLauncherImpl getDialogHelper() {
    return Preconditions.checkNotNull(
        appComponent.getDialogHelper(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ReviewDialogHandler getDialogState() {
    return Preconditions.checkNotNull(
        appComponent.getDialogState(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public FollowAction getAppImage() {
    return Preconditions.checkNotNull(
        appComponent.getAppImage(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public FootPrintRecorder getAppLayout() {
    return Preconditions.checkNotNull(
        appComponent.getAppLayout(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CastPlayer getCastHelper() {
    return Preconditions.checkNotNull(
        appComponent.getCastHelper(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CastStatusPresenter getCastSession() {
    return Preconditions.checkNotNull(
        appComponent.getCastSession(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ProgramPlayerPresenter getAppHelper() {
    return Preconditions.checkNotNull(
        appComponent.getAppHelper(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PlayerBinding getAppHandler() {
    return Preconditions.checkNotNull(
        appComponent.getAppHandler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AccountPresenter getAppLoader() {
    return Preconditions.checkNotNull(
        appComponent.getAppLoader(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * These three come from this component's own providers rather than the app component, and they
   * add no null check. Whether repeated calls return the same object depends on how each provider
   * was created.
   */
  @Override
  public MainActionsImpl getEventComponent() {
    return mainActionsImplProvider.get();
  }

  @Override
  public MainOutputsImpl getSearchComponent() {
    return mainOutputsImplProvider.get();
  }

  @Override
  public PlasmaClient getApiComponent() {
    return plasmaClientProvider.get();
  }

  /**
   * Fills the holder's six platform injectors, each taken from this component.
   */
  @CanIgnoreReturnValue
  private MainComponentHolder injectMainComponentHolder(MainComponentHolder instance) {
    AppMembersInjector.injectActivityInjector(instance, activityInjector());
    AppMembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
    AppMembersInjector.injectFragmentInjector(instance, appFragmentInjector());
    AppMembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
    AppMembersInjector.injectServiceInjector(instance, serviceInjector());
    AppMembersInjector.injectContentProviderInjector(instance, contentProviderInjector());
    // Kept after all six injector assignments so it only runs once the holder is fully injected.
    // Moving it earlier would run it against a partly injected holder.
    AppMembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Per-fragment graph for the subscription management screen. Every binding is wrapped in
   * DoubleCheck, so within one subcomponent each object is created once and then reused. A new
   * subcomponent starts with fresh instances. This binding setup is a separate copy of the one in
   * SubscriptionDialogSubcomponentImpl, so a change to one does not reach the other.
   */
  private final class SubscriptionManagementSubcomponentImpl
      implements SubscriptionManagementFragmentModule
          .SubscriptionManagementFragmentSubcomponent {
    private Provider<BillingDispatcher> billingModule;

    private Provider<BillingClientWrapper> subscriptionModule;

    private Provider<BillingStore> billingRepository;

    private Provider<PurchaseStore> subscriptionRepository;

    private Provider<PurchaseHandler> subscriptionPresenter;

    private Provider<PurchaseErrorMapper> subscriptionFactory;

    private SubscriptionManagementSubcomponentImpl(
        SubscriptionManagementFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Each provider field is read at the moment it is passed to a factory, so a field must be
     * assigned before any later line that passes it on. billingModule feeds subscriptionModule and
     * billingRepository, and subscriptionRepository feeds subscriptionPresenter and
     * subscriptionFactory. Moving a consumer above its input would hand the factory null.
     */
    private void initialize(SubscriptionManagementFragmentSubcomponentBuilder builder) {
      // Nothing is built yet. DoubleCheck delays creation to the first get() and guards it, so
      // concurrent callers still get one instance for this subcomponent.
      this.billingModule =
          DoubleCheck.provider(
              BillingConfigProvider.create(
                  builder.billingModule, MainComponentImpl.this.billingSourceProvider));
      this.subscriptionModule =
          DoubleCheck.provider(
              BillingProvider.create(
                  builder.billingModule, MainComponentImpl.this.dispatcherProvider, billingModule));
      this.billingRepository =
          DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingModule));
      this.subscriptionRepository =
          DoubleCheck.provider(
              SubscriptionStoreFactory.create(
                  builder.subscriptionModule, MainComponentImpl.this.appModule));
      this.subscriptionPresenter =
          DoubleCheck.provider(
              SubscriptionRepositoryFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository,
                  MainComponentImpl.this.appModule,
                  MainComponentImpl.this.purchaseSourceProvider,
                  MainComponentImpl.this.subscriptionSourceProvider));
      this.subscriptionFactory =
          DoubleCheck.provider(
              SubscriptionPreferencesFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository));
    }

    @Override
    public void inject(SubscriptionManagementFragment arg0) {
      injectSubscriptionManagementFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SubscriptionManagementFragment injectSubscriptionManagementFragment(
        SubscriptionManagementFragment instance) {
      // The get() calls below are what first build the billing and purchase objects. If a factory
      // throws, the exception leaves inject(), and the members injected before that point stay set
      // on the fragment.
      SubscriptionManagementFragmentMembersInjector.injectReviewDialogHandler(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogState(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionManagementFragmentMembersInjector.injectBillingClientWrapper(
          instance, subscriptionModule.get());
      SubscriptionManagementFragmentMembersInjector.injectBillingStore(
          instance, billingRepository.get());
      SubscriptionManagementFragmentMembersInjector.injectPurchaseHandler(
          instance, subscriptionPresenter.get());
      SubscriptionManagementFragmentMembersInjector.injectPurchaseErrorMapper(
          instance, subscriptionFactory.get());
      SubscriptionManagementFragmentMembersInjector.injectCastPlayer(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getCastHelper(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Both modules are optional and default to fresh instances. The fragment must be seeded before
   * build().
   */
  private final class SubscriptionManagementFragmentSubcomponentBuilder
      extends SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent
          .Builder {
    private BillingModule billingModule;

    private SubscriptionModule subscriptionModule;

    private SubscriptionManagementFragment subscriptionManagementFragment;

    @Override
    public SubscriptionManagementFragmentModule.SubscriptionManagementFragmentSubcomponent
        build() {
      // Defaults are filled in before the fragment check. The modules are never null when the
      // subcomponent's initialize() reads builder.billingModule and builder.subscriptionModule.
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (subscriptionModule == null) {
        this.subscriptionModule = new SubscriptionModule();
      }
      // Failing here stops a subcomponent from being built for a fragment that was never supplied.
      if (subscriptionManagementFragment == null) {
        throw new IllegalStateException(
            SubscriptionManagementFragment.class.getCanonicalName() + " must be set");
      }
      return new SubscriptionManagementSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SubscriptionManagementFragment arg0) {
      // Null is rejected immediately with NullPointerException, not deferred to build().
      this.subscriptionManagementFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Per-fragment graph for the subscription dialog. It builds the same billing and purchase
   * bindings as the management subcomponent. It also injects the dialog launcher and video quality
   * controller, but not the cast player.
   */
  private final class SubscriptionDialogSubcomponentImpl
      implements SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent {
    private Provider<BillingDispatcher> billingModule;

    private Provider<BillingClientWrapper> subscriptionModule;

    private Provider<BillingStore> billingRepository;

    private Provider<PurchaseStore> subscriptionRepository;

    private Provider<PurchaseHandler> subscriptionPresenter;

    private Provider<PurchaseErrorMapper> subscriptionFactory;

    private SubscriptionDialogSubcomponentImpl(
        SubscriptionDialogFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Same ordering rule as the management subcomponent: billingModule must be assigned before
     * subscriptionModule and billingRepository, and subscriptionRepository before
     * subscriptionPresenter and subscriptionFactory, because each field is read when it is passed.
     */
    private void initialize(SubscriptionDialogFragmentSubcomponentBuilder builder) {
      this.billingModule =
          DoubleCheck.provider(
              BillingConfigProvider.create(
                  builder.billingModule, MainComponentImpl.this.billingSourceProvider));
      this.subscriptionModule =
          DoubleCheck.provider(
              BillingProvider.create(
                  builder.billingModule, MainComponentImpl.this.dispatcherProvider, billingModule));
      this.billingRepository =
          DoubleCheck.provider(BillingPurchaseProvider.create(builder.billingModule, billingModule));
      this.subscriptionRepository =
          DoubleCheck.provider(
              SubscriptionStoreFactory.create(
                  builder.subscriptionModule, MainComponentImpl.this.appModule));
      this.subscriptionPresenter =
          DoubleCheck.provider(
              SubscriptionRepositoryFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository,
                  MainComponentImpl.this.appModule,
                  MainComponentImpl.this.purchaseSourceProvider,
                  MainComponentImpl.this.subscriptionSourceProvider));
      this.subscriptionFactory =
          DoubleCheck.provider(
              SubscriptionPreferencesFactory.create(
                  builder.subscriptionModule,
                  MainComponentImpl.this.dispatcherProvider,
                  subscriptionRepository));
    }

    @Override
    public void inject(SubscriptionDialogFragment arg0) {
      injectSubscriptionDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SubscriptionDialogFragment injectSubscriptionDialogFragment(
        SubscriptionDialogFragment instance) {
      // The get() calls below build the billing and purchase objects on first use. A failure
      // leaves the fragment partly injected, with the earlier members already set.
      SubscriptionDialogFragmentMembersInjector.injectDialogLauncher(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogHelper(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectReviewDialogHandler(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getDialogState(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectBillingClientWrapper(
          instance, subscriptionModule.get());
      SubscriptionDialogFragmentMembersInjector.injectBillingStore(
          instance, billingRepository.get());
      SubscriptionDialogFragmentMembersInjector.injectVideoQualityController(
          instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.provideSystemStore(),
              "Cannot return null from a non-@Nullable component method"));
      SubscriptionDialogFragmentMembersInjector.injectPurchaseHandler(
          instance, subscriptionPresenter.get());
      SubscriptionDialogFragmentMembersInjector.injectPurchaseErrorMapper(
          instance, subscriptionFactory.get());
      return instance;
    }
  }

  /**
   * Same contract as the management builder: default modules, required fragment.
   */
  private final class SubscriptionDialogFragmentSubcomponentBuilder
      extends SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder {
    private BillingModule billingModule;

    private SubscriptionModule subscriptionModule;

    private SubscriptionDialogFragment subscriptionDialogFragment;

    @Override
    public SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent build() {
      // Defaulted before the subcomponent reads them in initialize(). Skipping this would pass
      // null modules to every billing and subscription factory.
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      if (subscriptionModule == null) {
        this.subscriptionModule = new SubscriptionModule();
      }
      // IllegalStateException if seedInstance was never called, before any providers are set up.
      if (subscriptionDialogFragment == null) {
        throw new IllegalStateException(
            SubscriptionDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new SubscriptionDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SubscriptionDialogFragment arg0) {
      this.subscriptionDialogFragment = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Per-fragment graph for the search project list. Its three bindings are memoized per
   * subcomponent instance.
   */
  private final class SearchProjectListSubcomponentImpl
      implements SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchModule;

    private Provider<SearchPresenter> searchPresenter;

    private Provider<SearchAction> searchFactory;

    private SearchProjectListSubcomponentImpl(SearchProjectListFragmentSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * searchModule must be assigned first because it is read and passed to both later factories.
     * Because it is wrapped in DoubleCheck, every get() on it returns the same instance for this
     * subcomponent, so searchPresenter and searchFactory share one searchModule object if they
     * request it.
     */
    private void initialize(SearchProjectListFragmentSubcomponentBuilder builder) {
      this.searchModule =
          DoubleCheck.provider(
              SearchRepositoryFactory.create(
                  builder.searchProjectListModule, MainComponentImpl.this.appModule));
      this.searchPresenter =
          DoubleCheck.provider(
              SearchInteractorFactory.create(
                  builder.searchProjectListModule,
                  searchModule,
                  MainComponentImpl.this.searchSourceProvider));
      this.searchFactory =
          DoubleCheck.provider(
              SearchDatabaseFactory.create(
                  builder.searchProjectListModule,
                  searchModule,
                  MainComponentImpl.this.dispatcherProvider));
    }

    @Override
    public void inject(SearchProjectListFragment arg0) {
      injectSearchProjectListFragment(arg0);
    }

    @CanIgnoreReturnValue
    private SearchProjectListFragment injectSearchProjectListFragment(
        SearchProjectListFragment instance) {
      // The presenter comes from the enclosing component's mainActionsImplProvider, not from this
      // subcomponent. Its lifetime therefore follows that provider rather than this fragment's
      // graph.
      ProjectListFragmentMembersInjector.injectPresenter(
          instance, MainComponentImpl.this.mainActionsImplProvider.get());
      SearchProjectListFragmentMembersInjector.injectSearchPresenter(
          instance, searchPresenter.get());
      SearchProjectListFragmentMembersInjector.injectSearchCallback(instance, searchFactory.get());
      return instance;
    }
  }
}
