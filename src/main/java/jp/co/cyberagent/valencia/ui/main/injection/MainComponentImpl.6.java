package jp.co.cyberagent.valencia.ui.main.injection;

import android.support.v4.app.Fragment;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.PlayerSettingDialogMembersInjector;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryFactory;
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
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragmentInjector;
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
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.injection.AlertDialogFragmentModule.AlertDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CategoryFragmentModule.CategoryFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelFragmentModule.ChannelFragmentSubcomponent.ChannelFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MessageDetailFragmentModule.MessageDetailFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MessageDetailFragmentModule.MessageDetailFragmentSubcomponent.MessageDetailFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MessageFragmentModule.MessageFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MessageFragmentModule.MessageFragmentSubcomponent.MessageFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.MyPageFragmentModule.MyPageFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MyPageFragmentModule.MyPageFragmentSubcomponent.MyPageFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent.SearchProgramListFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.main.injection.SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent.SearchUpcomingListFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragment;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.MessageFragment;
import jp.co.cyberagent.valencia.ui.message.MessageFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.MessageListFragment;
import jp.co.cyberagent.valencia.ui.message.MessageListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.message.module.MessageListFragmentModule.MessageListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.message.module.MessageListFragmentModule.MessageListFragmentSubcomponent.MessageListFragmentSubcomponentBuilder;
import jp.co.cyberagent.valencia.ui.message.module.MessageModule;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleDispatcherFactory;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleInteractorFactory;
import jp.co.cyberagent.valencia.ui.message.module.MessageModuleUseCaseFactory;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageDispatcher;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor;
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragmentMembersInjector;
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
 * Wires fragment subcomponents for the main screen. Shared objects are fetched from appComponent,
 * and the dispatcher and service providers are handed to the per-fragment message graphs.
 */
public final class MainComponentImpl implements MainComponent {
  private Provider<MessageFragmentSubcomponentBuilder> messageFragmentBuilder;

  private Provider<SearchProgramListFragmentSubcomponentBuilder> searchProgramListFragmentInjector;

  private Provider<SearchUpcomingListFragmentSubcomponentBuilder> searchUpcomingListFragmentInjector;

  /**
   * Passed into every MessageModule factory. It must be assigned before a message subcomponent is
   * built, because initialize() reads it at that point.
   */
  private DispatcherProvider dispatcherProvider;

  private Provider<MainActionsImpl> mainPresenterProvider2;

  /**
   * Must be set before any subcomponent injects. Every non-null getter result is re-checked with
   * checkNotNull, so a null return fails with a NullPointerException naming the cause instead of
   * leaving a null field.
   */
  private AppComponent4 appComponent;

  private MessageServiceProvider messageServiceProvider;

  private UserServiceProvider userServiceProvider;

  private ChannelServiceProvider channelServiceProvider;

  private AnalyticsModuleProvider analyticsModule;

  private ProgramServiceProvider programServiceProvider;

  private ProjectServiceProvider projectServiceProvider;

  private RealTimeServiceProvider realTimeServiceProvider;

  private CacheModuleProvider cacheModule;

  private BillingServiceProvider billingServiceProvider;

  private TrackingModule trackingModule;

  private GoogleCastServiceProvider googleCastService;

  private Provider<MainActivitySubcomponentBuilder> mainActivityInjector;

  private Provider<CategoryFragmentSubcomponentBuilder> categoryFragmentInjector;

  private Provider<ChannelFragmentSubcomponentBuilder> channelBuilderProvider;

