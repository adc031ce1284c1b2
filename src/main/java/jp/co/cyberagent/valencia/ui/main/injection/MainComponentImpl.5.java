package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.di.AppComponent;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;
import jp.co.cyberagent.valencia.ui.PlayerSettingDialogMembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuidePresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideView;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideAction;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideDispatcher;
import jp.co.cyberagent.valencia.ui.programguide.flux.ProgramGuideStore;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideActionFactory;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideDispatcherFactory;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideModule;
import jp.co.cyberagent.valencia.ui.programguide.module.ProgramGuideStoreFactory;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment;
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.project.ProjectViewModel;
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinder;
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectMembersInjector;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinderMembersInjector;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel;
import jp.co.cyberagent.valencia.ui.project.detail.ProjectStore;
import jp.co.cyberagent.valencia.ui.project.module.ProjectActionsFactory;
import jp.co.cyberagent.valencia.ui.project.module.ProjectDelegateFactory;
import jp.co.cyberagent.valencia.ui.project.module.ProjectModule;
import jp.co.cyberagent.valencia.ui.project.module.ProjectRepositoryFactory;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingInteractorFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingModule;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingPresenterFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingViewModelFactory;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingListPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingViewModel;

/**
 * Holds the main-screen bindings and builds one subcomponent per fragment or dialog type.
 * Providers kept here, such as mainActionsProvider and mainOutputsProvider, are read by every
 * subcomponent. Per-screen objects are wrapped and held inside each subcomponent instead.
 */
public final class MainComponentImpl implements MainComponent {
  private AppModuleProvider appModule;

  private RankingActionDependencyProvider rankingActionDependency;

  private Provider<MainActionsImpl> mainActionsProvider;

  private Provider<MainOutputsImpl> mainOutputsProvider;

  private Provider<PlasmaClient> apiServiceProvider;

  private BinderContextProvider binderContext;

  private AppComponent appComponent;

  private ProjectActionDependencyProvider projectActionDependency;

  private ContextModuleProvider contextModule;

  private ProjectPresenterDependencyProvider projectPresenterDependency;

  private AnalyticsModuleProvider analyticsModule;

  private ViewBinderDependencyProvider viewBinderDependency;

  private ComponentDependencyProvider componentDependency;

  private AppDependencyProvider appDependency;

  private ProgramGuideActionDependencyProvider programGuideActionDependency;

  private ActivityProvider activityProvider;

  private FetchModuleProvider fetchModule;

  private CacheModuleProvider cacheModule;

  private Provider<ContentFragmentModule.ContentFragmentSubcomponent.Builder>
      contentFragmentSubcomponentBuilderProvider;

  private Provider<ListFragmentModule.ListFragmentSubcomponent.Builder>
      listFragmentSubcomponentBuilderProvider;

  private Provider<DetailFragmentModule.DetailFragmentSubcomponent.Builder>
      detailFragmentSubcomponentBuilderProvider;

  private Provider<PageFragmentModule.PageFragmentSubcomponent.Builder>
      pageFragmentSubcomponentBuilderProvider;

  private Provider<TabFragmentModule.TabFragmentSubcomponent.Builder>
      tabFragmentSubcomponentBuilderProvider;

  private Provider<DialogFragmentModule.DialogFragmentSubcomponent.Builder>
      dialogFragmentSubcomponentBuilderProvider;

  private final class FeaturePlayerSettingDialogFragmentSubcomponentImpl implements FeaturePlayerSettingDialogFragmentModule.FeaturePlayerSettingDialogFragmentSubcomponent {
    /**
     * The builder is ignored and nothing is stored. Every dependency is read from appComponent on
     * each inject call.
     */
    private FeaturePlayerSettingDialogFragmentSubcomponentImpl(FeaturePlayerSettingBuilder builder) {
    }

    @Override // dagger.android.AndroidInjector
    public void inject(FeaturePlayerSettingDialogFragment arg0) {
      injectFeaturePlayerSettingDialogFragment(arg0);
    }

