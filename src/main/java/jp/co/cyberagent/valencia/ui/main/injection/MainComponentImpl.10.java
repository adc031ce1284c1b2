package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.ApiClient;
import jp.co.cyberagent.valencia.di.AppComponent;
import jp.co.cyberagent.valencia.ui.BaseActivity_MembersInjector;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingModule;
import jp.co.cyberagent.valencia.ui.app.billing.di.BillingModule_ProvideActionCreatorFactory;
import jp.co.cyberagent.valencia.ui.app.billing.di.BillingModule_ProvideDispatcherFactory;
import jp.co.cyberagent.valencia.ui.app.billing.di.BillingModule_ProvideStoreFactory;
import jp.co.cyberagent.valencia.ui.app.billing.flux.BillingActionCreator;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingDispatcher;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.category.CategoryBannerItem;
import jp.co.cyberagent.valencia.ui.category.CategoryBannerItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryChannelItem;
import jp.co.cyberagent.valencia.ui.category.CategoryChannelItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryProgramItem;
import jp.co.cyberagent.valencia.ui.category.CategoryProgramItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.category.di.CategoryModule;
import jp.co.cyberagent.valencia.ui.category.di.CategoryModule_ProvideActionCreatorFactory;
import jp.co.cyberagent.valencia.ui.category.di.CategoryModule_ProvideDispatcherFactory;
import jp.co.cyberagent.valencia.ui.category.di.CategoryModule_ProvideStoreFactory;
import jp.co.cyberagent.valencia.ui.category.flux.CategoryActionCreator;
import jp.co.cyberagent.valencia.ui.category.presenter.CategoryDispatcher;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayout;
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayout_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule_ProvideActionCreatorFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule_ProvideDispatcherFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule_ProvideStoreFactory;
import jp.co.cyberagent.valencia.ui.channel.flux.ChannelActionCreator;
import jp.co.cyberagent.valencia.ui.channel.flux.ChannelDispatcher;
import jp.co.cyberagent.valencia.ui.channel.flux.ChannelPickupPlayerStore;
import jp.co.cyberagent.valencia.ui.channel.flux.ChannelPickupPlayerStore_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelDescriptionItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelDescriptionItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelFollowItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelFollowItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelHeaderItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelHeaderItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelMembershipItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelMembershipItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelPickupPlayerItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelPickupPlayerItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelProgramItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelProgramItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelSnsItem;
import jp.co.cyberagent.valencia.ui.channel.item.ChannelSnsItem_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.BaseDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.main.MainActivity;
import jp.co.cyberagent.valencia.ui.main.MainActivity_MembersInjector;
import jp.co.cyberagent.valencia.ui.main.flux.MainActionCreator;
import jp.co.cyberagent.valencia.ui.main.flux.MainStore;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout_MembersInjector;

/**
 * Holds the providers shared by all subcomponents below. The inner subcomponent classes read these
 * fields through MainComponentImpl.this while they initialize, and they keep whatever value the
 * field has at that moment. So every field a subcomponent reads must be assigned before that
 * subcomponent is built. A field that is still null then stays null inside it.
 */