  /**
   * Injects the player setting store and action plus the tracker. The first two go through one
   * injector helper class and the tracker through another.
   */
  private final class FeaturePlayerSettingDialogFragmentSubcomponentImpl
      implements FeaturePlayerSettingDialogFragmentSubcomponent {
    private FeaturePlayerSettingDialogFragmentSubcomponentImpl(
        FeaturePlayerSettingDialogFragmentSubcomponentBuilderImpl builder) {}

    @Override
    public void inject(FeaturePlayerSettingDialogFragment fragment) {
      injectFeaturePlayerSettingDialogFragment(fragment);
    }

    /**
     * Returns the same fragment it was given, so callers may ignore the result.
     */
    @CanIgnoreReturnValue
    private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(
        FeaturePlayerSettingDialogFragment fragment) {
      PlayerSettingDialogFragmentInjector.injectPlayerSettingStore(fragment,
          Preconditions.checkNotNull(appComponent.getPlayerSettingStore(), "Cannot return null from a non-@Nullable component method"));
      PlayerSettingDialogFragmentInjector.injectPlayerSettingAction(fragment,
          Preconditions.checkNotNull(appComponent.getPlayerSettingAction(), "Cannot return null from a non-@Nullable component method"));
      PlayerSettingDialogMembersInjector.injectTracker(fragment,
          Preconditions.checkNotNull(appComponent.getTracker(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
    }
  }

  /**
   * Holds the fragment seeded by AndroidInjector before build(). build() fails until seedInstance
   * has been called.
   */
  private final class FeatureChooserBottomSheetDialogFragmentSubcomponentBuilderImpl
      extends FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder {
    private FeatureChooserBottomSheetDialogFragment featureChooserBottomSheetDialogFragment;

    @Override
    public FeatureChooserBottomSheetDialogFragmentSubcomponent build() {
      // seedInstance never stores null, so null here only means it was never called. The message
      // names the fragment class, for example "...FeatureChooserBottomSheetDialogFragment must be
      // set".
      if (featureChooserBottomSheetDialogFragment == null) {
        throw new IllegalStateException(FeatureChooserBottomSheetDialogFragment.class.getCanonicalName()
            + " must be set");
      }
      return new FeatureChooserBottomSheetDialogFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeatureChooserBottomSheetDialogFragment fragment) {
      // A null fragment is rejected here with a NullPointerException, so it never reaches build().
      featureChooserBottomSheetDialogFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Only the tracker is injected. The builder is accepted but none of its state is used.
   */
  private final class AlertDialogFragmentSubcomponentImpl implements AlertDialogFragmentSubcomponent {
    private AlertDialogFragmentSubcomponentImpl(AlertDialogFragmentSubcomponentBuilderImpl builder) {}

    @Override
    public void inject(AlertDialogFragment fragment) {
      injectAlertDialogFragment(fragment);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment fragment) {
      AlertDialogFragmentInjector.injectTracker(fragment,
          Preconditions.checkNotNull(appComponent.getTracker(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
    }
  }

  private final class CategoryFragmentSubcomponentBuilderImpl extends CategoryFragmentSubcomponentBuilder {
    private CategoryFactory categoryFactory;

    private CategoryFragment categoryFragment;

    @Override
    public CategoryFragmentSubcomponent build() {
      // The factory falls back to a default instance when none was supplied. The fragment, unlike
      // the factory, has no default and must be seeded.
      if (categoryFactory == null) {
        categoryFactory = new CategoryFactory();
      }
      if (categoryFragment == null) {
        throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
      }
      return new CategoryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CategoryFragment fragment) {
      categoryFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Mixes the main actions, taken from this component's provider, with objects from appComponent.
   * The seeded fragment is only checked in build(), and injection works on the instance passed to
   * inject().
   */
  private final class MyPageFragmentSubcomponentImpl implements MyPageFragmentSubcomponent {
    private MyPageFragmentSubcomponentImpl(MyPageFragmentSubcomponentBuilderImpl builder) {}

    @Override
    public void inject(MyPageFragment fragment) {
      injectMyPageFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MyPageFragment injectMyPageFragment(MyPageFragment fragment) {
      // The main actions come from this component's provider rather than appComponent. The
      // MessageDetail and Message subcomponents use the same provider.
      MyPageFragmentMembersInjector.injectMainActions(fragment, mainPresenterProvider2.get());
      MyPageFragmentMembersInjector.injectCastManager(fragment,
          Preconditions.checkNotNull(appComponent.getCastManager(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectUserAction(fragment,
          Preconditions.checkNotNull(appComponent.getUserAction(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectUserStore(fragment,
          Preconditions.checkNotNull(appComponent.getUserStore(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectTracker(fragment,
          Preconditions.checkNotNull(appComponent.getTracker(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectDialogAction(fragment,
          Preconditions.checkNotNull(appComponent.getDialogAction(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectNavigator(fragment,
          Preconditions.checkNotNull(appComponent.getNavigator(), "Cannot return null from a non-@Nullable component method"));
      MyPageFragmentMembersInjector.injectLinkHandler(fragment,
          Preconditions.checkNotNull(appComponent.getLinkHandler(), "Cannot return null from a non-@Nullable component method"));
      return fragment;
    }
  }

  private final class MyPageFragmentSubcomponentBuilderImpl extends MyPageFragmentSubcomponentBuilder {
    private MyPageFragment myPageFragment;

    @Override
    public MyPageFragmentSubcomponent build() {
      if (myPageFragment == null) {
        throw new IllegalStateException(MyPageFragment.class.getCanonicalName() + " must be set");
      }
      return new MyPageFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyPageFragment fragment) {
      myPageFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Each build() makes a new instance with its own cached dispatcher, interactor and use case. Two
   * detail fragments therefore never share them.
   */
  private final class MessageDetailFragmentSubcomponentImpl implements MessageDetailFragmentSubcomponent {
    private Provider<MessageDispatcher> messageDispatcherProvider;

    private Provider<MessageInteractor> messageInteractorProvider;

    private Provider<MessageUseCase> messageUseCaseProvider;

    /**
     * initialize() runs from the constructor, so the providers are ready before inject() can be
     * called.
     */
    private MessageDetailFragmentSubcomponentImpl(MessageDetailFragmentSubcomponentBuilderImpl builder) {
      initialize(builder);
    }

    private void initialize(MessageDetailFragmentSubcomponentBuilderImpl builder) {
      // Same order rule as in MessageFragmentSubcomponentImpl: the dispatcher provider must exist
      // before the interactor and use case factories take it. These cached instances belong to
      // this subcomponent only and are not shared with any MessageFragment subcomponent.
      messageDispatcherProvider = DoubleCheck.provider(
          MessageModuleDispatcherFactory.create(builder.messageModule, dispatcherProvider));
      messageInteractorProvider = DoubleCheck.provider(MessageModuleInteractorFactory.create(builder.messageModule,
          dispatcherProvider, messageDispatcherProvider, messageServiceProvider));
      messageUseCaseProvider = DoubleCheck.provider(
          MessageModuleUseCaseFactory.create(builder.messageModule, messageDispatcherProvider));
    }

    @Override
    public void inject(MessageDetailFragment fragment) {
      injectMessageDetailFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MessageDetailFragment injectMessageDetailFragment(MessageDetailFragment fragment) {
      MessageDetailFragmentMembersInjector.injectImageLoader(fragment,
          Preconditions.checkNotNull(appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method"));
      MessageDetailFragmentMembersInjector.injectCastManager(fragment,
          Preconditions.checkNotNull(appComponent.getCastManager(), "Cannot return null from a non-@Nullable component method"));
      MessageDetailFragmentMembersInjector.injectMainActions(fragment, mainPresenterProvider2.get());
      MessageDetailFragmentMembersInjector.injectMessageInteractor(fragment, messageInteractorProvider.get());
      MessageDetailFragmentMembersInjector.injectMessageUseCase(fragment, messageUseCaseProvider.get());
      return fragment;
    }
  }

  /**
   * The module is optional and defaults in build(), but the fragment is required.
   */
  private final class MessageDetailFragmentSubcomponentBuilderImpl extends MessageDetailFragmentSubcomponentBuilder {
    private MessageModule messageModule;

    private MessageDetailFragment messageDetailFragment;

    @Override
    public MessageDetailFragmentSubcomponent build() {
      // A default MessageModule is used when none was given. Its factories are read in the
      // subcomponent's initialize().
      if (messageModule == null) {
        messageModule = new MessageModule();
      }
      if (messageDetailFragment == null) {
        throw new IllegalStateException(MessageDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new MessageDetailFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageDetailFragment fragment) {
      messageDetailFragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Owns the message graph for one MessageFragment and for the MessageListFragments created
   * beneath it.
   */
  private final class MessageFragmentSubcomponentImpl implements MessageFragmentSubcomponent {
    private Provider<MessageListFragmentSubcomponentBuilder> messageListFragmentInjector;

    private Provider<MessageDispatcher> messageDispatcherProvider;

    private Provider<MessageInteractor> messageInteractorProvider;

    private Provider<MessageUseCase> messageUseCaseProvider;

    private MessageFragmentSubcomponentImpl(MessageFragmentSubcomponentBuilderImpl builder) {
      initialize(builder);
    }

    // Child fragment injector factories: the main component's fragments plus MessageListFragment.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getFragmentInjectorFactories() {
      // A fresh immutable map is built on every call. Guava's builder throws at build() if a class
      // key is added twice, so each fragment class may appear only once. The raw cast is needed
      // because the untyped builder cannot produce the declared wildcard map type.
      return (Map) ImmutableMap.builder().put(CategoryFragment.class, categoryFragmentInjector)
          .put(ChannelFragment.class, channelBuilderProvider)
          .put(ChannelContactFragment.class, channelContactFragmentInjector)
          .put(ChannelContentFragment.class, channelContentFragmentInjector)
          .put(ChannelProgramListFragment.class, channelProgramListFragmentInjector)
          .put(ChannelUpcomingListFragment.class, channelUpcomingListFragmentInjector)
          .put(CurrencyManagementFragment.class, currencyManagementFragmentInjector)
          .put(AlertDialogFragment.class, alertDialogFragmentInjector)
          .put(CheerBottomSheetDialogFragment.class, cheerBottomSheetDialogFragmentInjector)
          .put(FeatureChooserBottomSheetDialogFragment.class, featureChooserBottomSheetDialogFragmentInjector)
          .put(CurrencyPurchaseBottomSheetDialogFragment.class, currencyPurchaseBottomSheetDialogFragmentInjector)
          .put(CommentWithTweetDialogFragment.class, commentWithTweetDialogFragmentInjector)
          .put(ImageDialogFragment.class, imageDialogFragmentInjector)
          .put(PrivacyPolicyDialogFragment.class, privacyPolicyDialogFragmentInjector)
          .put(ReviewDialogFragment.class, reviewDialogFragmentInjector)
          .put(SingleChoiceDialogFragment.class, singleChoiceDialogFragmentInjector)
          .put(ProjectAppealFollowDialogFragment.class, projectAppealFollowDialogFragmentInjector)
          .put(FeaturePlayerSettingDialogFragment.class, featurePlayerSettingDialogFragmentInjector)
          .put(HomeFragment.class, homeFragmentInjector)
          .put(EventFragment.class, eventFragmentInjector)
          .put(EventChannelRankingFragment.class, eventChannelRankingFragmentInjector)
          .put(DiscoverFragment.class, discoverFragmentInjector)
          .put(FollowFragment.class, followFragmentInjector)
          .put(HistoryFragment.class, historyFragmentInjector)
          .put(MessageFragment.class, messageFragmentBuilder)
          .put(MessageDetailFragment.class, messageDetailFragmentInjector)
          .put(MyPageFragment.class, myPageFragmentInjector)
          .put(ProgramGuideFragment.class, programGuideFragmentInjector)
          .put(ProjectFragment.class, projectFragmentInjector)
          .put(ProjectHistoryFragment.class, projectHistoryFragmentInjector)
          .put(ProjectCheerHistoryFragment.class, projectCheerHistoryFragmentInjector)
          .put(RankingFragment.class, rankingFragmentInjector)
          .put(RankingDetailFragment.class, rankingDetailFragmentInjector)
          .put(SearchFragment.class, searchFragmentInjector)
          .put(SearchTagFragment.class, searchTagFragmentInjector)
          .put(SearchChannelListFragment.class, searchChannelListFragmentInjector)
          .put(SearchProgramListFragment.class, searchProgramListFragmentInjector)
          .put(SearchUpcomingListFragment.class, searchUpcomingListFragmentInjector)
          .put(SearchProjectListFragment.class, searchProjectListFragmentInjector)
          .put(SubscriptionDialogFragment.class, subscriptionDialogFragmentInjector)
          .put(SubscriptionManagementFragment.class, subscriptionManagementFragmentInjector)
          .put(MessageListFragment.class, messageListFragmentInjector).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingFragmentInjector() {
      // A new dispatching injector is made on each injection from the current map. A child
      // fragment whose class is not a key in that map cannot be injected through it.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getFragmentInjectorFactories());
    }

    private void initialize(MessageFragmentSubcomponentBuilderImpl builder) {
      // Each get() hands out a new builder. The builder is an inner class of this subcomponent, so
      // every MessageListFragment built from it uses this MessageFragment's interactor and use
      // case rather than fresh ones.
      messageListFragmentInjector = new Provider<MessageListFragmentSubcomponentBuilder>() {
        @Override
        public MessageListFragmentSubcomponentBuilder get() {
          return new MessageListFragmentSubcomponentBuilderImpl();
        }
      };
      // Keep this order. The interactor and use case factories take messageDispatcherProvider when
      // they are created, so assigning them before it would pass null. DoubleCheck caches the
      // first value, so each of these is created once per subcomponent.
      messageDispatcherProvider = DoubleCheck.provider(
          MessageModuleDispatcherFactory.create(builder.messageModule, dispatcherProvider));
      messageInteractorProvider = DoubleCheck.provider(MessageModuleInteractorFactory.create(builder.messageModule,
          dispatcherProvider, messageDispatcherProvider, messageServiceProvider));
      messageUseCaseProvider = DoubleCheck.provider(
          MessageModuleUseCaseFactory.create(builder.messageModule, messageDispatcherProvider));
    }

    @Override
    public void inject(MessageFragment fragment) {
      injectMessageFragment(fragment);
    }

    @CanIgnoreReturnValue
    private MessageFragment injectMessageFragment(MessageFragment fragment) {
      // The child fragment injector covers every class bound in the main component plus
      // MessageListFragment, which only this subcomponent provides.
      MessageFragmentMembersInjector.injectFragmentInjector(fragment, getDispatchingFragmentInjector());
      MessageFragmentMembersInjector.injectCastManager(fragment,
          Preconditions.checkNotNull(appComponent.getCastManager(), "Cannot return null from a non-@Nullable component method"));
      MessageFragmentMembersInjector.injectMainActions(fragment, mainPresenterProvider2.get());
      MessageFragmentMembersInjector.injectMessageInteractor(fragment, messageInteractorProvider.get());
      MessageFragmentMembersInjector.injectMessageUseCase(fragment, messageUseCaseProvider.get());
      return fragment;
    }

    /**
     * Holds no state of its own and reads the enclosing subcomponent's providers, so it must stay
     * an inner class of MessageFragmentSubcomponentImpl.
     */
    private final class MessageListFragmentSubcomponentImpl implements MessageListFragmentSubcomponent {
      private MessageListFragmentSubcomponentImpl(MessageListFragmentSubcomponentBuilderImpl builder) {}

      @Override
      public void inject(MessageListFragment fragment) {
        injectMessageListFragment(fragment);
      }

      @CanIgnoreReturnValue
      private MessageListFragment injectMessageListFragment(MessageListFragment fragment) {
        MessageListFragmentMembersInjector.injectCastManager(fragment,
            Preconditions.checkNotNull(appComponent.getCastManager(), "Cannot return null from a non-@Nullable component method"));
        // These come from the enclosing MessageFragmentSubcomponentImpl, so a list fragment and
        // its parent message fragment get the same interactor and use case objects.
        MessageListFragmentMembersInjector.injectMessageInteractor(fragment, messageInteractorProvider.get());
        MessageListFragmentMembersInjector.injectMessageUseCase(fragment, messageUseCaseProvider.get());
        return fragment;
      }
    }

    /**
     * Builds list fragment subcomponents tied to the enclosing MessageFragment graph. A null
     * fragment is rejected in seedInstance, and a missing one is rejected in build().
     */
    private final class MessageListFragmentSubcomponentBuilderImpl extends MessageListFragmentSubcomponentBuilder {
      private MessageListFragment messageListFragment;

      @Override
      public MessageListFragmentSubcomponent build() {
        if (messageListFragment == null) {
          throw new IllegalStateException(MessageListFragment.class.getCanonicalName() + " must be set");
        }
        return new MessageListFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MessageListFragment fragment) {
        messageListFragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  /**
   * Same contract as the detail builder: the module defaults to a new instance and the fragment
   * must be seeded first.
   */
  private final class MessageFragmentSubcomponentBuilderImpl extends MessageFragmentSubcomponentBuilder {
    private MessageModule messageModule;

    private MessageFragment messageFragment;

    @Override
    public MessageFragmentSubcomponent build() {
      // Without a module the subcomponent's initialize() would pass null into every MessageModule
      // factory.
      if (messageModule == null) {
        messageModule = new MessageModule();
      }
      if (messageFragment == null) {
        throw new IllegalStateException(MessageFragment.class.getCanonicalName() + " must be set");
      }
      return new MessageFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageFragment fragment) {
      messageFragment = Preconditions.checkNotNull(fragment);
    }
  }
}
