package jp.co.cyberagent.valencia.ui.main.injection;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.data.repository.FeedRepositoryFactory;
import jp.co.cyberagent.valencia.di.AppComponent;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingClientWrapperFactory;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingDispatcherFactory;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingStoreFactory;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.PrivacyPolicyDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ProjectAppealFollowDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView;
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView_MembersInjector;
import jp.co.cyberagent.valencia.ui.event.EventFragment;
import jp.co.cyberagent.valencia.ui.event.inject.EventModule;
import jp.co.cyberagent.valencia.ui.home.HomeFragment;
import jp.co.cyberagent.valencia.ui.home.HomeFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.AllAttentionProgramsBinder;
import jp.co.cyberagent.valencia.ui.home.binder.AllAttentionProgramsBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.binder.LandscapeCategoryBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.PickupBannerBinder;
import jp.co.cyberagent.valencia.ui.home.binder.PickupBannerBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.PortraitCategoryBinder;
import jp.co.cyberagent.valencia.ui.home.binder.PortraitCategoryBinder_MembersInjector;
import jp.co.cyberagent.valencia.ui.home.binder.item.InfeedItem;
import jp.co.cyberagent.valencia.ui.home.di.HomeDispatcherFactory;
import jp.co.cyberagent.valencia.ui.home.di.HomeModule;
import jp.co.cyberagent.valencia.ui.home.di.HomePresenterFactory;
import jp.co.cyberagent.valencia.ui.home.di.HomeViewModelFactory;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeDispatcher;
import jp.co.cyberagent.valencia.ui.home.presenter.HomePresenter;
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController;
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerController_MembersInjector;
import jp.co.cyberagent.valencia.ui.infeed.adapter.InfeedAdapter;
import jp.co.cyberagent.valencia.ui.infeed.adapter.InfeedAdapter_MembersInjector;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;

/**
 * Injection root for the main screen and the fragments and dialogs hosted in it. Each fragment
 * type gets its own subcomponent, and each subcomponent takes shared providers from this instance
 * through the inner-class reference MainComponentImpl.this.
 */
public final class MainComponentImpl implements MainComponent {
    private Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;
    private Provider<SubscriptionDialogFragmentModule.SubscriptionDialogFragmentSubcomponent.Builder> subscriptionDialogFragmentSubcomponentBuilderProvider;
    /**
     * These provider fields are read when a subcomponent is initialized, not when it is declared.
     * They must all hold their final values before any subcomponent below is built, or a factory
     * captures a null provider and fails only on first get().
     */
    private DispatcherProvider dispatcherProvider;
    private ApiClientProvider apiClientProvider;
    private Provider<MainActionsImpl> mainActionsProvider;
    private Provider<MainOutputsImpl> mainOutputsProvider;
    private Provider<PlasmaClient> plasmaClientProvider;
    private ImageLoaderProvider imageLoaderProvider;
    /**
     * Direct bindings such as dialogAction(), accountStore() and castManager() are fetched from
     * this component on every inject call. They are not cached here, so instance identity across
     * calls depends on how appComponent scopes them.
     */
    private AppComponent appComponent;
    private RemoteConfigProvider remoteConfigProvider;
    private ResourcesProvider resourcesProvider;
    private TrackerProvider trackerProvider;
    private VideoPlayerProvider videoPlayerProvider;
    private AdLoaderProvider adLoaderProvider;
    private OkHttpClientProvider okHttpClientProvider;
    private AnalyticsProvider analyticsProvider;
    private PreferenceProvider preferenceProvider;
    private LoginAccountProvider loginAccountProvider;
    private ApplicationProvider applicationProvider;
    private EventBusProvider eventBusProvider;
    private ContextProvider contextProvider;
    private NavigatorProvider navigatorProvider;
    private UserStoreProvider userStoreProvider;
    private SchedulerProvider schedulerProvider;
    private GsonProvider gsonProvider;
    private DeviceInfoProvider deviceInfoProvider;
    private Provider<InfeedFragmentModule.InfeedFragmentSubcomponent.Builder> infeedFragmentSubcomponentBuilderProvider;
    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> categoryFragmentSubcomponentBuilderProvider;
    private Provider<ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent.Builder> channelProgramListFragmentSubcomponentBuilderProvider;
    private Provider<CategoryListFragmentModule.CategoryListFragmentSubcomponent.Builder> categoryListFragmentSubcomponentBuilderProvider;
    private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.Builder> channelFragmentSubcomponentBuilderProvider;
    private Provider<CircleFragmentModule.CircleFragmentSubcomponent.Builder> circleFragmentSubcomponentBuilderProvider;

