package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.app.billing.module.BillingModule;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryFactory;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelUpcomingListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelServiceFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelStateFactory;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelStoreFactory;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelEventSubjects;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment;
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.main.injection.AlertDialogFragmentModule.AlertDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CategoryFragmentModule.CategoryFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelContactFragmentModule.ChannelContactFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelContentFragmentModule.ChannelContentFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelProgramListFragmentModule.ChannelProgramListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.ChannelUpcomingListFragmentModule.ChannelUpcomingListFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CheerBottomSheetDialogFragmentModule.CheerBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CommentWithTweetDialogFragmentModule.CommentWithTweetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CurrencyManagementFragmentModule.CurrencyManagementFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.CurrencyPurchaseBottomSheetDialogFragmentModule.CurrencyPurchaseBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.FeatureChooserBottomSheetDialogFragmentModule.FeatureChooserBottomSheetDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.MainActivityModule.MainActivitySubcomponent;
import jp.co.cyberagent.valencia.ui.main.injection.SingleChoiceDialogFragmentModule.SingleChoiceDialogFragmentSubcomponent;
import jp.co.cyberagent.valencia.ui.util.ProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragmentMembersInjector;

/**
 * The nested builders and subcomponents are inner classes that read this component's fields
 * directly, such as appModule, activityProvider, analyticsTracker and appComponent. Every
 * subcomponent therefore depends on the state of the one instance that built it.
 */
public final class MainComponentImpl implements MainComponent {
  private AppModuleProvider appModule;

  private AnalyticsTrackerProvider analyticsTracker;

  private SessionProvider sessionProvider;

  private AppComponent4 appComponent;

  private ConfigProvider configProvider;

  private PreferenceProvider preferenceProvider;

  private ResourceProvider resourceProvider;

  private ContextProvider contextProvider;

  private ActivityProvider activityProvider;

  private Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder> mainActivitySubcomponentBuilderProvider;

  private Provider<SingleChoiceDialogFragmentSubcomponent.SingleChoiceDialogFragmentSubcomponentBuilder> commentSubcomponentBuilderProvider;

  private Provider<EventChannelRankingFragmentSubcomponent.EventChannelRankingFragmentSubcomponentBuilder> currencySubcomponentBuilderProvider;

  private final class ChannelUpcomingListSubcomponentBuilder extends ChannelUpcomingListFragmentSubcomponent.ChannelUpcomingListFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelUpcomingListFragment channelUpcomingListFragment;

