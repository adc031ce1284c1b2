package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.repository.FeedRepositoryFactory;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.PlayerSettingDialogMembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryFactory;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.discover.AdDisposableHolder;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment;
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragmentInjector;
import jp.co.cyberagent.valencia.ui.discover.DiscoverPresenterInjector;
import jp.co.cyberagent.valencia.ui.discover.binder.FeedProgramBinder;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverModule;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverRepositoryFactory;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverSettingsFactory;
import jp.co.cyberagent.valencia.ui.discover.di.DiscoverViewModelFactory;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedPresenter;
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedSubjects;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingViewModel;
import jp.co.cyberagent.valencia.ui.event.EventFragment;
import jp.co.cyberagent.valencia.ui.event.EventFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.EventUseCaseFactory;
import jp.co.cyberagent.valencia.ui.event.EventViewModel;
import jp.co.cyberagent.valencia.ui.event.EventViewModelFactory;
import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.CautionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.DescriptionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EntryConditionBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventInquiryBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder;
import jp.co.cyberagent.valencia.ui.event.binder.EventRewardBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventDispatcher;
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource;
import jp.co.cyberagent.valencia.ui.event.inject.EventDataSourceFactory;
import jp.co.cyberagent.valencia.ui.event.inject.EventManagerFactory;
import jp.co.cyberagent.valencia.ui.event.inject.EventModule;
import jp.co.cyberagent.valencia.ui.event.inject.EventPresenterFactory;
import jp.co.cyberagent.valencia.ui.follow.FollowAdapter_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowChannelView;
import jp.co.cyberagent.valencia.ui.follow.FollowFilter_Factory;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment;
import jp.co.cyberagent.valencia.ui.follow.FollowFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowHelper_Factory;
import jp.co.cyberagent.valencia.ui.follow.FollowProgramView;
import jp.co.cyberagent.valencia.ui.follow.FollowPurchasedChannelView;
import jp.co.cyberagent.valencia.ui.follow.FollowPresenter_MembersInjector;
import jp.co.cyberagent.valencia.ui.follow.FollowUpcomingView;
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher;
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions;
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowModule;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowPresenterFactory;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowRouterFactory;
import jp.co.cyberagent.valencia.ui.follow.factory.FollowUseCaseFactory;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment;
import jp.co.cyberagent.valencia.ui.history.HistoryFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.history.di.HistoryModule;
import jp.co.cyberagent.valencia.ui.history.di.HistoryPresenterFactory;
import jp.co.cyberagent.valencia.ui.history.di.HistoryRouterFactory;
import jp.co.cyberagent.valencia.ui.history.di.HistoryUseCaseFactory;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsAction;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsActionCreator;
import jp.co.cyberagent.valencia.ui.history.flux.FootPrintsStore;
import jp.co.cyberagent.valencia.ui.infeed.InfeedFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedAdapterMembersInjector;
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

/**
 * Root component for the main screen. It holds the app-wide providers and creates one subcomponent
 * per fragment or dialog type. Each subcomponent reads the outer provider fields when it is built,
 * so the outer component must have assigned them before any subcomponent is created.
 */
public final class MainComponentImpl implements MainComponent {
    private AppModule appModule;

    /**
     * Source of the app-wide objects such as cast, prefs and dialog helpers. Subcomponents call
     * its getters on every inject, not once when they are built.
     */
    private AppComponent4 appComponent;

    private AnalyticsTrackerProvider analyticsTracker;

    private AnalyticsModuleProvider analyticsModule;

    private AnalyticsModule2Provider analyticsModule2;

    private FollowRepositoryProvider followRepositoryProvider;

    private Provider<MainActionsImpl> mainPresenterProvider2;

    private Provider<MainOutputsImpl> mainOutputsProvider;

    private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivityBuilderProvider;

    private FetchModuleProvider fetchModule;

    private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder> channelBuilderProvider;

    private CacheModuleProvider cacheModule;

    private FeedCacheProvider feedCacheProvider;

    private FollowTrackerProvider followTrackerProvider;

    private Provider<ChannelContactFragmentModule.ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder> channelContactFragmentInjector;

    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder> categoryBuilderProvider;

    private ItemTrackerProvider itemTrackerProvider;

    private FollowStateProvider followStateProvider;

    private ContentRepositoryProvider contentRepositoryProvider;

    private InfeedSettingsProvider infeedSettingsProvider;