    /**
     * Returns the instance so the call can be chained. inject discards it.
     */
    @CanIgnoreReturnValue
    private FeaturePlayerSettingDialogFragment injectFeaturePlayerSettingDialogFragment(FeaturePlayerSettingDialogFragment instance) {
      // A null from an app component getter becomes a NullPointerException with this message at
      // injection time, instead of a failure later on first use. The getters are called again on
      // every injection, and nothing is cached here.
      PlayerSettingDialogFragmentInjector.injectSettings(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getSettingsManager(), "Cannot return null from a non-@Nullable component method"));
      PlayerSettingDialogFragmentInjector.injectPlayerSettings(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getVideoQualityController(), "Cannot return null from a non-@Nullable component method"));
      PlayerSettingDialogMembersInjector.injectSettings(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getDialogLauncher(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class RankingDetailSubcomponentBuilder extends RankingDetailFragmentModule.RankingDetailFragmentSubcomponent.Builder {
    private RankingModule rankingModule;

    private RankingDetailFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(RankingDetailFragment instance) {
      // A null fragment is rejected here with a NullPointerException. This must be called before
      // build, or build throws IllegalStateException.
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public RankingDetailFragmentModule.RankingDetailFragmentSubcomponent build() {
      // The module is optional, and a default is created when none was set. This happens before
      // the fragment check, so a failing build still allocates one, which has no other effect.
      if (this.rankingModule == null) {
        this.rankingModule = new RankingModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(RankingDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new RankingDetailSubcomponentImpl(this);
    }
  }

  private final class ProjectCheerHistorySubcomponent implements ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent {
    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private ProjectCheerHistorySubcomponent(ProjectCheerHistorySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectCheerHistorySubcomponentBuilder builder) {
      // Order matters. Each factory takes the provider field as it stands when create is called,
      // so repositoryProvider must be assigned before projectDataSource and projectViewModel are
      // built on it. Swapping these lines would pass them null.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      // DoubleCheck makes each provider return one instance for the life of this subcomponent. The
      // actions and the view model therefore share the same ProjectStore.
      // ProjectHistorySubcomponent and ProjectSubcomponent build their own stores, so none of
      // these objects are shared with them.
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectCheerHistoryFragment arg0) {
      injectProjectCheerHistoryFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectCheerHistoryFragment injectProjectCheerHistoryFragment(ProjectCheerHistoryFragment instance) {
      ProjectCheerHistoryFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      ProjectCheerHistoryFragmentMembersInjector.setProjectActions(instance, this.projectDataSource.get());
      ProjectCheerHistoryFragmentMembersInjector.setAdapter(instance, this.projectViewModel.get());
      ProjectCheerHistoryFragmentMembersInjector.setMain(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      return instance;
    }
  }

  private final class ProjectCheerHistorySubcomponentBuilder extends ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent.Builder {
    private ProjectModule projectModule;

    private ProjectCheerHistoryFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectCheerHistoryFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public ProjectCheerHistoryFragmentModule.ProjectCheerHistoryFragmentSubcomponent build() {
      // The module defaults to a new ProjectModule. The seeded fragment is required, and a missing
      // one fails with its canonical class name in the message.
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectCheerHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectCheerHistorySubcomponent(this);
    }
  }

  private final class ProjectHistorySubcomponent implements ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent {
    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private ProjectHistorySubcomponent(ProjectHistorySubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectHistorySubcomponentBuilder builder) {
      // Same ordering rule as in ProjectCheerHistorySubcomponent: the repository provider must
      // exist before the actions and view model providers capture it.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectHistoryFragment arg0) {
      injectProjectHistoryFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectHistoryFragment injectProjectHistoryFragment(ProjectHistoryFragment instance) {
      ProjectHistoryFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      ProjectHistoryFragmentMembersInjector.setProjectActions(instance, this.projectDataSource.get());
      ProjectHistoryFragmentMembersInjector.setAdapter(instance, this.projectViewModel.get());
      ProjectHistoryFragmentMembersInjector.setMain(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      return instance;
    }
  }

  private final class ProjectHistorySubcomponentBuilder extends ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent.Builder {
    private ProjectModule projectModule;

    private ProjectHistoryFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectHistoryFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public ProjectHistoryFragmentModule.ProjectHistoryFragmentSubcomponent build() {
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectHistorySubcomponent(this);
    }
  }

  private final class ProjectSubcomponent implements ProjectFragmentModule.ProjectFragmentSubcomponent {
    private MembersInjector<PostScriptBinder> headerBinder;

    private MembersInjector<ProjectInquiryBinder> listBinder;

    private Provider<ProjectStore> repositoryProvider;

    private Provider<ProjectActions> projectDataSource;

    private Provider<ProjectDetailViewModel> projectViewModel;

    private MembersInjector<ProjectBinder> cheerBinder;

    private MembersInjector<ProjectTitlePortraitBinder> detailBinder;

    private Provider<ProjectViewModel> projectCoordinator;

    private ProjectSubcomponent(ProjectSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProjectSubcomponentBuilder builder) {
      // These two binders depend only on binderContext, so they can sit anywhere in this method.
      this.headerBinder = PostScriptBinderMembersInjector.create(MainComponentImpl.this.binderContext);
      this.listBinder = ProjectInquiryBinderMembersInjector.create(MainComponentImpl.this.binderContext);
      // repositoryProvider has to come before projectDataSource and projectViewModel. Those two
      // must in turn come before cheerBinder and projectCoordinator, which take them as arguments.
      this.repositoryProvider = DoubleCheck.provider(ProjectRepositoryFactory.create(builder.projectModule, MainComponentImpl.this.appModule));
      this.projectDataSource = DoubleCheck.provider(ProjectActionsFactory.create(builder.projectModule, this.repositoryProvider, MainComponentImpl.this.cacheModule, MainComponentImpl.this.projectActionDependency, MainComponentImpl.this.activityProvider));
      this.projectViewModel = DoubleCheck.provider(ProjectDelegateFactory.create(builder.projectModule, this.repositoryProvider));
      // The members injector holds providers rather than instances. Binders it fills later get the
      // same scoped actions and view model that the presenter gets.
      this.cheerBinder = ProjectMembersInjector.create(MainComponentImpl.this.binderContext, MainComponentImpl.this.viewBinderDependency, this.projectDataSource, this.projectViewModel);
      this.detailBinder = ProjectTitlePortraitBinderMembersInjector.create(this.projectViewModel);
      // Built last because it needs both scoped providers above. The main-level providers are
      // passed as they are, so this presenter reads the same main actions and outputs providers as
      // the other screens.
      this.projectCoordinator = DoubleCheck.provider(jp.co.cyberagent.valencia.ui.project.ProjectPresenterFactory.create(MainComponentImpl.this.contextModule, MainComponentImpl.this.projectPresenterDependency, MainComponentImpl.this.analyticsModule, MainComponentImpl.this.mainActionsProvider, MainComponentImpl.this.mainOutputsProvider, this.projectDataSource, this.projectViewModel, MainComponentImpl.this.fetchModule));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProjectFragment arg0) {
      injectProjectFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProjectFragment injectProjectFragment(ProjectFragment instance) {
      // Injectors are handed over, not objects. The fragment applies them to binders it creates
      // itself, possibly many times.
      ProjectFragmentMembersInjector.injectPresenterMembers(instance, this.headerBinder);
      ProjectFragmentMembersInjector.injectBinderMembers(instance, this.listBinder);
      ProjectFragmentMembersInjector.injectListBinderMembers(instance, this.cheerBinder);
      ProjectFragmentMembersInjector.injectHeaderBinderMembers(instance, this.detailBinder);
      // The first get here creates the presenter, and with it the scoped actions, view model and
      // store, if no binder asked for them earlier.
      ProjectFragmentMembersInjector.setPresenter(instance, this.projectCoordinator.get());
      return instance;
    }
  }

  private final class ProjectSubcomponentBuilder extends ProjectFragmentModule.ProjectFragmentSubcomponent.Builder {
    private ProjectModule projectModule;

    private ProjectFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProjectFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public ProjectFragmentModule.ProjectFragmentSubcomponent build() {
      if (this.projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProjectFragment.class.getCanonicalName() + " must be set");
      }
      return new ProjectSubcomponent(this);
    }
  }

  private final class ProgramGuideSubcomponent implements ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent {
    private Provider<ProgramGuideDispatcher> programGuideDataSource;

    private Provider<ProgramGuideAction> programGuidePresenter;

    private Provider<ProgramGuideStore> programGuideViewModel;

    private MembersInjector<ProgramGuideView> programGuideController;

    private ProgramGuideSubcomponent(ProgramGuideSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(ProgramGuideSubcomponentBuilder builder) {
      // The dispatcher is assigned first because both the action and the store are built on it.
      // Being wrapped in DoubleCheck, both receive the same dispatcher instance.
      this.programGuideDataSource = DoubleCheck.provider(ProgramGuideDispatcherFactory.create(builder.programGuideModule, MainComponentImpl.this.appModule));
      this.programGuidePresenter = DoubleCheck.provider(ProgramGuideActionFactory.create(builder.programGuideModule, this.programGuideDataSource, MainComponentImpl.this.programGuideActionDependency));
      this.programGuideViewModel = DoubleCheck.provider(ProgramGuideStoreFactory.create(builder.programGuideModule, this.programGuideDataSource));
      // Not scoped. Each injectMembers call reads the providers again, but they still return the
      // single scoped action and store.
      this.programGuideController = ProgramGuidePresenterMembersInjector.create(this.programGuidePresenter, this.programGuideViewModel, MainComponentImpl.this.viewBinderDependency);
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ProgramGuideFragment arg0) {
      injectProgramGuideFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ProgramGuideFragment injectProgramGuideFragment(ProgramGuideFragment instance) {
      // Receives an injector rather than a built object, as with the binders in
      // ProjectSubcomponent.
      ProgramGuideFragmentMembersInjector.setCache(instance, this.programGuideController);
      ProgramGuideFragmentMembersInjector.setCategoryLoader(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method"));
      ProgramGuideFragmentMembersInjector.setCategoryStore(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method"));
      ProgramGuideFragmentMembersInjector.setCastSession(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class ProgramGuideSubcomponentBuilder extends ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent.Builder {
    private ProgramGuideModule programGuideModule;

    private ProgramGuideFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(ProgramGuideFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public ProgramGuideFragmentModule.ProgramGuideFragmentSubcomponent build() {
      if (this.programGuideModule == null) {
        this.programGuideModule = new ProgramGuideModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(ProgramGuideFragment.class.getCanonicalName() + " must be set");
      }
      return new ProgramGuideSubcomponent(this);
    }
  }

  /**
   * There is no module to default. The only precondition is that seedInstance was called with a
   * non-null fragment.
   */
  private final class AlertDialogSubcomponentBuilder extends AlertDialogFragmentModule.AlertDialogFragmentSubcomponent.Builder {
    private AlertDialogFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(AlertDialogFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent build() {
      if (this.fragment == null) {
        throw new IllegalStateException(AlertDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new AlertDialogSubcomponentImpl(this);
    }
  }

  private final class RankingSubcomponent implements RankingFragmentModule.RankingFragmentSubcomponent {
    private Provider<RankingPresenter> rankingPresenter;

    private Provider<RankingViewModel> rankingViewModel;

    private Provider<RankingListPresenter> rankingListPresenter;

    private RankingSubcomponent(RankingSubcomponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(RankingSubcomponentBuilder builder) {
      // Assigned first even though the field is declared last. The presenter and view model
      // factories below both take this provider.
      this.rankingListPresenter = DoubleCheck.provider(RankingInteractorFactory.create(builder.rankingModule, MainComponentImpl.this.appModule));
      this.rankingPresenter = DoubleCheck.provider(RankingPresenterFactory.create(builder.rankingModule, this.rankingListPresenter, MainComponentImpl.this.rankingActionDependency));
      this.rankingViewModel = DoubleCheck.provider(RankingViewModelFactory.create(builder.rankingModule, this.rankingListPresenter));
    }

    @Override // dagger.android.AndroidInjector
    public void inject(RankingFragment arg0) {
      injectRankingFragment(arg0);
    }

    /**
     * The presenter and view model come from scoped providers, so repeated injections through this
     * subcomponent see the same instances. The app component values are fetched again each time.
     */
    @CanIgnoreReturnValue
    private RankingFragment injectRankingFragment(RankingFragment instance) {
      RankingFragmentMembersInjector.injectAnalytics(instance, this.rankingPresenter.get());
      RankingFragmentMembersInjector.injectEvent(instance, this.rankingViewModel.get());
      // Read from the outer component's provider, shared with the project screens. Whether every
      // screen gets the same instance depends on how that provider was built.
      RankingFragmentMembersInjector.injectMainActions(instance, (MainActionsImpl) MainComponentImpl.this.mainActionsProvider.get());
      RankingFragmentMembersInjector.injectMainItem(instance, (MainOutputsImpl) MainComponentImpl.this.mainOutputsProvider.get());
      RankingFragmentMembersInjector.injectCategoryLoader(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryLoader(), "Cannot return null from a non-@Nullable component method"));
      RankingFragmentMembersInjector.injectCastPlayer(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCastPlayer(), "Cannot return null from a non-@Nullable component method"));
      RankingFragmentMembersInjector.injectCategoryStore(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getCategoryStore(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class RankingSubcomponentBuilder extends RankingFragmentModule.RankingFragmentSubcomponent.Builder {
    private RankingModule rankingModule;

    private RankingFragment fragment;

    @Override // dagger.android.AndroidInjector.Builder
    public void seedInstance(RankingFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }

    @Override // dagger.android.AndroidInjector.Builder
    public RankingFragmentModule.RankingFragmentSubcomponent build() {
      if (this.rankingModule == null) {
        this.rankingModule = new RankingModule();
      }
      if (this.fragment == null) {
        throw new IllegalStateException(RankingFragment.class.getCanonicalName() + " must be set");
      }
      return new RankingSubcomponent(this);
    }
  }

  /**
   * Keeps no state. The dialog launcher is fetched from appComponent on each inject and checked
   * for null.
   */
  private final class ImageDialogFragmentSubcomponentImpl implements ImageDialogFragmentModule.ImageDialogFragmentSubcomponent {
    private ImageDialogFragmentSubcomponentImpl(ImageDialogBuilder builder) {
    }

    @Override // dagger.android.AndroidInjector
    public void inject(ImageDialogFragment arg0) {
      injectImageDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private ImageDialogFragment injectImageDialogFragment(ImageDialogFragment instance) {
      ImageDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getDialogLauncher(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Keeps no state. Like the image dialog, it only needs the dialog launcher, which is checked for
   * null at injection.
   */
  private final class AlertDialogSubcomponentImpl implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {
    }

    @Override // dagger.android.AndroidInjector
    public void inject(AlertDialogFragment arg0) {
      injectAlertDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
      AlertDialogFragmentInjector.injectController(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.getDialogLauncher(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }
}