public final class MainComponentImpl implements MainComponent {
    /**
     * Builder providers for the per-screen subcomponents. Each build() yields a fresh
     * subcomponent, and with it a fresh set of memoized per-screen objects.
     */
    private Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder> homeFragmentSubcomponentBuilderProvider;
    private Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;
    private DispatcherProvider dispatcherProvider;
    private ChannelRepositoryProvider channelRepositoryProvider;
    private Provider<MainActionCreator> mainActionCreatorProvider;
    private Provider<MainStore> mainStoreProvider;
    private ErrorHandlerProvider errorHandlerProvider;
    private ActivityActionCreatorProvider activityActionCreatorProvider;
    private ActivityStoreProvider activityStoreProvider;
    private AppComponent appComponent;
    private PlayerActionCreatorProvider playerActionCreatorProvider;
    private PlayerStoreProvider playerStoreProvider;
    private UserActionCreatorProvider userActionCreatorProvider;
    private UserStoreProvider userStoreProvider;
    private VideoActionCreatorProvider videoActionCreatorProvider;
    private CategoryRepositoryProvider categoryRepositoryProvider;
    private ApiProvider apiProvider;
    private TrackingActionCreatorProvider trackingActionCreatorProvider;
    private ProgramRepositoryProvider programRepositoryProvider;
    private SubscriptionRepositoryProvider subscriptionRepositoryProvider;
    private BillingRepositoryProvider billingRepositoryProvider;
    private BillingClientProvider billingClientProvider;
    private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;
    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Builder> categoryFragmentSubcomponentBuilderProvider;
    private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent.Builder> channelFragmentSubcomponentBuilderProvider;
    private Provider<FollowFragmentModule.FollowFragmentSubcomponent.Builder> followFragmentSubcomponentBuilderProvider;
    private Provider<NotificationFragmentModule.NotificationFragmentSubcomponent.Builder> notificationFragmentSubcomponentBuilderProvider;
    private Provider<MyPageFragmentModule.MyPageFragmentSubcomponent.Builder> myPageFragmentSubcomponentBuilderProvider;
    private Provider<SettingFragmentModule.SettingFragmentSubcomponent.Builder> settingFragmentSubcomponentBuilderProvider;
    private Provider<RankingFragmentModule.RankingFragmentSubcomponent.Builder> rankingFragmentSubcomponentBuilderProvider;
    private Provider<TimetableFragmentModule.TimetableFragmentSubcomponent.Builder> timetableFragmentSubcomponentBuilderProvider;
    private Provider<LiveFragmentModule.LiveFragmentSubcomponent.Builder> liveFragmentSubcomponentBuilderProvider;