    private HistoryRepositoryProvider historyRepositoryProvider;

    /**
     * Collects the arguments for MainComponentImpl. appComponent is required; module falls back to
     * a new MainModule when unset.
     */
    public static final class Builder {
        private AppComponent4 appComponent;

        private MainModule module;

        private Builder() {
        }

        /**
         * A null argument fails here with a NullPointerException, not later in build().
         */
        public Builder appComponent(AppComponent4 appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Fills in the default module first, then rejects a missing appComponent. A builder that
         * was never given an AppComponent4 therefore throws IllegalStateException, not a
         * NullPointerException inside the component.
         */
        public MainComponent build() {
            if (module == null) {
                this.module = new MainModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent4.class.getCanonicalName() + " must be set");
            }
            return new MainComponentImpl(this);
        }
    }

    /**
     * Builder for the category subcomponent. The fragment must be seeded before build(); the
     * module defaults to a new CategoryFactory.
     */
    private final class CategoryBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder {
        private CategoryFactory categoryModule;

        private CategoryFragment categoryFragment;

        /**
         * A null fragment is rejected immediately. Skipping this call altogether is caught later,
         * in build().
         */
        @Override
        public void seedInstance(CategoryFragment fragment) {
            this.categoryFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
            if (categoryModule == null) {
                this.categoryModule = new CategoryFactory();
            }
            // Reached only when seedInstance was never called, because seedInstance itself refuses
            // null.
            if (categoryFragment == null) {
                throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
            }
            return new CategorySubcomponentImpl(this);
        }
    }

    /**
     * Keeps no state of its own, which is why the constructor ignores the builder. Every
     * dependency is fetched from appComponent at inject time.
     */
    private final class AlertDialogSubcomponentImpl implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
        private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {
        }

        @Override
        public void inject(AlertDialogFragment arg0) {
            injectAlertDialogFragment(arg0);
        }