    /**
     * Each call with a seeded fragment returns a fresh subcomponent with new memoized providers.
     */
    @Override
    public ChannelUpcomingListFragmentSubcomponent build() {
      // A new module is created per build when none has been set, so subcomponents never share a
      // ChannelModule through this path. It is created even if the fragment check below then
      // throws.
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      // The fragment is required. Calling build() without seedInstance throws
      // IllegalStateException naming the fragment class.
      if (channelUpcomingListFragment == null) {
        throw new IllegalStateException(ChannelUpcomingListFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelUpcomingListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelUpcomingListFragment instance) {
      // A null argument fails here with NullPointerException, so the null check in build() only
      // catches a missing seedInstance call.
      this.channelUpcomingListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds the three channel bindings for one ChannelUpcomingListFragment. The program list,
   * content and contact subcomponents repeat this wiring, each with their own instances.
   */
  private final class ChannelUpcomingListSubcomponentImpl implements ChannelUpcomingListFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelUpcomingListSubcomponentImpl(ChannelUpcomingListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelUpcomingListSubcomponentBuilder builder) {
      // Must stay first of the three assignments, because the next two factories take
      // presenterProvider as an argument and would receive null if it were assigned later.
      // DoubleCheck makes one ChannelEventSubjects per subcomponent, shared by the
      // ChannelPresenter and the ChannelStore built from it.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelUpcomingListFragment fragment) {
      injectChannelUpcomingList(fragment);
    }

    /**
     * Members are set in the order below. The return value is the argument itself, and inject()
     * discards it.
     */
    @CanIgnoreReturnValue
    private ChannelUpcomingListFragment injectChannelUpcomingList(ChannelUpcomingListFragment instance) {
      // appState is fetched from appComponent on every injection and not held here. A null return
      // throws NullPointerException with this message before either channel member is set.
      UpcomingListFragmentMembersInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      // listProvider is memoized, so repeated inject calls on this subcomponent get the same
      // ChannelPresenter. A fragment injected through another subcomponent instance gets its own.
      ChannelUpcomingListFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelUpcomingListFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  private final class ChannelProgramListSubcomponentBuilder extends ChannelProgramListFragmentSubcomponent.ChannelProgramListFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelProgramListFragment channelProgramListFragment;

    @Override
    public ChannelProgramListFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelProgramListFragment == null) {
        throw new IllegalStateException(ChannelProgramListFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelProgramListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelProgramListFragment instance) {
      this.channelProgramListFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class ChannelProgramListSubcomponentImpl implements ChannelProgramListFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelProgramListSubcomponentImpl(ChannelProgramListSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelProgramListSubcomponentBuilder builder) {
      // Same ordering rule as the upcoming list: presenterProvider is assigned before the two
      // factories that take it as an argument.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelProgramListFragment fragment) {
      injectChannelProgramList(fragment);
    }

    /**
     * The returned instance is the argument. inject() ignores it.
     */
    @CanIgnoreReturnValue
    private ChannelProgramListFragment injectChannelProgramList(ChannelProgramListFragment instance) {
      // Same as the upcoming list: a null appState aborts injection before the channel members are
      // set.
      ProgramListFragmentMembersInjector.injectPresenter(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      ChannelProgramListFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelProgramListFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  private final class ChannelContentSubcomponentBuilder extends ChannelContentFragmentSubcomponent.ChannelContentFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelContentFragment channelContentFragment;

    @Override
    public ChannelContentFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelContentFragment == null) {
        throw new IllegalStateException(ChannelContentFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelContentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelContentFragment instance) {
      this.channelContentFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class ChannelContentSubcomponentImpl implements ChannelContentFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelContentSubcomponentImpl(ChannelContentSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelContentSubcomponentBuilder builder) {
      // presenterProvider has to be assigned before the two providers built from it, or they
      // receive null.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelContentFragment fragment) {
      injectChannelContent(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelContentFragment injectChannelContent(ChannelContentFragment instance) {
      ChannelContentFragmentMembersInjector.injectContentPresenter(instance, mainPresenterProvider2.get());
      ChannelContentFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelContentFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      // Unlike the list fragments, this fragment receives appState last. A null return leaves the
      // three members above already set.
      ChannelContentFragmentMembersInjector.injectAppState(instance, Preconditions.checkNotNull(appComponent.appState(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class ChannelContactSubcomponentBuilder extends ChannelContactFragmentSubcomponent.ChannelContactFragmentSubcomponentBuilder {
    private ChannelModule channelModule;

    private ChannelContactFragment channelContactFragment;

    @Override
    public ChannelContactFragmentSubcomponent build() {
      if (channelModule == null) {
        this.channelModule = new ChannelModule();
      }
      if (channelContactFragment == null) {
        throw new IllegalStateException(ChannelContactFragment.class.getCanonicalName() + " must be set");
      }
      return new ChannelContactSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelContactFragment instance) {
      this.channelContactFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class ChannelContactSubcomponentImpl implements ChannelContactFragmentSubcomponent {
    private Provider<ChannelEventSubjects> presenterProvider;

    private Provider<ChannelPresenter> listProvider;

    private Provider<ChannelStore> detailProvider;

    private ChannelContactSubcomponentImpl(ChannelContactSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChannelContactSubcomponentBuilder builder) {
      // Keep this order: both following factories read presenterProvider as it stands at this
      // point.
      this.presenterProvider = DoubleCheck.provider(ChannelStoreFactory.create(builder.channelModule, appModule));
      this.listProvider = DoubleCheck.provider(ChannelServiceFactory.create(builder.channelModule, presenterProvider, MainComponentImpl.this.activityProvider, analyticsTracker, factoryProvider, MainComponentImpl.this.cacheModule2));
      this.detailProvider = DoubleCheck.provider(ChannelStateFactory.create(builder.channelModule, presenterProvider));
    }

    @Override
    public void inject(ChannelContactFragment fragment) {
      injectChannelContact(fragment);
    }

    @CanIgnoreReturnValue
    private ChannelContactFragment injectChannelContact(ChannelContactFragment instance) {
      // A null castManager throws before the channel members are set.
      ChannelContactFragmentMembersInjector.injectCastManager(instance, Preconditions.checkNotNull(appComponent.castManager(), "Cannot return null from a non-@Nullable component method"));
      ChannelContactFragmentMembersInjector.injectChannelViewModel(instance, listProvider.get());
      ChannelContactFragmentMembersInjector.injectChannelRepository(instance, detailProvider.get());
      return instance;
    }
  }

  private final class AlertDialogSubcomponentBuilder extends AlertDialogFragmentSubcomponent.AlertDialogFragmentSubcomponentBuilder {
    private AlertDialogFragment fragment;

    @Override
    public AlertDialogFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(AlertDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new AlertDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlertDialogFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class AlertDialogSubcomponentImpl implements AlertDialogFragmentSubcomponent {
    /**
     * The builder is not read. Its seeded AlertDialogFragment only serves the check in build(),
     * and the controller comes from appComponent.
     */
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AlertDialogFragment fragment) {
      injectFragment(fragment);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectFragment(AlertDialogFragment instance) {
      // A null dialogController from appComponent throws NullPointerException with this message.
      AlertDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.dialogController(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class CategoryBuilder extends CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder {
    private CategoryFactory categoryModule;

    private CategoryFragment categoryFragment;

    @Override
    public CategoryFragmentSubcomponent build() {
      // Same default rule as the channel builders: a missing CategoryFactory is created per build,
      // before the fragment check.
      if (categoryModule == null) {
        this.categoryModule = new CategoryFactory();
      }
      // Without a seeded CategoryFragment, build() throws IllegalStateException.
      if (categoryFragment == null) {
        throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
      }
      return new CategoryInjector(this);
    }

    @Override
    public void seedInstance(CategoryFragment instance) {
      this.categoryFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class CheerSheetSubcomponentBuilder extends CheerBottomSheetDialogFragmentSubcomponent.CheerBottomSheetDialogFragmentSubcomponentBuilder {
    private CheerBottomSheetDialogFragment cheerFragment;

    @Override
    public CheerBottomSheetDialogFragmentSubcomponent build() {
      // The only requirement is a seeded fragment. There is no module to default.
      if (cheerFragment == null) {
        throw new IllegalStateException(CheerBottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CheerSheetSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CheerBottomSheetDialogFragment instance) {
      this.cheerFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class CheerSheetSubcomponentImpl implements CheerBottomSheetDialogFragmentSubcomponent {
    /**
     * Nothing is taken from the builder. All six members come from appComponent at injection time.
     */
    private CheerSheetSubcomponentImpl(CheerSheetSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheerBottomSheetDialogFragment fragment) {
      injectCheerSheet(fragment);
    }

    @CanIgnoreReturnValue
    private CheerBottomSheetDialogFragment injectCheerSheet(CheerBottomSheetDialogFragment instance) {
      // Each lookup below goes to appComponent on every injection. A null return throws
      // NullPointerException and leaves the members injected before it already set.
      CheerBottomSheetDialogFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(appComponent.analytics(), "Cannot return null from a non-@Nullable component method"));
      CheerBottomSheetDialogFragmentInjector.injectShareHandler(instance, Preconditions.checkNotNull(appComponent.shareHandler(), "Cannot return null from a non-@Nullable component method"));
      CheerBottomSheetDialogFragmentInjector.injectAppSettings(instance, Preconditions.checkNotNull(appComponent.appSettings(), "Cannot return null from a non-@Nullable component method"));
      CheerBottomSheetDialogFragmentInjector.injectEventLogger(instance, Preconditions.checkNotNull(appComponent.currencyStore(), "Cannot return null from a non-@Nullable component method"));
      CheerBottomSheetDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.dialogController(), "Cannot return null from a non-@Nullable component method"));
      CheerBottomSheetDialogFragmentInjector.injectHelper(instance, Preconditions.checkNotNull(appComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class CommentWithTweetSubcomponentBuilder extends CommentWithTweetDialogFragmentSubcomponent.CommentWithTweetDialogFragmentSubcomponentBuilder {
    private CommentWithTweetDialogFragment commentFragment;

    @Override
    public CommentWithTweetDialogFragmentSubcomponent build() {
      // build() throws IllegalStateException if seedInstance was never called.
      if (commentFragment == null) {
        throw new IllegalStateException(CommentWithTweetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CommentWithTweetDialogFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CommentWithTweetDialogFragment instance) {
      this.commentFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class CurrencyManagementSubcomponentBuilder extends CurrencyManagementFragmentSubcomponent.CurrencyManagementFragmentSubcomponentBuilder {
    private CurrencyManagementFragment currencyManagementFragment;

    @Override
    public CurrencyManagementFragmentSubcomponent build() {
      // Throws IllegalStateException when no fragment was seeded.
      if (currencyManagementFragment == null) {
        throw new IllegalStateException(CurrencyManagementFragment.class.getCanonicalName() + " must be set");
      }
      return new CurrencyManagementSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CurrencyManagementFragment instance) {
      this.currencyManagementFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class CurrencyManagementSubcomponentImpl implements CurrencyManagementFragmentSubcomponent {
    /**
     * The builder is only used for its null check. Every member is looked up from appComponent.
     */
    private CurrencyManagementSubcomponentImpl(CurrencyManagementSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CurrencyManagementFragment fragment) {
      injectCurrencyManagement(fragment);
    }

    @CanIgnoreReturnValue
    private CurrencyManagementFragment injectCurrencyManagement(CurrencyManagementFragment instance) {
      // The four lookups run in this order. A null from any of them stops injection with the
      // earlier members already set.
      CurrencyManagementFragmentInjector.injectAppSettings(instance, Preconditions.checkNotNull(appComponent.appSettings(), "Cannot return null from a non-@Nullable component method"));
      CurrencyManagementFragmentInjector.injectCurrencyStore(instance, Preconditions.checkNotNull(appComponent.currencyStore(), "Cannot return null from a non-@Nullable component method"));
      CurrencyManagementFragmentInjector.injectDialog(instance, Preconditions.checkNotNull(appComponent.dialogController(), "Cannot return null from a non-@Nullable component method"));
      CurrencyManagementFragmentInjector.injectCastManager(instance, Preconditions.checkNotNull(appComponent.castManager(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class FeatureChooserSubcomponentBuilder extends FeatureChooserBottomSheetDialogFragmentSubcomponent.FeatureChooserBottomSheetDialogFragmentSubcomponentBuilder {
    private FeatureChooserBottomSheetDialogFragment featureChooserFragment;

    @Override
    public FeatureChooserBottomSheetDialogFragmentSubcomponent build() {
      // A missing fragment makes build() throw IllegalStateException.
      if (featureChooserFragment == null) {
        throw new IllegalStateException(FeatureChooserBottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new FeatureChooserSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeatureChooserBottomSheetDialogFragment instance) {
      this.featureChooserFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class FeatureChooserSubcomponentImpl implements FeatureChooserBottomSheetDialogFragmentSubcomponent {
    /**
     * The builder contributes nothing beyond its check in build().
     */
    private FeatureChooserSubcomponentImpl(FeatureChooserSubcomponentBuilder builder) {
    }

    @Override
    public void inject(FeatureChooserBottomSheetDialogFragment fragment) {
      injectFeatureChooser(fragment);
    }

    @CanIgnoreReturnValue
    private FeatureChooserBottomSheetDialogFragment injectFeatureChooser(FeatureChooserBottomSheetDialogFragment instance) {
      // A null dialogController from appComponent throws here, and the fragment is left without
      // its controller.
      FeatureChooserBottomSheetDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.dialogController(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class CurrencyPurchaseSubcomponentBuilder extends CurrencyPurchaseBottomSheetDialogFragmentSubcomponent.CurrencyPurchaseBottomSheetDialogFragmentSubcomponentBuilder {
    private BillingModule billingModule;

    private CurrencyPurchaseBottomSheetDialogFragment currencyPurchaseFragment;

    @Override
    public CurrencyPurchaseBottomSheetDialogFragmentSubcomponent build() {
      // A missing BillingModule is created per build, and it is made before the fragment check, so
      // it is created even when build() then throws.
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      // The purchase fragment must be seeded first, or IllegalStateException is thrown.
      if (currencyPurchaseFragment == null) {
        throw new IllegalStateException(CurrencyPurchaseBottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new CurrencyPurchaseBottomSheetDialogFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CurrencyPurchaseBottomSheetDialogFragment instance) {
      // A null instance throws NullPointerException here rather than surfacing later in build().
      this.currencyPurchaseFragment = Preconditions.checkNotNull(instance);
    }
  }
}