    /**
     * Subcomponent for one FeaturePlayerSettingDialogFragment. It keeps no state of its own. Every
     * injection reads straight from appComponent.
     */
    private final class FeaturePlayerSettingDialogFragmentSubcomponentImpl
            implements FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent {
        private FeaturePlayerSettingDialogFragmentSubcomponentImpl(
                FeaturePlayerSettingDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(FeaturePlayerSettingDialogFragment fragment) {
            injectFeaturePlayerSettingDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(
                FeaturePlayerSettingDialogFragment fragment) {
            // The base dialog fields are set before the subclass's own field. Each value is
            // null-checked with the message shown.
            BaseDialogFragment_MembersInjector.injectSystemActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragment_MembersInjector.injectSystemStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemStore(),
                            "Cannot return null from a non-@Nullable component method"));
            FeaturePlayerSettingDialogFragment_MembersInjector.injectDialogActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * build() requires seedInstance() to have been called. seedInstance() itself rejects null.
     */
    private final class FeaturePlayerSettingDialogFragmentSubcomponentBuilder
            extends FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent.Builder {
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
     * Subcomponent for one ImageDialogFragment. It keeps no state and sets only the dialog action
     * creator, each time from appComponent.
     */
    private final class ImageDialogFragmentSubcomponentImpl
            implements ImageDialogFragmentModule.ImageDialogFragmentSubcomponent {
        private ImageDialogFragmentSubcomponentImpl(ImageDialogFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(ImageDialogFragment fragment) {
            injectImageDialogFragment(fragment);
        }

        @CanIgnoreReturnValue
        private ImageDialogFragment injectImageDialogFragment(ImageDialogFragment fragment) {
            ImageDialogFragment_MembersInjector.injectDialogActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Same rule as the other builders: build() throws IllegalStateException unless a non-null
     * fragment was seeded.
     */
    private final class ImageDialogFragmentSubcomponentBuilder
            extends ImageDialogFragmentModule.ImageDialogFragmentSubcomponent.Builder {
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
     * Subcomponent for one ChannelFragment. Its dispatchers, action creators and stores live as
     * long as this instance. Building a new one for another fragment gives that fragment its own
     * set.
     */
    private final class ChannelFragmentSubcomponentImpl implements ChannelFragmentModule.ChannelFragmentSubcomponent {
        private MembersInjector<ChannelHeaderItem> headerItemInjector;
        private MembersInjector<ChannelDescriptionItem> descriptionItemInjector;
        private MembersInjector<ChannelSnsItem> snsItemInjector;
        private MembersInjector<ChannelFollowItem> followItemInjector;
        private Provider<ChannelDispatcher> channelDispatcherProvider;
        private Provider<ChannelActionCreator> channelActionCreatorProvider;
        private Provider<ChannelStore> channelStoreProvider;
        private MembersInjector<ChannelProgramItem> programItemInjector;
        private MembersInjector<ChannelPickupPlayerStore> channelPickupPlayerStoreInjector;
        private MembersInjector<ChannelPickupPlayerLayout> channelPickupPlayerLayoutInjector;
        private MembersInjector<ChannelPickupPlayerItem> pickupPlayerItemInjector;
        private Provider<BillingDispatcher> billingDispatcherProvider;
        private Provider<BillingActionCreator> billingActionCreatorProvider;
        private Provider<BillingStore> billingStoreProvider;
        private MembersInjector<ChannelMembershipItem> membershipItemInjector;

        private ChannelFragmentSubcomponentImpl(ChannelFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Order matters here. Each factory takes the provider fields as they are when it is
         * created. The dispatcher must be assigned before the action creator and store that take
         * it. The store provider must be assigned before programItemInjector. The pickup-player
         * injectors must run in this order: store injector, then layout injector, then item
         * injector. Moving a line above the one it depends on passes null into that factory.
         */
        private void initialize(ChannelFragmentSubcomponentBuilder builder) {
            headerItemInjector = ChannelHeaderItem_MembersInjector.create(
                    MainComponentImpl.this.activityActionCreatorProvider);
            descriptionItemInjector = ChannelDescriptionItem_MembersInjector.create(
                    MainComponentImpl.this.activityActionCreatorProvider);
            snsItemInjector = ChannelSnsItem_MembersInjector.create(
                    MainComponentImpl.this.activityActionCreatorProvider);
            followItemInjector = ChannelFollowItem_MembersInjector.create(
                    MainComponentImpl.this.activityActionCreatorProvider,
                    MainComponentImpl.this.mainActionCreatorProvider);
            // Wrapped in DoubleCheck so that this subcomponent, and so this one ChannelFragment,
            // gets one dispatcher. The action creator and store below both take this same
            // provider. Only because they share it do actions sent through the creator reach the
            // store. Without the wrapper, each get() could build a separate dispatcher and the two
            // would not be connected.
            channelDispatcherProvider = DoubleCheck.provider(ChannelModule_ProvideDispatcherFactory.create(
                    builder.channelModule, MainComponentImpl.this.dispatcherProvider));
            // The action creator uses the same memoized dispatcher as the store, plus the parent's
            // API and repository providers. DoubleCheck keeps one instance per subcomponent. The
            // fragment and every program item therefore see the same action creator.
            channelActionCreatorProvider = DoubleCheck.provider(ChannelModule_ProvideActionCreatorFactory.create(
                    builder.channelModule, channelDispatcherProvider, MainComponentImpl.this.apiProvider,
                    MainComponentImpl.this.channelRepositoryProvider,
                    MainComponentImpl.this.programRepositoryProvider,
                    MainComponentImpl.this.subscriptionRepositoryProvider));
            channelStoreProvider = DoubleCheck.provider(ChannelModule_ProvideStoreFactory.create(
                    builder.channelModule, channelDispatcherProvider));
            // Program items get the same memoized action creator and store providers as the
            // fragment. An item injected later therefore works on the same store instance the
            // fragment holds.
            programItemInjector = ChannelProgramItem_MembersInjector.create(channelActionCreatorProvider,
                    channelStoreProvider, MainComponentImpl.this.trackingActionCreatorProvider);
            // This injector only fills a ChannelPickupPlayerStore's fields from the parent's
            // dispatcher. It is passed on to the layout injector rather than given to the
            // fragment.
            channelPickupPlayerStoreInjector = ChannelPickupPlayerStore_MembersInjector.create(
                    MainComponentImpl.this.dispatcherProvider);
            // The layout injector takes the store injector built on the line above, so this must
            // come after it.
            channelPickupPlayerLayoutInjector = ChannelPickupPlayerLayout_MembersInjector.create(
                    channelPickupPlayerStoreInjector, MainComponentImpl.this.mainStoreProvider,
                    MainComponentImpl.this.userActionCreatorProvider, MainComponentImpl.this.userStoreProvider,
                    MainComponentImpl.this.videoActionCreatorProvider);
            // The item injector wraps the layout injector, so this must come after it.
            pickupPlayerItemInjector = ChannelPickupPlayerItem_MembersInjector.create(
                    channelPickupPlayerLayoutInjector);
            // Billing has its own dispatcher, memoized per subcomponent, built on the parent's
            // billing client provider. The billing action creator and billing store below share
            // it, the same way the channel ones do.
            billingDispatcherProvider = DoubleCheck.provider(BillingModule_ProvideDispatcherFactory.create(
                    builder.billingModule, MainComponentImpl.this.billingClientProvider));
            billingActionCreatorProvider = DoubleCheck.provider(BillingModule_ProvideActionCreatorFactory.create(
                    builder.billingModule, MainComponentImpl.this.billingRepositoryProvider,
                    billingDispatcherProvider));
            billingStoreProvider = DoubleCheck.provider(BillingModule_ProvideStoreFactory.create(
                    builder.billingModule, billingDispatcherProvider));
            // Membership items and the fragment (through billingActionCreatorProvider.get() and
            // billingStoreProvider.get()) share one billing action creator and one billing store.
            membershipItemInjector = ChannelMembershipItem_MembersInjector.create(billingActionCreatorProvider,
                    billingStoreProvider);
        }

        @Override
        public void inject(ChannelFragment fragment) {
            injectChannelFragment(fragment);
        }

        /**
         * Returns the same fragment it was given, so the result can be ignored. inject() does
         * ignore it.
         */
        @CanIgnoreReturnValue
        private ChannelFragment injectChannelFragment(ChannelFragment fragment) {
            // The fragment receives MembersInjector objects, not items. This lets it inject the
            // items it creates later on. Each injection calls the captured providers at that time.
            ChannelFragment_MembersInjector.injectHeaderItemInjector(fragment, headerItemInjector);
            ChannelFragment_MembersInjector.injectDescriptionItemInjector(fragment, descriptionItemInjector);
            ChannelFragment_MembersInjector.injectSnsItemInjector(fragment, snsItemInjector);
            ChannelFragment_MembersInjector.injectFollowItemInjector(fragment, followItemInjector);
            ChannelFragment_MembersInjector.injectProgramItemInjector(fragment, programItemInjector);
            ChannelFragment_MembersInjector.injectPickupPlayerItemInjector(fragment, pickupPlayerItemInjector);
            ChannelFragment_MembersInjector.injectMembershipItemInjector(fragment, membershipItemInjector);
            // DoubleCheck providers return the same instance on every get() within this
            // subcomponent. This is the same action creator and store the item injectors hand out.
            ChannelFragment_MembersInjector.injectActionCreator(fragment, channelActionCreatorProvider.get());
            ChannelFragment_MembersInjector.injectStore(fragment, channelStoreProvider.get());
            // Values taken from appComponent are fetched again on every injection, not cached
            // here. checkNotNull makes a null from the parent fail right here with the message
            // shown, instead of later in the fragment.
            ChannelFragment_MembersInjector.injectDialogActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragment_MembersInjector.injectUserStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.userStore(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragment_MembersInjector.injectRegionStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.regionStore(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragment_MembersInjector.injectBillingActionCreator(fragment, billingActionCreatorProvider.get());
            ChannelFragment_MembersInjector.injectBillingStore(fragment, billingStoreProvider.get());
            ChannelFragment_MembersInjector.injectGoogleCastActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.googleCastActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            // The main action creator and store come from this component's own providers, not from
            // appComponent. So they are not checked for null here.
            ChannelFragment_MembersInjector.injectMainActionCreator(fragment,
                    MainComponentImpl.this.mainActionCreatorProvider.get());
            ChannelFragment_MembersInjector.injectMainStore(fragment,
                    MainComponentImpl.this.mainStoreProvider.get());
            ChannelFragment_MembersInjector.injectGoogleCastStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.googleCastStore(),
                            "Cannot return null from a non-@Nullable component method"));
            ChannelFragment_MembersInjector.injectSystemStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemStore(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Collects the per-fragment inputs. build() must be called after seedInstance().
     */
    private final class ChannelFragmentSubcomponentBuilder
            extends ChannelFragmentModule.ChannelFragmentSubcomponent.Builder {
        private ChannelModule channelModule;
        private BillingModule billingModule;
        private ChannelFragment seedInstance;

        @Override
        public ChannelFragmentModule.ChannelFragmentSubcomponent build() {
            // A module not supplied before build() is created with its no-argument constructor.
            // Supplying none is therefore valid.
            if (channelModule == null) {
                channelModule = new ChannelModule();
            }
            if (billingModule == null) {
                billingModule = new BillingModule();
            }
            // The modules are defaulted first, so a missing seed still fails here, but only after
            // they are created. seedInstance() rejects null itself, so this check only catches a
            // builder on which seedInstance() was never called.
            if (seedInstance == null) {
                throw new IllegalStateException(ChannelFragment.class.getCanonicalName() + " must be set");
            }
            return new ChannelFragmentSubcomponentImpl(this);
        }

        /**
         * checkNotNull throws at once on null. A null fragment is rejected here, not at build().
         */
        @Override
        public void seedInstance(ChannelFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for one CategoryFragment. It has one memoized dispatcher, action creator and
     * store, shared by the fragment and its channel, program and banner items.
     */
    private final class CategoryFragmentSubcomponentImpl
            implements CategoryFragmentModule.CategoryFragmentSubcomponent {
        private Provider<CategoryDispatcher> categoryDispatcherProvider;
        private Provider<CategoryActionCreator> categoryActionCreatorProvider;
        private Provider<CategoryStore> categoryStoreProvider;
        private MembersInjector<CategoryChannelItem> channelItemInjector;
        private MembersInjector<CategoryProgramItem> programItemInjector;
        private MembersInjector<CategoryBannerItem> bannerItemInjector;

        private CategoryFragmentSubcomponentImpl(CategoryFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Same ordering rule as the channel subcomponent. The dispatcher comes first, then the
         * action creator and store that take it, then the item injectors that take those two.
         */
        private void initialize(CategoryFragmentSubcomponentBuilder builder) {
            categoryDispatcherProvider = DoubleCheck.provider(CategoryModule_ProvideDispatcherFactory.create(
                    builder.categoryModule, MainComponentImpl.this.dispatcherProvider));
            // Shares the memoized category dispatcher with the store created next. Actions from
            // this creator therefore reach that store.
            categoryActionCreatorProvider = DoubleCheck.provider(CategoryModule_ProvideActionCreatorFactory.create(
                    builder.categoryModule, categoryDispatcherProvider,
                    MainComponentImpl.this.categoryRepositoryProvider, MainComponentImpl.this.apiProvider));
            categoryStoreProvider = DoubleCheck.provider(CategoryModule_ProvideStoreFactory.create(
                    builder.categoryModule, categoryDispatcherProvider));
            // All three item injectors take the same action creator and store providers. Items
            // therefore act on the same state the fragment shows.
            channelItemInjector = CategoryChannelItem_MembersInjector.create(categoryActionCreatorProvider,
                    categoryStoreProvider, MainComponentImpl.this.userActionCreatorProvider);
            programItemInjector = CategoryProgramItem_MembersInjector.create(categoryActionCreatorProvider,
                    categoryStoreProvider, MainComponentImpl.this.userActionCreatorProvider);
            bannerItemInjector = CategoryBannerItem_MembersInjector.create(categoryActionCreatorProvider,
                    categoryStoreProvider, MainComponentImpl.this.mainActionCreatorProvider,
                    MainComponentImpl.this.trackingActionCreatorProvider);
        }

        @Override
        public void inject(CategoryFragment fragment) {
            injectCategoryFragment(fragment);
        }

        /**
         * Returns the given fragment so the result can be ignored.
         */
        @CanIgnoreReturnValue
        private CategoryFragment injectCategoryFragment(CategoryFragment fragment) {
            CategoryFragment_MembersInjector.injectChannelItemInjector(fragment, channelItemInjector);
            CategoryFragment_MembersInjector.injectProgramItemInjector(fragment, programItemInjector);
            CategoryFragment_MembersInjector.injectBannerItemInjector(fragment, bannerItemInjector);
            // These get() calls return the instances the item injectors use.
            CategoryFragment_MembersInjector.injectActionCreator(fragment, categoryActionCreatorProvider.get());
            CategoryFragment_MembersInjector.injectStore(fragment, categoryStoreProvider.get());
            // The activity action creator here comes from appComponent and is checked for null.
            // The item injectors use this component's activityActionCreatorProvider instead.
            CategoryFragment_MembersInjector.injectActivityActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.activityActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            CategoryFragment_MembersInjector.injectGoogleCastStore(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.googleCastStore(),
                            "Cannot return null from a non-@Nullable component method"));
            CategoryFragment_MembersInjector.injectGoogleCastActionCreator(fragment,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.googleCastActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * If no CategoryModule is supplied, build() creates one. A seed fragment is required.
     */
    private final class CategoryFragmentSubcomponentBuilder
            extends CategoryFragmentModule.CategoryFragmentSubcomponent.Builder {
        private CategoryModule categoryModule;
        private CategoryFragment seedInstance;

        @Override
        public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
            if (categoryModule == null) {
                categoryModule = new CategoryModule();
            }
            if (seedInstance == null) {
                throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
            }
            return new CategoryFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CategoryFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for one MainActivity. It builds one PlayerLayout injector at construction. The
     * activity uses that injector to inject its player layout later.
     */
    private final class MainActivitySubcomponentImpl implements MainActivityModule.MainActivitySubcomponent {
        private MembersInjector<PlayerLayout> playerLayoutInjector;

        private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The player layout injector captures the parent's provider fields as they are now. Those
         * fields must already be assigned when this subcomponent is built.
         */
        private void initialize(MainActivitySubcomponentBuilder builder) {
            playerLayoutInjector = PlayerLayout_MembersInjector.create(
                    MainComponentImpl.this.activityActionCreatorProvider,
                    MainComponentImpl.this.activityStoreProvider, MainComponentImpl.this.playerSettingProvider,
                    MainComponentImpl.this.accountProvider, MainComponentImpl.this.playerActionCreatorProvider,
                    MainComponentImpl.this.playerProvider, MainComponentImpl.this.playerStoreProvider,
                    MainComponentImpl.this.mainActionCreatorProvider, MainComponentImpl.this.mainStoreProvider,
                    MainComponentImpl.this.userActionCreatorProvider, MainComponentImpl.this.userStoreProvider,
                    MainComponentImpl.this.networkStateProvider, MainComponentImpl.this.videoActionCreatorProvider,
                    MainComponentImpl.this.castStateProvider, MainComponentImpl.this.adProvider,
                    MainComponentImpl.this.commentProvider);
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        /**
         * Returns the given activity so the result can be ignored.
         */
        @CanIgnoreReturnValue
        private MainActivity injectMainActivity(MainActivity activity) {
            // The base-class field is set first, then MainActivity's own fields. The fragment
            // injector comes from this component, so fragments inside the activity are injected
            // through the builders held above.
            BaseActivity_MembersInjector.injectSupportFragmentInjector(activity,
                    MainComponentImpl.this.fragmentDispatchingAndroidInjector());
            MainActivity_MembersInjector.injectPlayerLayoutInjector(activity, playerLayoutInjector);
            MainActivity_MembersInjector.injectAppActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.appActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectAppStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.appStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectDialogActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectDialogStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectScreenActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.screenActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectUserStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.userStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectRegionStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.regionStore(),
                            "Cannot return null from a non-@Nullable component method"));
            // Like the channel fragment, the main action creator and store come from this
            // component's providers rather than from appComponent.
            MainActivity_MembersInjector.injectMainActionCreator(activity,
                    MainComponentImpl.this.mainActionCreatorProvider.get());
            MainActivity_MembersInjector.injectMainStore(activity, MainComponentImpl.this.mainStoreProvider.get());
            MainActivity_MembersInjector.injectGoogleCastStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.googleCastStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectScreenStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.screenStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectSystemActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectSystemStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.systemStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectDeviceActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.deviceActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectDeviceStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.deviceStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectPurchaseActionCreator(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.purchaseActionCreator(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectPurchaseStore(activity,
                    Preconditions.checkNotNull(MainComponentImpl.this.appComponent.purchaseStore(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectApiClient(activity,
                    (ApiClient) MainComponentImpl.this.apiClientProvider.get());
            return activity;
        }
    }

    /**
     * build() throws IllegalStateException if no activity was seeded. seedInstance() rejects null
     * with checkNotNull.
     */
    private final class MainActivitySubcomponentBuilder
            extends MainActivityModule.MainActivitySubcomponent.Builder {
        private MainActivity seedInstance;

        @Override
        public MainActivityModule.MainActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }
}
