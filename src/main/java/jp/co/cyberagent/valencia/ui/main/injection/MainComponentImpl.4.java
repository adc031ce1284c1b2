package jp.co.cyberagent.valencia.ui.main.injection;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.di.AppComponent4;
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment;
import jp.co.cyberagent.valencia.ui.channel.ChannelListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.channel.di.ChannelModule;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.event.EventChannelRankingFragment;
import jp.co.cyberagent.valencia.ui.event.inject.EventModule;
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment;
import jp.co.cyberagent.valencia.ui.ranking.DailyRankingView;
import jp.co.cyberagent.valencia.ui.ranking.DetailItemMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.DetailMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.MonthlyRankingView;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment;
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingPresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.ranking.RankingView;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingInteractorFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingPresenterFactory;
import jp.co.cyberagent.valencia.ui.ranking.di.RankingViewModelFactory;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState;
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchChannelListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchDetailView;
import jp.co.cyberagent.valencia.ui.search.SearchDetailViewMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchFragment;
import jp.co.cyberagent.valencia.ui.search.SearchFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchProjectListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment;
import jp.co.cyberagent.valencia.ui.search.SearchTagFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragment;
import jp.co.cyberagent.valencia.ui.search.SearchUpcomingListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.search.factory.SearchDatabaseFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchInteractorFactory;
import jp.co.cyberagent.valencia.ui.search.factory.SearchRepositoryFactory;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchAction;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchDispatcher;
import jp.co.cyberagent.valencia.ui.search.presenter.SearchPresenter;
import jp.co.cyberagent.valencia.ui.util.ProgramListFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragmentMembersInjector;

/**
 * Dagger implementation class for {@link MainComponent}.
 */
public final class MainComponentImpl implements MainComponent {
  /**
   * Inner subcomponents read appModule, searchInteractorModule and searchDatabaseProvider once, in
   * their initialize step. Reassigning these fields later does not reach a subcomponent that is
   * already built.
   */
  private AppModule appModule;

  /**
   * Subcomponents call appComponent on every inject call, not once at construction. A replacement
   * component is therefore seen by later injections, even in subcomponents built earlier.
   */
  private AppComponent4 appComponent;

  private SearchInteractorModule searchInteractorModule;

  private SearchDatabaseProvider searchDatabaseProvider;

  private TrackingModule trackingModule;

  private Provider<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentBuilder>
      mainActivityBuilderProvider;

  private Provider<InjectedFragmentModule.InjectedFragmentSubcomponent
      .InjectedFragmentSubcomponentBuilder>
      injectedFragmentBuilderProvider;

  private Provider<ChannelFragmentModule.ChannelFragmentSubcomponent
      .ChannelFragmentSubcomponentBuilder>
      channelBuilderProvider;