        /**
         * Returns the same instance it was given. Callers such as inject() may drop the result.
         */
        @CanIgnoreReturnValue
        private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
            // A null from a component method that is not @Nullable fails fast here with this
            // message, instead of leaving a null field in the fragment.
            AlertDialogFragmentInjector.injectDialogHelper(instance, Preconditions.checkNotNull(appComponent.getDialogHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Same contract as the other fragment builders: seed the fragment, or build() throws. The
     * module defaults to a new DiscoverModule.
     */
    private final class DiscoverSubcomponentBuilder extends DiscoverFragmentModule.DiscoverFragmentSubcomponent.DiscoverFragmentSubcomponentBuilder {
        private DiscoverModule discoverModule;

        private DiscoverFragment discoverFragment;

        @Override
        public void seedInstance(DiscoverFragment fragment) {
            this.discoverFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public DiscoverFragmentModule.DiscoverFragmentSubcomponent build() {
            if (discoverModule == null) {
                this.discoverModule = new DiscoverModule();
            }
            if (discoverFragment == null) {
                throw new IllegalStateException(DiscoverFragment.class.getCanonicalName() + " must be set");
            }
            return new DiscoverSubcomponentImpl(this);
        }
    }

    /**
     * Each instance owns its own memoized FeedSubjects, FeedController and FeedPresenter. Two
     * fragments injected through one subcomponent share them; two subcomponents give two separate
     * sets.
     */
    private final class DiscoverSubcomponentImpl implements DiscoverFragmentModule.DiscoverFragmentSubcomponent {
        private FeedRepositoryFactory feedRepositoryFactory;

        private MembersInjector<InfeedPlayerController<FeedProgramBinder.FeedProgramViewHolder>> infeedPlayer;

        private MembersInjector<InfeedPresenterFactory> infeedAdapter;

        private Provider<FeedSubjects> feedSubjects;

        private Provider<FeedController> feedController;

        private MembersInjector<AdDisposableHolder> adDisposableHolder;

        private Provider<FeedPresenter> feedPresenter;

        private DiscoverSubcomponentImpl(DiscoverSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Order matters. Each factory captures the provider fields as they stand when it is
         * created. feedRepositoryFactory must be assigned before infeedAdapter, feedSubjects
         * before feedController and feedPresenter, and feedController before adDisposableHolder.
         * Moving a line up would pass null.
         */
        @SuppressWarnings("unchecked")
        private void initialize(DiscoverSubcomponentBuilder builder) {
            // Member injectors are not wrapped in DoubleCheck. They are handed to the fragment
            // as-is, so the fragment itself decides when to inject its targets.
            this.infeedPlayer = InfeedFragmentMembersInjector.create(infeedSettingsProvider, mainOutputsProvider);
            this.feedRepositoryFactory = FeedRepositoryFactory.create(feedApiProvider, feedCacheProvider);
            this.infeedAdapter = InfeedAdapterMembersInjector.create(appModule, analyticsTracker, feedRepositoryFactory, analyticsModule2);
            // Wrapped in DoubleCheck so feedController and feedPresenter both receive the same
            // FeedSubjects. For example, the two get() calls in injectDiscoverFragment create one
            // FeedSubjects, not two.
            this.feedSubjects = DoubleCheck.provider(DiscoverViewModelFactory.create(builder.discoverModule, appModule));
            this.feedController = DoubleCheck.provider(DiscoverSettingsFactory.create(builder.discoverModule, feedSubjects));
            // Uses the memoized feedController, so ad disposables and the fragment see the same
            // controller instance.
            this.adDisposableHolder = DiscoverPresenterInjector.create(feedController, infeedSettingsProvider);
            this.feedPresenter = DoubleCheck.provider(DiscoverRepositoryFactory.create(builder.discoverModule, feedSubjects, analyticsTracker));
        }

        @Override
        public void inject(DiscoverFragment arg0) {
            injectDiscoverFragment(arg0);
        }

        /**
         * Calling get() on a DoubleCheck provider creates the value on first use only. The first
         * inject builds feedPresenter and feedController; later injects through this subcomponent
         * reuse them.
         */
        @CanIgnoreReturnValue
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
            DiscoverFragmentInjector.injectInfeedPlayer(instance, infeedPlayer);
            DiscoverFragmentInjector.injectInfeedAdapter(instance, infeedAdapter);
            DiscoverFragmentInjector.injectAdDisposables(instance, adDisposableHolder);
            DiscoverFragmentInjector.injectFeedPresenter(instance, feedPresenter.get());
            DiscoverFragmentInjector.injectFeedController(instance, feedController.get());
            // Non-nullable component getters are checked on every inject, so a null from
            // appComponent throws here for this fragment only.
            DiscoverFragmentInjector.injectAppPrefs(instance, Preconditions.checkNotNull(appComponent.getAppPrefs(), "Cannot return null from a non-@Nullable component method"));
            // Whether this returns a shared or a fresh MainActionsImpl depends on how the outer
            // provider was built, not on this subcomponent.
            DiscoverFragmentInjector.injectMainActions(instance, mainPresenterProvider2.get());
            DiscoverFragmentInjector.injectMainOutputs(instance, mainOutputsProvider.get());
            DiscoverFragmentInjector.injectAccountStreams(instance, Preconditions.checkNotNull(appComponent.getAccountStreams(), "Cannot return null from a non-@Nullable component method"));
            DiscoverFragmentInjector.injectCastHelper(instance, Preconditions.checkNotNull(appComponent.getCastHelper(), "Cannot return null from a non-@Nullable component method"));
            DiscoverFragmentInjector.injectAppHelper(instance, Preconditions.checkNotNull(appComponent.getAppHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class FollowSubcomponentBuilder extends FollowFragmentModule.FollowFragmentSubcomponent.FollowFragmentSubcomponentBuilder {
        private FollowModule followModule;

        private FollowFragment followFragment;

        @Override
        public void seedInstance(FollowFragment fragment) {
            this.followFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public FollowFragmentModule.FollowFragmentSubcomponent build() {
            if (followModule == null) {
                this.followModule = new FollowModule();
            }
            if (followFragment == null) {
                throw new IllegalStateException(FollowFragment.class.getCanonicalName() + " must be set");
            }
            return new FollowSubcomponentImpl(this);
        }
    }

    /**
     * Like the Discover subcomponent: dispatcher, presenter and feed actions are memoized per
     * subcomponent, while the four view injectors are plain.
     */
    private final class FollowSubcomponentImpl implements FollowFragmentModule.FollowFragmentSubcomponent {
        private Provider<FollowDispatcher> followDispatcherProvider;

        private Provider<FollowPresenter> followPresenterProvider;

        private Provider<FollowFeedActions> followFeedActionsProvider;

        private MembersInjector<FollowProgramView> followProgramView;

        private MembersInjector<FollowUpcomingView> followUpcomingView;

        private MembersInjector<FollowChannelView> followChannelView;

        private MembersInjector<FollowPurchasedChannelView> followPurchasedChannelView;

        private FollowSubcomponentImpl(FollowSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * followDispatcherProvider must be assigned first, because both followPresenterProvider
         * and followFeedActionsProvider capture it. followPresenterProvider and
         * followFeedActionsProvider must exist before the four view injectors that take them.
         */
        @SuppressWarnings("unchecked")
        private void initialize(FollowSubcomponentBuilder builder) {
            // Memoized, so the presenter and the feed actions built from it share one
            // FollowDispatcher.
            this.followDispatcherProvider = DoubleCheck.provider(FollowPresenterFactory.create(builder.followModule, appModule));
            this.followPresenterProvider = DoubleCheck.provider(FollowUseCaseFactory.create(builder.followModule, followDispatcherProvider, followRepositoryProvider, analyticsTracker, followTrackerProvider));
            this.followFeedActionsProvider = DoubleCheck.provider(FollowRouterFactory.create(builder.followModule, followDispatcherProvider));
            // All four view injectors receive the same followPresenterProvider and
            // followFeedActionsProvider. Views injected later therefore see the instances the
            // fragment gets below.
            this.followProgramView = FollowAdapter_MembersInjector.create(followPresenterProvider, followFeedActionsProvider, followStateProvider, itemTrackerProvider);
            this.followUpcomingView = FollowHelper_Factory.create(followPresenterProvider, followFeedActionsProvider, followStateProvider, itemTrackerProvider);
            this.followChannelView = FollowPresenter_MembersInjector.create(followPresenterProvider, followFeedActionsProvider, fetchModule, mainPresenterProvider2);
            this.followPurchasedChannelView = FollowFilter_Factory.create(followPresenterProvider, followFeedActionsProvider, mainPresenterProvider2);
        }

        @Override
        public void inject(FollowFragment arg0) {
            injectFollowFragment(arg0);
        }

        @CanIgnoreReturnValue
        private FollowFragment injectFollowFragment(FollowFragment instance) {
            FollowFragment_MembersInjector.injectAdapter(instance, followProgramView);
            FollowFragment_MembersInjector.injectPresenter(instance, followUpcomingView);
            FollowFragment_MembersInjector.injectFilter(instance, followChannelView);
            FollowFragment_MembersInjector.injectHelper(instance, followPurchasedChannelView);
            // The first get() here creates the memoized instance. Views injected afterwards
            // through the injectors above receive this same object.
            FollowFragment_MembersInjector.injectNavigator(instance, followPresenterProvider.get());
            FollowFragment_MembersInjector.injectMainPresenter(instance, followFeedActionsProvider.get());
            FollowFragment_MembersInjector.injectMainActions(instance, mainPresenterProvider2.get());
            FollowFragment_MembersInjector.injectMainOutputs(instance, mainOutputsProvider.get());
            FollowFragment_MembersInjector.injectCastSession(instance, Preconditions.checkNotNull(appComponent.getCastHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Seeds the HistoryFragment; build() throws if seeding was skipped. The module defaults to a
     * new HistoryModule.
     */
    private final class HistorySubcomponentBuilder extends HistoryFragmentModule.HistoryFragmentSubcomponent.HistoryFragmentSubcomponentBuilder {
        private HistoryModule historyModule;

        private HistoryFragment historyFragment;

        @Override
        public void seedInstance(HistoryFragment fragment) {
            this.historyFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public HistoryFragmentModule.HistoryFragmentSubcomponent build() {
            if (historyModule == null) {
                this.historyModule = new HistoryModule();
            }

            if (historyFragment == null) {
                throw new IllegalStateException(HistoryFragment.class.getCanonicalName() + " must be set");
            }

            return new HistorySubcomponentImpl(this);
        }
    }

    /**
     * One FootPrintsStore per subcomponent, shared by the action and the action creator built from
     * it.
     */
    private final class HistorySubcomponentImpl implements HistoryFragmentModule.HistoryFragmentSubcomponent {
        private Provider<FootPrintsStore> footPrintsStoreProvider;

        private Provider<FootPrintsAction> footPrintsActionProvider;

        private Provider<FootPrintsActionCreator> footPrintsActionCreatorProvider;

        private HistorySubcomponentImpl(HistorySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * footPrintsStoreProvider must be assigned before the two providers that capture it.
         * Otherwise both would be created with a null store provider.
         */
        @SuppressWarnings("unchecked")
        private void initialize(HistorySubcomponentBuilder builder) {
            this.footPrintsStoreProvider = DoubleCheck.provider(HistoryPresenterFactory.create(builder.historyModule, appModule));
            this.footPrintsActionProvider = DoubleCheck.provider(HistoryRouterFactory.create(builder.historyModule, footPrintsStoreProvider));
            this.footPrintsActionCreatorProvider = DoubleCheck.provider(HistoryUseCaseFactory.create(builder.historyModule, footPrintsStoreProvider, historyRepositoryProvider));
        }

        @Override
        public void inject(HistoryFragment arg0) {
            injectHistoryFragment(arg0);
        }

        @CanIgnoreReturnValue
        private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
            // Cast and navigator come from appComponent on each inject. Presenter and view model
            // come from the memoized providers, so a second inject through this subcomponent
            // reuses them.
            HistoryFragment_MembersInjector.injectCast(instance, Preconditions.checkNotNull(appComponent.getCastHelper(), "Cannot return null from a non-@Nullable component method"));
            HistoryFragment_MembersInjector.injectPresenter(instance, footPrintsActionProvider.get());
            HistoryFragment_MembersInjector.injectViewModel(instance, footPrintsActionCreatorProvider.get());
            HistoryFragment_MembersInjector.injectNavigator(instance, Preconditions.checkNotNull(appComponent.getAppHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Keeps no state. Every setting object is fetched from appComponent each time a dialog is
     * injected.
     */
    private final class FeaturePlayerSettingDialogFragmentSubcomponentImpl implements FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent {
        private FeaturePlayerSettingDialogFragmentSubcomponentImpl(FeaturePlayerSettingBuilder builder) {
        }

        @Override
        public void inject(FeaturePlayerSettingDialogFragment arg0) {
            injectFeaturePlayerSettingDialogFragment(arg0);
        }

        @CanIgnoreReturnValue
        private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(FeaturePlayerSettingDialogFragment instance) {
            // Two injector classes write into the same dialog. All three calls must run, because
            // each sets a different member.
            PlayerSettingDialogFragmentInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
            PlayerSettingDialogFragmentInjector.injectPlayerSettings(instance, Preconditions.checkNotNull(appComponent.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
            PlayerSettingDialogMembersInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.getDialogHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Seeds the ranking fragment; build() throws if seeding was skipped. The module defaults to a
     * new EventModule.
     */
    private final class EventChannelRankingFragmentSubcomponentBuilder extends EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder {
        private EventModule eventModule;

        private EventChannelRankingFragment eventChannelRankingFragment;

        @Override
        public void seedInstance(EventChannelRankingFragment fragment) {
            this.eventChannelRankingFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent build() {
            if (eventModule == null) {
                this.eventModule = new EventModule();
            }
            if (eventChannelRankingFragment == null) {
                throw new IllegalStateException(EventChannelRankingFragment.class.getCanonicalName() + " must be set");
            }
            return new EventChannelRankingSubcomponentImpl(this);
        }
    }

    /**
     * Builds its own dispatcher, controller and source. An EventChannelRankingFragment and an
     * EventFragment therefore never share event state through these providers, even with identical
     * modules.
     */
    private final class EventChannelRankingSubcomponentImpl implements EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent {
        private Provider<EventDispatcher> eventDispatcher;

        private Provider<EventController> eventController;

        private Provider<EventSource> eventSource;

        private Provider<EventChannelRankingViewModel> eventChannelRankingViewModel;

        private EventChannelRankingSubcomponentImpl(EventChannelRankingFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * eventDispatcher must be assigned first, because eventController and eventSource both
         * capture it. Those two must exist before the view model that takes them.
         */
        @SuppressWarnings("unchecked")
        private void initialize(EventChannelRankingFragmentSubcomponentBuilder builder) {
            this.eventDispatcher = DoubleCheck.provider(EventDataSourceFactory.create(builder.eventModule, appModule));
            this.eventController = DoubleCheck.provider(EventManagerFactory.create(builder.eventModule, eventDispatcher, eventRepositoryProvider));
            this.eventSource = DoubleCheck.provider(EventPresenterFactory.create(builder.eventModule, eventDispatcher));
            // Memoized, so repeated injects through one subcomponent give the fragment the same
            // view model.
            this.eventChannelRankingViewModel = DoubleCheck.provider(EventUseCaseFactory.create(eventController, eventSource, mainPresenterProvider2, analyticsModule));
        }

        @Override
        public void inject(EventChannelRankingFragment arg0) {
            injectEventChannelRankingFragment(arg0);
        }

        @CanIgnoreReturnValue
        private EventChannelRankingFragment injectEventChannelRankingFragment(EventChannelRankingFragment instance) {
            EventChannelRankingFragment_MembersInjector.injectViewModel(instance, eventChannelRankingViewModel.get());
            return instance;
        }
    }

    /**
     * Seeds the EventFragment; build() throws if seeding was skipped. The module defaults to a new
     * EventModule.
     */
    private final class EventFragmentSubcomponentBuilder extends EventFragmentModule.EventFragmentSubcomponent.EventFragmentSubcomponentBuilder {
        private EventModule eventModule;

        private EventFragment eventFragment;

        @Override
        public void seedInstance(EventFragment fragment) {
            this.eventFragment = Preconditions.checkNotNull(fragment);

        }

        @Override
        public EventFragmentModule.EventFragmentSubcomponent build() {
            if (eventModule == null) {
                this.eventModule = new EventModule();
            }

            if (eventFragment == null) {
                throw new IllegalStateException(EventFragment.class.getCanonicalName() + " must be set");
            }
            return new EventFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Same dispatcher, controller and source graph as the ranking subcomponent, but built
     * separately. It adds five binder injectors that all read the same binderContext.
     */
    private final class EventFragmentSubcomponentImpl implements EventFragmentModule.EventFragmentSubcomponent {
        private Provider<EventDispatcher> eventDispatcher;

        private Provider<EventController> eventController;

        private Provider<EventSource> eventSource;

        private Provider<EventViewModel> eventViewModel;

        private MembersInjector<DescriptionBinder> descriptionBinder;

        private MembersInjector<EventRewardBinder> rewardBinder;

        private MembersInjector<EntryConditionBinder> entryConditionBinder;

        private MembersInjector<CautionBinder> cautionBinder;

        private MembersInjector<EventInquiryBinder> inquiryBinder;

        private EventFragmentSubcomponentImpl(EventFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Provider order follows the same rule as in the ranking subcomponent: dispatcher, then
         * controller and source, then view model. The binder injectors depend only on
         * binderContext, so they may come in any order.
         */
        @SuppressWarnings("unchecked")
        private void initialize(EventFragmentSubcomponentBuilder builder) {
            this.eventDispatcher = DoubleCheck.provider(EventDataSourceFactory.create(builder.eventModule, appModule));
            this.eventController = DoubleCheck.provider(EventManagerFactory.create(builder.eventModule, eventDispatcher, eventRepositoryProvider));
            this.eventSource = DoubleCheck.provider(EventPresenterFactory.create(builder.eventModule, eventDispatcher));
            this.eventViewModel = DoubleCheck.provider(EventViewModelFactory.create(eventController, eventSource, mainPresenterProvider2, mainOutputsProvider, analyticsModule));
            this.descriptionBinder = DescriptionBinder_MembersInjector.create(binderContext);
            this.rewardBinder = EventRewardBinder_MembersInjector.create(binderContext);
            this.entryConditionBinder = EntryConditionBinder_MembersInjector.create(binderContext);
            this.cautionBinder = CautionBinder_MembersInjector.create(binderContext);
            this.inquiryBinder = EventInquiryBinder_MembersInjector.create(binderContext);
        }

        @Override
        public void inject(EventFragment arg0) {
            injectEventFragment(arg0);
        }

        /**
         * The view model is created on first get() and reused afterwards. The binder injectors are
         * handed over unresolved, for the fragment to apply to its binders.
         */
        @CanIgnoreReturnValue
        private EventFragment injectEventFragment(EventFragment eventFragment) {
            EventFragment_MembersInjector.injectViewModel(eventFragment, eventViewModel.get());
            EventFragment_MembersInjector.injectChannel(eventFragment, descriptionBinder);
            EventFragment_MembersInjector.injectList(eventFragment, rewardBinder);
            EventFragment_MembersInjector.injectDetail(eventFragment, entryConditionBinder);
            EventFragment_MembersInjector.injectHeader(eventFragment, cautionBinder);
            EventFragment_MembersInjector.injectFooter(eventFragment, inquiryBinder);
            return eventFragment;
        }
    }
}