    /**
     * Builder whose only required input is the fragment being injected. build() refuses to run
     * without it.
     */
    private final class MyPageFragmentSubcomponentBuilder extends MyPageFragmentModule.MyPageFragmentSubcomponent.Builder {
        private MyPageFragment seedInstance;

        @Override
        public MyPageFragmentModule.MyPageFragmentSubcomponent build() {
            // seedInstance is checked before the subcomponent is created, so a missing fragment
            // fails here with a clear message rather than later in injection.
            if (seedInstance == null) {
                throw new IllegalStateException(MyPageFragment.class.getCanonicalName() + " must be set");
            }
            return new MyPageFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MyPageFragment fragment) {
            // A null fragment is rejected at once with a NullPointerException, so a later build()
            // never sees a half-set builder through this path.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Builder that needs the fragment and an EventModule. The module is optional for callers
     * because build() supplies a default.
     */
    private final class EventFragmentSubcomponentBuilder extends EventFragmentModule.EventFragmentSubcomponent.Builder {
        private EventModule eventModule;
        private EventFragment seedInstance;

        @Override
        public EventFragmentModule.EventFragmentSubcomponent build() {
            // No module was given, so a fresh default is created. Every build() without an
            // explicit module therefore gets its own EventModule instance.
            if (eventModule == null) {
                eventModule = new EventModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(EventFragment.class.getCanonicalName() + " must be set");
            }
            return new EventFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(EventFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Wiring for HomeFragment. Providers wrapped in DoubleCheck are memoized per instance of this
     * class. Every inject through one subcomponent shares one HomeDispatcher, one HomeViewModel
     * and one HomePresenter, and a new subcomponent gets new ones.
     */
    private final class HomeFragmentSubcomponentImpl implements HomeFragmentModule.HomeFragmentSubcomponent {
        private MembersInjector<PickupBannerView> pickupBannerViewMembersInjector;
        private Provider<HomeDispatcher> homeDispatcherProvider;
        private Provider<HomeViewModel> homeViewModelProvider;
        private MembersInjector<PickupBannerBinder> pickupBannerBinderMembersInjector;
        private MembersInjector<LandscapeCategoryBinder> landscapeCategoryBinderMembersInjector;
        private MembersInjector<PortraitCategoryBinder> portraitCategoryBinderMembersInjector;
        private Provider<HomePresenter> homePresenterProvider;
        private MembersInjector<AllAttentionProgramsBinder> allAttentionProgramsBinderMembersInjector;
        private MembersInjector<InfeedPlayerController<InfeedItem>> infeedPlayerControllerMembersInjector;
        private FeedRepositoryFactory feedRepositoryFactory;
        private MembersInjector<InfeedAdapter> infeedAdapterMembersInjector;

        private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The order of assignments matters. Each factory or injector captures the provider field's
         * current value, so a dependency must be assigned before anything that takes it. Examples
         * are homeDispatcherProvider before the view model and presenter,
         * pickupBannerViewMembersInjector before the banner binder, and feedRepositoryFactory
         * before the adapter injector.
         */
        private void initialize(HomeFragmentSubcomponentBuilder builder) {
            // Must precede pickupBannerBinderMembersInjector, which takes this injector as an
            // argument.
            pickupBannerViewMembersInjector = PickupBannerView_MembersInjector.create(MainComponentImpl.this.imageLoaderProvider);
            // Memoized so the view model and presenter below receive the same dispatcher instance
            // rather than one each.
            homeDispatcherProvider = DoubleCheck.provider(HomeDispatcherFactory.create(builder.homeModule, MainComponentImpl.this.dispatcherProvider));
            // Depends on homeDispatcherProvider being assigned already. Moving this line above the
            // previous one would pass a null provider.
            homeViewModelProvider = DoubleCheck.provider(HomeViewModelFactory.create(builder.homeModule, homeDispatcherProvider));
            pickupBannerBinderMembersInjector = PickupBannerBinder_MembersInjector.create(pickupBannerViewMembersInjector, homeViewModelProvider);
            // The landscape and portrait binder injectors take identical dependencies but stay
            // separate because they target different binder types.
            landscapeCategoryBinderMembersInjector = LandscapeCategoryBinder_MembersInjector.create(MainComponentImpl.this.contextProvider, MainComponentImpl.this.navigatorProvider, MainComponentImpl.this.mainActionsProvider);
            portraitCategoryBinderMembersInjector = PortraitCategoryBinder_MembersInjector.create(MainComponentImpl.this.contextProvider, MainComponentImpl.this.navigatorProvider, MainComponentImpl.this.mainActionsProvider);
            // Shares the memoized homeDispatcherProvider with the view model, so events sent
            // through one dispatcher reach both.
            homePresenterProvider = DoubleCheck.provider(HomePresenterFactory.create(builder.homeModule, homeDispatcherProvider, MainComponentImpl.this.apiClientProvider, MainComponentImpl.this.userStoreProvider, MainComponentImpl.this.schedulerProvider));
            // Reads homePresenterProvider and homeViewModelProvider, so it must stay after both
            // are assigned.
            allAttentionProgramsBinderMembersInjector = AllAttentionProgramsBinder_MembersInjector.create(MainComponentImpl.this.mainActionsProvider, homePresenterProvider, homeViewModelProvider, MainComponentImpl.this.trackerProvider);
            infeedPlayerControllerMembersInjector = InfeedPlayerController_MembersInjector.create(MainComponentImpl.this.videoPlayerProvider, MainComponentImpl.this.mainOutputsProvider);
            // Not wrapped in DoubleCheck, so each request through this factory builds a new feed
            // repository.
            feedRepositoryFactory = FeedRepositoryFactory.create(MainComponentImpl.this.plasmaClientProvider, MainComponentImpl.this.gsonProvider);
            // Uses the feedRepositoryFactory assigned on the previous line.
            infeedAdapterMembersInjector = InfeedAdapter_MembersInjector.create(MainComponentImpl.this.dispatcherProvider, MainComponentImpl.this.apiClientProvider, feedRepositoryFactory, MainComponentImpl.this.adLoaderProvider);
        }

        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragment(fragment);
        }

        /**
         * Returns the same fragment it was given so callers may chain or ignore the result.
         * inject() ignores it.
         */
        @CanIgnoreReturnValue
        private HomeFragment injectHomeFragment(HomeFragment fragment) {
            // The binder, controller and adapter get member injectors rather than instances. The
            // fragment applies them to objects it creates itself.
            HomeFragment_MembersInjector.injectPickupBannerBinderInjector(fragment, pickupBannerBinderMembersInjector);
            HomeFragment_MembersInjector.injectLandscapeCategoryBinderInjector(fragment, landscapeCategoryBinderMembersInjector);
            HomeFragment_MembersInjector.injectPortraitCategoryBinderInjector(fragment, portraitCategoryBinderMembersInjector);
            HomeFragment_MembersInjector.injectAllAttentionProgramsBinderInjector(fragment, allAttentionProgramsBinderMembersInjector);
            HomeFragment_MembersInjector.injectInfeedPlayerControllerInjector(fragment, infeedPlayerControllerMembersInjector);
            HomeFragment_MembersInjector.injectInfeedAdapterInjector(fragment, infeedAdapterMembersInjector);
            // get() on the memoized provider creates the presenter, and with it the shared
            // dispatcher, on first call. Later injects through this subcomponent return the same
            // presenter.
            HomeFragment_MembersInjector.injectHomePresenter(fragment, homePresenterProvider.get());
            HomeFragment_MembersInjector.injectHomeViewModel(fragment, homeViewModelProvider.get());
            // A null from appComponent fails here with a NullPointerException instead of leaving
            // the field null in the fragment.
            HomeFragment_MembersInjector.injectCastManager(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.castManager(), "Cannot return null from a non-@Nullable component method"));
            // Taken from the enclosing component's provider, so whether this is shared with other
            // fragments depends on how mainActionsProvider is scoped.
            HomeFragment_MembersInjector.injectMainActions(fragment, MainComponentImpl.this.mainActionsProvider.get());
            HomeFragment_MembersInjector.injectMainOutputs(fragment, MainComponentImpl.this.mainOutputsProvider.get());
            HomeFragment_MembersInjector.injectTrackingAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.trackingAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for the Home subcomponent. HomeModule is optional and defaulted, and the fragment is
     * required.
     */
    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentModule.HomeFragmentSubcomponent.Builder {
        private HomeModule homeModule;
        private HomeFragment seedInstance;

        @Override
        public HomeFragmentModule.HomeFragmentSubcomponent build() {
            // The default module is created per build(), so module-held state is not shared
            // between Home subcomponents.
            if (homeModule == null) {
                homeModule = new HomeModule();
            }
            // The check runs after the module default is filled, so a missing fragment still
            // throws even though the module was supplied.
            if (seedInstance == null) {
                throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
            }
            return new HomeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HomeFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Holds no state of its own. Every dependency is read from appComponent at injection time, so
     * constructing this is cheap.
     */
    private final class FeaturePlayerSettingDialogFragmentSubcomponentImpl implements FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent {
        private FeaturePlayerSettingDialogFragmentSubcomponentImpl(FeaturePlayerSettingDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(FeaturePlayerSettingDialogFragment fragment) {
            injectFeaturePlayerSettingDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(FeaturePlayerSettingDialogFragment fragment) {
            PlayerSettingDialogFragment_MembersInjector.injectAccountStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.accountStore(), "Cannot return null from a non-@Nullable component method"));
            PlayerSettingDialogFragment_MembersInjector.injectPlayerSettingAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.playerSettingAction(), "Cannot return null from a non-@Nullable component method"));
            FeaturePlayerSettingDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class FeaturePlayerSettingDialogFragmentSubcomponentBuilder extends FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.Builder {
        private FeaturePlayerSettingDialogFragment seedInstance;

        @Override
        public FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(FeaturePlayerSettingDialogFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new FeaturePlayerSettingDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FeaturePlayerSettingDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that only forwards bindings from appComponent.
     */
    private final class ProjectAppealFollowDialogFragmentSubcomponentImpl implements ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent {
        private ProjectAppealFollowDialogFragmentSubcomponentImpl(ProjectAppealFollowDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(ProjectAppealFollowDialogFragment fragment) {
            injectProjectAppealFollowDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private ProjectAppealFollowDialogFragment injectProjectAppealFollowDialogFragment(ProjectAppealFollowDialogFragment fragment) {
            // Each appComponent call is null-checked. A null binding aborts injection with a
            // NullPointerException naming the rule broken.
            ProjectAppealFollowDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            ProjectAppealFollowDialogFragment_MembersInjector.injectFollowAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.followAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class ProjectAppealFollowDialogFragmentSubcomponentBuilder extends ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent.Builder {
        private ProjectAppealFollowDialogFragment seedInstance;

        @Override
        public ProjectAppealFollowDialogFragmentModule.ProjectAppealFollowDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ProjectAppealFollowDialogFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new ProjectAppealFollowDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ProjectAppealFollowDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that forwards only dialogAction.
     */
    private final class SingleChoiceDialogFragmentSubcomponentImpl implements SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent {
        private SingleChoiceDialogFragmentSubcomponentImpl(SingleChoiceDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(SingleChoiceDialogFragment fragment) {
            injectSingleChoiceDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private SingleChoiceDialogFragment injectSingleChoiceDialogFragment(SingleChoiceDialogFragment fragment) {
            SingleChoiceDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class SingleChoiceDialogFragmentSubcomponentBuilder extends SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent.Builder {
        private SingleChoiceDialogFragment seedInstance;

        @Override
        public SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SingleChoiceDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new SingleChoiceDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SingleChoiceDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that forwards only dialogAction.
     */
    private final class ReviewDialogFragmentSubcomponentImpl implements ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent {
        private ReviewDialogFragmentSubcomponentImpl(ReviewDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(ReviewDialogFragment fragment) {
            injectReviewDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private ReviewDialogFragment injectReviewDialogFragment(ReviewDialogFragment fragment) {
            ReviewDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class ReviewDialogFragmentSubcomponentBuilder extends ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent.Builder {
        private ReviewDialogFragment seedInstance;

        @Override
        public ReviewDialogFragmentModule.ReviewDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ReviewDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new ReviewDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ReviewDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that forwards dialogAction and accountStore from appComponent.
     */
    private final class PrivacyPolicyDialogFragmentSubcomponentImpl implements PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent {
        private PrivacyPolicyDialogFragmentSubcomponentImpl(PrivacyPolicyDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(PrivacyPolicyDialogFragment fragment) {
            injectPrivacyPolicyDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private PrivacyPolicyDialogFragment injectPrivacyPolicyDialogFragment(PrivacyPolicyDialogFragment fragment) {
            PrivacyPolicyDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            PrivacyPolicyDialogFragment_MembersInjector.injectAccountStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.accountStore(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class PrivacyPolicyDialogFragmentSubcomponentBuilder extends PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent.Builder {
        private PrivacyPolicyDialogFragment seedInstance;

        @Override
        public PrivacyPolicyDialogFragmentModule.PrivacyPolicyDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(PrivacyPolicyDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new PrivacyPolicyDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PrivacyPolicyDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that forwards only dialogAction.
     */
    private final class ImageDialogFragmentSubcomponentImpl implements ImageDialogFragmentModule.ImageDialogFragmentSubcomponent {
        private ImageDialogFragmentSubcomponentImpl(ImageDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(ImageDialogFragment fragment) {
            injectImageDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private ImageDialogFragment injectImageDialogFragment(ImageDialogFragment fragment) {
            ImageDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class ImageDialogFragmentSubcomponentBuilder extends ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder {
        private ImageDialogFragment seedInstance;

        @Override
        public ImageDialogFragmentModule.ImageDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ImageDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new ImageDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ImageDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Stateless subcomponent that forwards only dialogAction.
     */
    private final class CommentWithTweetDialogFragmentSubcomponentImpl implements CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent {
        private CommentWithTweetDialogFragmentSubcomponentImpl(CommentWithTweetDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(CommentWithTweetDialogFragment fragment) {
            injectCommentWithTweetDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private CommentWithTweetDialogFragment injectCommentWithTweetDialogFragment(CommentWithTweetDialogFragment fragment) {
            CommentWithTweetDialogFragment_MembersInjector.injectDialogAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogAction(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class CommentWithTweetDialogFragmentSubcomponentBuilder extends CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent.Builder {
        private CommentWithTweetDialogFragment seedInstance;

        @Override
        public CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(CommentWithTweetDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new CommentWithTweetDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CommentWithTweetDialogFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Billing wiring for the purchase sheet. The three providers are memoized per subcomponent, so
     * one BillingDispatcher is shared by the client wrapper and the store within it. Each new
     * subcomponent starts a separate billing graph.
     */
    private final class CurrencyPurchaseBottomSheetDialogFragmentSubcomponentImpl implements CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent {
        private Provider<BillingDispatcher> billingDispatcherProvider;
        private Provider<BillingClientWrapper> billingClientWrapperProvider;
        private Provider<BillingStore> billingStoreProvider;

        private CurrencyPurchaseBottomSheetDialogFragmentSubcomponentImpl(CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * billingDispatcherProvider must be assigned first, because the next two factories capture
         * it. Reordering would hand them a null provider.
         */
        private void initialize(CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder builder) {
            billingDispatcherProvider = DoubleCheck.provider(BillingDispatcherFactory.create(builder.billingModule, MainComponentImpl.this.eventBusProvider));
            // The wrapper and the store below receive the same memoized dispatcher provider, which
            // keeps them on one dispatcher.
            billingClientWrapperProvider = DoubleCheck.provider(BillingClientWrapperFactory.create(builder.billingModule, MainComponentImpl.this.applicationProvider, billingDispatcherProvider));
            billingStoreProvider = DoubleCheck.provider(BillingStoreFactory.create(builder.billingModule, billingDispatcherProvider));
        }

        @Override
        public void inject(CurrencyPurchaseBottomSheetDialogFragment fragment) {
            injectCurrencyPurchaseBottomSheetDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private CurrencyPurchaseBottomSheetDialogFragment injectCurrencyPurchaseBottomSheetDialogFragment(CurrencyPurchaseBottomSheetDialogFragment fragment) {
            CurrencyPurchaseBottomSheetDialogFragment_MembersInjector.injectBillingClientWrapper(fragment, billingClientWrapperProvider.get());
            CurrencyPurchaseBottomSheetDialogFragment_MembersInjector.injectBillingStore(fragment, billingStoreProvider.get());
            // Currency and system bindings come from appComponent on each inject and are
            // null-checked, unlike the billing objects memoized above.
            CurrencyPurchaseBottomSheetDialogFragment_MembersInjector.injectCurrencyAction(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.currencyAction(), "Cannot return null from a non-@Nullable component method"));
            CurrencyPurchaseBottomSheetDialogFragment_MembersInjector.injectCurrencyStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.currencyStore(), "Cannot return null from a non-@Nullable component method"));
            CurrencyPurchaseBottomSheetDialogFragment_MembersInjector.injectSystemStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemStore(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }
}