  /**
   * Builds the MyPage subcomponent. It takes no module, so the seeded fragment is the only
   * requirement.
   */
  private final class MyPageSubcomponentBuilder
        extends MyPageFragmentModule.MyPageFragmentSubcomponent
        .MyPageFragmentSubcomponentBuilder {

    private MyPageFragment myPageFragment;

    @Override
    public MyPageFragmentModule
          .MyPageFragmentSubcomponent build() {
          // The fragment has no default. Building without seedInstance fails here rather than
          // producing a subcomponent with nothing bound.
          if (myPageFragment == null) {
            throw new IllegalStateException(
                        MyPageFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new MyPageSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyPageFragment myPageFragment) {
          // A null fragment is rejected when it is seeded, so build() only ever sees a fragment
          // that is unset, not one that is null.
          this.myPageFragment = Preconditions.checkNotNull(myPageFragment);
    }
  }

  /**
   * Builds the event channel ranking subcomponent. The module is optional, but the fragment is
   * required.
   */
  private final class EventChannelRankingSubcomponentBuilder
        extends EventChannelRankingFragmentModule.EventChannelRankingFragmentSubcomponent
        .EventChannelRankingFragmentSubcomponentBuilder {

    private EventModule eventModule;

    private EventChannelRankingFragment eventChannelRankingFragment;

    @Override
    public EventChannelRankingFragmentModule
          .EventChannelRankingFragmentSubcomponent build() {
          // If no EventModule was supplied, a fresh one is created per build. Each subcomponent
          // built without one gets its own instance.
          if (eventModule == null) {
            eventModule =
                    new EventModule();
          }
          if (eventChannelRankingFragment == null) {
            throw new IllegalStateException(
                        EventChannelRankingFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new EventChannelRankingSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EventChannelRankingFragment eventChannelRankingFragment) {
          this.eventChannelRankingFragment = Preconditions.checkNotNull(eventChannelRankingFragment);
    }
  }

  /**
   * The alert dialog subcomponent keeps no state and ignores its builder. The controller is
   * fetched from appComponent on each inject call.
   */
  private final class AlertDialogSubcomponentImpl
      implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder alertDialogSubcomponentBuilder) {
    }

    @Override
    public void inject(AlertDialogFragment fragment) {
      injectAlertDialogFragment(fragment);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
      // checkNotNull runs before injectController, so a null controller throws without touching
      // the fragment.
      AlertDialogFragmentInjector.injectController(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.alertDialogController(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builds the alert dialog subcomponent. It takes no module, so only the fragment must be seeded.
   */
  private final class AlertDialogSubcomponentBuilder
        extends AlertDialogFragmentModule.AlertDialogFragmentSubcomponent
        .AlertDialogFragmentSubcomponentBuilder {

    private AlertDialogFragment fragment;

    @Override
    public AlertDialogFragmentModule.AlertDialogFragmentSubcomponent build() {
          if (fragment == null) {
            throw new IllegalStateException(
                        AlertDialogFragment.class.getCanonicalName()
                        + " must be set");
          }
          return new AlertDialogSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AlertDialogFragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builds the channel content subcomponent. ChannelModule defaults to a new instance when it is
   * not supplied.
   */
  private final class ChannelContentSubcomponentBuilder
        extends ChannelContentFragmentModule.ChannelContentFragmentSubcomponent
        .ChannelContentFragmentSubcomponentBuilder {

    private ChannelModule channelModule;

    private ChannelContentFragment channelContentFragment;

    @Override
    public ChannelContentFragmentModule
          .ChannelContentFragmentSubcomponent build() {
          if (channelModule == null) {
            channelModule =
                    new ChannelModule();
          }
          if (channelContentFragment == null) {
            throw new IllegalStateException(
                        ChannelContentFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new ChannelContentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChannelContentFragment channelContentFragment) {
          this.channelContentFragment = Preconditions.checkNotNull(channelContentFragment);
    }
  }

  /**
   * Builds the search project list subcomponent. SearchModule defaults to a new instance per build
   * when it is not supplied.
   */
  private final class SearchProjectListSubcomponentBuilder
        extends SearchProjectListFragmentModule.SearchProjectListFragmentSubcomponent
        .SearchProjectListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchProjectListFragment searchProjectListFragment;

    @Override
    public SearchProjectListFragmentModule
          .SearchProjectListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchProjectListFragment == null) {
            throw new IllegalStateException(
                        SearchProjectListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchProjectListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchProjectListFragment searchProjectListFragment) {
          this.searchProjectListFragment = Preconditions.checkNotNull(searchProjectListFragment);
    }
  }

  /**
   * Each instance owns its own dispatcher, presenter and action providers. Two upcoming-list
   * subcomponents never share these provider objects.
   */
  private final class SearchUpcomingListSubcomponentImpl
      implements SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchUpcomingListSubcomponentImpl(SearchUpcomingListSubcomponentBuilder searchUpcomingListSubcomponentBuilder) {
      initialize(searchUpcomingListSubcomponentBuilder);
    }

    /**
     * Order matters here. The dispatcher provider is created first because the presenter and
     * action factories take it as an argument. Moving either of them above it would hand them a
     * null provider.
     */
    private void initialize(SearchUpcomingListSubcomponentBuilder searchUpcomingListSubcomponentBuilder) {
      // searchModule here is never null once build() has run, because build() fills in a default
      // before constructing this class.
      this.searchDispatcherProvider = dagger.a.a_2
          .a(
              SearchRepositoryFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = dagger.a.a_2
          .a(
              SearchInteractorFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = dagger.a.a_2
          .a(
              SearchDatabaseFactory
                  .create(
                      searchUpcomingListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchUpcomingListFragment searchUpcomingListFragment) {
      injectSearchUpcomingListFragment(searchUpcomingListFragment);
    }

    @CanIgnoreReturnValue
    private SearchUpcomingListFragment injectSearchUpcomingListFragment(
        SearchUpcomingListFragment instance) {
      // The list presenter is checked before any field is set. A null from appComponent throws
      // with the fragment left untouched.
      UpcomingListFragmentMembersInjector.injectPresenter(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      // Presenter and callback come from this subcomponent's own providers, not from appComponent.
      // They are tied to this subcomponent's searchModule.
      SearchUpcomingListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchUpcomingListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builds the upcoming list subcomponent. The module is optional and the fragment is required,
   * and the builder is passed whole to the implementation's constructor.
   */
  private final class SearchUpcomingListSubcomponentBuilder
        extends SearchUpcomingListFragmentModule.SearchUpcomingListFragmentSubcomponent
        .SearchUpcomingListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchUpcomingListFragment searchUpcomingListFragment;

    @Override
    public SearchUpcomingListFragmentModule
          .SearchUpcomingListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchUpcomingListFragment == null) {
            throw new IllegalStateException(
                        SearchUpcomingListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchUpcomingListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchUpcomingListFragment searchUpcomingListFragment) {
          this.searchUpcomingListFragment = Preconditions.checkNotNull(searchUpcomingListFragment);
    }
  }

  /**
   * Each instance owns its own dispatcher, presenter and action providers, with the same wiring as
   * the upcoming list subcomponent.
   */
  private final class SearchProgramListSubcomponentImpl
      implements SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchProgramListSubcomponentImpl(SearchProgramListSubcomponentBuilder searchProgramListSubcomponentBuilder) {
      initialize(searchProgramListSubcomponentBuilder);
    }

    /**
     * The dispatcher provider must exist before the presenter and action providers, because both
     * factories receive it.
     */
    private void initialize(SearchProgramListSubcomponentBuilder searchProgramListSubcomponentBuilder) {
      this.searchDispatcherProvider = dagger.a.a_2
          .a(
              SearchRepositoryFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = dagger.a.a_2
          .a(
              SearchInteractorFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = dagger.a.a_2
          .a(
              SearchDatabaseFactory
                  .create(
                      searchProgramListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchProgramListFragment searchProgramListFragment) {
      injectSearchProgramListFragment(searchProgramListFragment);
    }

    @CanIgnoreReturnValue
    private SearchProgramListFragment injectSearchProgramListFragment(
        SearchProgramListFragment instance) {
      // If listPresenter() returns null, this throws before any member of the fragment is
      // injected.
      ProgramListFragmentMembersInjector.injectPresenter(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      SearchProgramListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchProgramListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builds the program list subcomponent. A missing SearchModule is replaced by a new instance,
   * and a missing fragment fails the build.
   */
  private final class SearchProgramListSubcomponentBuilder
        extends SearchProgramListFragmentModule.SearchProgramListFragmentSubcomponent
        .SearchProgramListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchProgramListFragment searchProgramListFragment;

    @Override
    public SearchProgramListFragmentModule
          .SearchProgramListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchProgramListFragment == null) {
            throw new IllegalStateException(
                        SearchProgramListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchProgramListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchProgramListFragment searchProgramListFragment) {
          this.searchProgramListFragment = Preconditions.checkNotNull(searchProgramListFragment);
    }
  }

  /**
   * Each instance owns its own dispatcher, presenter and action providers. The main presenter, by
   * contrast, comes from the enclosing component and is shared by every subcomponent that reads
   * it.
   */
  private final class SearchChannelListSubcomponentImpl
      implements SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private SearchChannelListSubcomponentImpl(SearchChannelListSubcomponentBuilder searchChannelListSubcomponentBuilder) {
      initialize(searchChannelListSubcomponentBuilder);
    }

    /**
     * The dispatcher provider is created first because the presenter and action factories depend
     * on it.
     */
    private void initialize(
        final SearchChannelListSubcomponentBuilder searchChannelListSubcomponentBuilder) {
      this.searchDispatcherProvider = dagger.a.a_2
          .a(
              SearchRepositoryFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      MainComponentImpl.this.appModule));
      this.searchPresenterProvider = dagger.a.a_2
          .a(
              SearchInteractorFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = dagger.a.a_2
          .a(
              SearchDatabaseFactory
                  .create(
                      searchChannelListSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
    }

    @Override
    public void inject(SearchChannelListFragment searchChannelListFragment) {
      injectSearchChannelListFragment(searchChannelListFragment);
    }

    @CanIgnoreReturnValue
    private SearchChannelListFragment injectSearchChannelListFragment(
        SearchChannelListFragment instance) {
      // If channelListState() is null, this throws before the main presenter, search presenter or
      // callback are injected.
      ChannelListFragmentMembersInjector.injectListState(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.channelListState(),
              "Cannot return null from a non-@Nullable component method"));
      // The main presenter is read through the enclosing component's provider, not one created in
      // this subcomponent.
      ChannelListFragmentMembersInjector.injectMainPresenter(instance, MainComponentImpl.this.mainPresenterProvider2.get());
      SearchChannelListFragmentMembersInjector.injectSearchPresenter(instance, searchPresenterProvider.get());
      SearchChannelListFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      return instance;
    }
  }

  /**
   * Builds the channel list subcomponent. SearchModule defaults to a new instance, and the
   * fragment must be seeded.
   */
  private final class SearchChannelListSubcomponentBuilder
        extends SearchChannelListFragmentModule.SearchChannelListFragmentSubcomponent
        .SearchChannelListFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchChannelListFragment searchChannelListFragment;

    @Override
    public SearchChannelListFragmentModule
          .SearchChannelListFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchChannelListFragment == null) {
            throw new IllegalStateException(
                        SearchChannelListFragment.class
                            .getCanonicalName()
                        + " must be set");
          }
          return new SearchChannelListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchChannelListFragment searchChannelListFragment) {
          this.searchChannelListFragment = Preconditions.checkNotNull(searchChannelListFragment);
    }
  }

  /**
   * Besides the search providers, this holds an injector for SearchDetailView. The injector is
   * built from those providers plus fields of the enclosing component.
   */
  private final class SearchTagSubcomponentImpl
      implements SearchTagFragmentModule.SearchTagFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private MembersInjector<SearchDetailView> searchDetailViewMembersInjector;

    private SearchTagSubcomponentImpl(SearchTagSubcomponentBuilder searchTagSubcomponentBuilder) {
      initialize(searchTagSubcomponentBuilder);
    }

    /**
     * Order is fixed. The dispatcher comes first, then the presenter and action that take it, and
     * last the detail view injector, which takes both of those. Reordering would pass null
     * providers into the later factories.
     */
    private void initialize(SearchTagSubcomponentBuilder searchTagSubcomponentBuilder) {
      this.searchDispatcherProvider = dagger.a.a_2
          .a(
              SearchRepositoryFactory
                  .create(searchTagSubcomponentBuilder.searchModule, MainComponentImpl.this.appModule));
      this.searchPresenterProvider = dagger.a.a_2
          .a(
              SearchInteractorFactory
                  .create(
                      searchTagSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = dagger.a.a_2
          .a(
              SearchDatabaseFactory
                  .create(
                      searchTagSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
      // The view injector receives providers, not values, so nothing is fetched from them while
      // this subcomponent is being set up.
      this.searchDetailViewMembersInjector = SearchDetailViewMembersInjector
          .create(
              MainComponentImpl.this.fetchModule,
              MainComponentImpl.this.mainPresenterProvider2,
              MainComponentImpl.this.layoutModule,
              searchPresenterProvider,
              searchActionProvider);
    }

    @Override
    public void inject(SearchTagFragment searchTagFragment) {
      injectSearchTagFragment(searchTagFragment);
    }

    @CanIgnoreReturnValue
    private SearchTagFragment injectSearchTagFragment(SearchTagFragment instance) {
      // The fragment gets an injector rather than a built view, so it can apply it to a
      // SearchDetailView it holds with injectMembers.
      SearchTagFragmentMembersInjector
          .injectSearchDetailView(instance, searchDetailViewMembersInjector);
      SearchTagFragmentMembersInjector.injectSearchCallback(instance, searchActionProvider.get());
      // This check runs after the detail view injector and the callback are already set. If
      // castSessionManager() is null, it throws with the fragment partly injected.
      SearchTagFragmentMembersInjector.injectCastSessionManager(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.castSessionManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builds the search tag subcomponent. SearchModule defaults to a new instance, and the fragment
   * must be seeded.
   */
  private final class SearchTagSubcomponentBuilder
        extends SearchTagFragmentModule.SearchTagFragmentSubcomponent
        .SearchTagFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchTagFragment searchTagFragment;

    @Override
    public SearchTagFragmentModule.SearchTagFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchTagFragment == null) {
            throw new IllegalStateException(
                        SearchTagFragment.class.getCanonicalName()
                        + " must be set");
          }
          return new SearchTagSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchTagFragment searchTagFragment) {
          this.searchTagFragment = Preconditions.checkNotNull(searchTagFragment);
    }
  }

  /**
   * This has the same provider wiring as the tag subcomponent, including a SearchDetailView
   * injector built from its own presenter and action providers.
   */
  private final class SearchSubcomponentImpl
      implements SearchFragmentModule.SearchFragmentSubcomponent {
    private Provider<SearchDispatcher> searchDispatcherProvider;

    private Provider<SearchPresenter> searchPresenterProvider;

    private Provider<SearchAction> searchActionProvider;

    private MembersInjector<SearchDetailView> searchDetailViewMembersInjector;

    private SearchSubcomponentImpl(SearchSubcomponentBuilder searchSubcomponentBuilder) {
      initialize(searchSubcomponentBuilder);
    }

    /**
     * The dispatcher is created first, then the presenter and action that depend on it, and then
     * the view injector that depends on those two.
     */
    private void initialize(SearchSubcomponentBuilder searchSubcomponentBuilder) {
      this.searchDispatcherProvider = dagger.a.a_2
          .a(
              SearchRepositoryFactory
                  .create(searchSubcomponentBuilder.searchModule, MainComponentImpl.this.appModule));
      this.searchPresenterProvider = dagger.a.a_2
          .a(
              SearchInteractorFactory
                  .create(
                      searchSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchInteractorModule));
      this.searchActionProvider = dagger.a.a_2
          .a(
              SearchDatabaseFactory
                  .create(
                      searchSubcomponentBuilder.searchModule,
                      searchDispatcherProvider,
                      MainComponentImpl.this.searchDatabaseProvider));
      this.searchDetailViewMembersInjector = SearchDetailViewMembersInjector
          .create(
              MainComponentImpl.this.fetchModule,
              MainComponentImpl.this.mainPresenterProvider2,
              MainComponentImpl.this.layoutModule,
              searchPresenterProvider,
              searchActionProvider);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    /**
     * Four members are set in order. Only the last depends on appComponent, so a null player
     * binding throws after the first three are already injected.
     */
    @CanIgnoreReturnValue
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragmentMembersInjector.injectSearchDetailView(instance, searchDetailViewMembersInjector);
      SearchFragmentMembersInjector.injectSearchCallback(instance, searchPresenterProvider.get());
      SearchFragmentMembersInjector.injectSearchTracker(instance, searchActionProvider.get());
      SearchFragmentMembersInjector.injectPlayerBinding(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.getPlayerBinding(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builds the search subcomponent. SearchModule defaults to a new instance, and a missing
   * fragment fails the build.
   */
  private final class SearchSubcomponentBuilder
        extends SearchFragmentModule.SearchFragmentSubcomponent
        .SearchFragmentSubcomponentBuilder {

    private jp.co.cyberagent.valencia.ui.search.factory.SearchModule searchModule;

    private SearchFragment searchFragment;

    @Override
    public SearchFragmentModule.SearchFragmentSubcomponent build() {
          if (searchModule == null) {
            searchModule =
                    new jp.co.cyberagent.valencia.ui.search.factory.SearchModule();
          }
          if (searchFragment == null) {
            throw new IllegalStateException(
                        SearchFragment.class.getCanonicalName()
                        + " must be set");
          }
          return new SearchSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment searchFragment) {
          this.searchFragment = Preconditions.checkNotNull(searchFragment);
    }
  }

  /**
   * Each instance builds its own state, store and presenter providers, plus three view injectors
   * that share the same store and presenter providers.
   */
  private final class RankingDetailSubcomponentImpl
      implements RankingDetailFragmentModule.RankingDetailSubcomponent {
    private Provider<RankingState> rankingStateProvider;

    private Provider<RankingStore> rankingStoreProvider;

    private Provider<RankingPresenter> rankingPresenterProvider;

    private MembersInjector<DailyRankingView> dailyRankingViewMembersInjector;

    private MembersInjector<RankingView> rankingViewMembersInjector;

    private MembersInjector<MonthlyRankingView> monthlyRankingViewMembersInjector;

    private RankingDetailSubcomponentImpl(RankingDetailSubcomponentBuilder rankingDetailSubcomponentBuilder) {
      initialize(rankingDetailSubcomponentBuilder);
    }

    /**
     * Order is fixed. State comes first because both the store and the presenter factories take
     * it. Store and presenter must exist before the three view injectors, which take both.
     */
    private void initialize(RankingDetailSubcomponentBuilder rankingDetailSubcomponentBuilder) {
      this.rankingStateProvider = dagger.a.a_2
          .a(
              RankingInteractorFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      MainComponentImpl.this.appModule));
      // Store and presenter are built from the same state provider, so both are wired to the one
      // state source of this subcomponent.
      this.rankingStoreProvider = dagger.a.a_2
          .a(
              RankingViewModelFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      rankingStateProvider));
      this.rankingPresenterProvider = dagger.a.a_2
          .a(
              RankingPresenterFactory
                  .create(
                      rankingDetailSubcomponentBuilder.rankingModule,
                      rankingStateProvider,
                      MainComponentImpl.this.analyticsTracker));
      // The daily, overall and monthly view injectors are given identical arguments and differ
      // only in the injector class that applies them.
      this.dailyRankingViewMembersInjector = RankingPresenterMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
      this.rankingViewMembersInjector = DetailMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
      this.monthlyRankingViewMembersInjector = DetailItemMembersInjector
          .create(
              rankingStoreProvider,
              rankingPresenterProvider,
              MainComponentImpl.this.layoutModule);
    }

    @Override
    public void inject(RankingDetailFragment rankingDetailFragment) {
      injectRankingDetailFragment(rankingDetailFragment);
    }

    /**
     * The six members local to this subcomponent are set before anything is requested from
     * appComponent. A null from categoryStore(), listPresenter() or castSessionManager() throws
     * with those members already set.
     */
    @CanIgnoreReturnValue
    private RankingDetailFragment injectRankingDetailFragment(
        RankingDetailFragment instance) {
      // The three views get injectors, not instances, so the fragment applies them to its own
      // views when it chooses.
      RankingDetailFragmentMembersInjector.injectDailyRankingView(instance, dailyRankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectRankingView(instance, rankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectMonthlyRankingView(instance, monthlyRankingViewMembersInjector);
      RankingDetailFragmentMembersInjector.injectRankingPresenter(instance, rankingPresenterProvider.get());
      RankingDetailFragmentMembersInjector.injectRankingStore(instance, rankingStoreProvider.get());
      RankingDetailFragmentMembersInjector.injectCategoryStore(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.categoryStore(),
              "Cannot return null from a non-@Nullable component method"));
      RankingDetailFragmentMembersInjector.injectAppHelper(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.listPresenter(),
              "Cannot return null from a non-@Nullable component method"));
      RankingDetailFragmentMembersInjector.injectCastPlayer(instance,
          Preconditions.checkNotNull(
              MainComponentImpl.this.appComponent.castSessionManager(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }
}
