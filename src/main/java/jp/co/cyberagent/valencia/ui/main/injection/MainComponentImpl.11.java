package jp.co.cyberagent.valencia.ui.main.injection;

import android.app.Application;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.di.ApplicationComponent;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.ui.app.AppComponent;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.category.CategoryFragment;
import jp.co.cyberagent.valencia.ui.category.factory.CategoryFactory;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment_MembersInjector;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;

// Dagger component for the main screen. The nested providers expose bindings of the
// application component to this component's graph.
public final class MainComponentImpl implements MainComponent {
  private ApplicationComponent appComponent;

  private ProjectRepositoryProvider projectRepositoryProvider;

  private Provider<FragmentBindingModule.FragmentSubcomponent.FragmentSubcomponentBuilder> fragmentSubcomponentBuilderProvider;

  /**
   * Each nested provider keeps only the ApplicationComponent, not the enclosing MainComponentImpl,
   * so holding a provider does not keep this component alive. Every get() calls the application
   * component again and stores nothing here, so whether callers share one instance or get a new
   * one each time depends on how the application component scopes that binding.
   */
  private static class GsonProvider implements Provider<Gson> {
    private final ApplicationComponent appComponent;

    GsonProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // A null from the application component fails here, when a dependency is first requested, as
      // a NullPointerException carrying this message. It does not fail when the provider is built,
      // so a missing binding only shows up once something actually asks for it.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiFactory implements Provider<GrpcChannelFactory> {
    private final ApplicationComponent appComponent;

    ApiFactory(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GrpcChannelFactory get() {
      return Preconditions.checkNotNull(appComponent.grpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FollowingRepositoryProvider implements Provider<FollowingRepository> {
    private final ApplicationComponent appComponent;

    FollowingRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowingRepository get() {
      return Preconditions.checkNotNull(appComponent.followingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProjectRepositoryProvider implements Provider<ProjectRepository> {
    private final ApplicationComponent appComponent;

    ProjectRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProjectRepository get() {
      return Preconditions.checkNotNull(appComponent.projectRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventRepositoryProvider implements Provider<EventRepository> {
    private final ApplicationComponent appComponent;

    EventRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EventRepository get() {
      return Preconditions.checkNotNull(appComponent.eventRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProgramRepositoryProvider implements Provider<ProgramRepository> {
    private final ApplicationComponent appComponent;

    ProgramRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProgramRepository get() {
      return Preconditions.checkNotNull(appComponent.programRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The binding is keyed on the concrete AppDeepLinkerImpl type. Dagger matches by exact type, so
   * code that injects a supertype is not served by this provider.
   */
  private static class AppDeepLinkerProvider implements Provider<AppDeepLinkerImpl> {
    private final ApplicationComponent appComponent;

    AppDeepLinkerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppDeepLinkerImpl get() {
      return Preconditions.checkNotNull(appComponent.appDeepLinker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeepLinkStreamsProvider implements Provider<DeepLinkStreams> {
    private final ApplicationComponent appComponent;

    DeepLinkStreamsProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeepLinkStreams get() {
      return Preconditions.checkNotNull(appComponent.deepLinkStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This provider returns ChannelRepository from channelRepository(). Anything looking up channel
   * repository wiring should go by the type, not by the class name.
   */
  private static class ActivityProvider implements Provider<ChannelRepository> {
    private final ApplicationComponent appComponent;

    ActivityProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ChannelRepository get() {
      return Preconditions.checkNotNull(appComponent.channelRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FootPrintRepositoryProvider implements Provider<FootPrintRepository> {
    private final ApplicationComponent appComponent;

    FootPrintRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FootPrintRepository get() {
      return Preconditions.checkNotNull(appComponent.footPrintRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FollowActionProvider implements Provider<FollowAction> {
    private final ApplicationComponent appComponent;

    FollowActionProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowAction get() {
      return Preconditions.checkNotNull(appComponent.followAction(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FollowingStoreProvider implements Provider<FollowingStore> {
    private final ApplicationComponent appComponent;

    FollowingStoreProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FollowingStore get() {
      return Preconditions.checkNotNull(appComponent.followingStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PurchaseRepositoryProvider implements Provider<PurchaseRepository> {
    private final ApplicationComponent appComponent;

    PurchaseRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseRepository get() {
      return Preconditions.checkNotNull(appComponent.purchaseRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MessageRepositoryProvider implements Provider<MessageRepository> {
    private final ApplicationComponent appComponent;

    MessageRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MessageRepository get() {
      return Preconditions.checkNotNull(appComponent.messageRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppFactory implements Provider<AppModule> {
    private final ApplicationComponent appComponent;

    AppFactory(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppModule get() {
      return Preconditions.checkNotNull(appComponent.appModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlaybackStreamsProvider implements Provider<PlaybackStreams> {
    private final ApplicationComponent appComponent;

    PlaybackStreamsProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlaybackStreams get() {
      return Preconditions.checkNotNull(appComponent.playbackStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ModelUpdateDispatcherProvider implements Provider<ModelUpdateDispatcher> {
    private final ApplicationComponent appComponent;

    ModelUpdateDispatcherProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ModelUpdateDispatcher get() {
      return Preconditions.checkNotNull(appComponent.modelUpdateDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CastStatusPresenterProvider implements Provider<CastStatusPresenter> {
    private final ApplicationComponent appComponent;

    CastStatusPresenterProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CastStatusPresenter get() {
      return Preconditions.checkNotNull(appComponent.castStatusPresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CastPlayerProvider implements Provider<CastPlayer> {
    private final ApplicationComponent appComponent;

    CastPlayerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CastPlayer get() {
      return Preconditions.checkNotNull(appComponent.castPlayer(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReviewDialogHandlerProvider implements Provider<ReviewDialogHandler> {
    private final ApplicationComponent appComponent;

    ReviewDialogHandlerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReviewDialogHandler get() {
      return Preconditions.checkNotNull(appComponent.reviewDialogHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppComponentProvider implements Provider<AppComponent> {
    private final ApplicationComponent appComponent;

    AppComponentProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppComponent get() {
      return Preconditions.checkNotNull(appComponent.appComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This is an inner class, not a static nested one, because it reads the enclosing component's
   * appComponent field during injection. It can therefore only be built while this component
   * exists.
   */
  private final class AlertDialogSubcomponentImpl implements AlertDialogFragmentModule.AlertDialogFragmentSubcomponent {
    private AlertDialogSubcomponentImpl(AlertDialogSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AlertDialogFragment arg0) {
      // Injection happens in place on the fragment the caller passes in. The instance returned by
      // the helper is dropped, which @CanIgnoreReturnValue permits.
      injectAlertDialogFragment(arg0);
    }

    @CanIgnoreReturnValue
    private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
      // The dialog launcher is fetched from the application component on every inject call,
      // through the same accessor DialogLauncherProvider uses. If it returns null, the
      // NullPointerException is thrown before the controller is set, so the fragment is left
      // without one.
      AlertDialogFragment_MembersInjector.injectController(instance, Preconditions.checkNotNull(MainComponentImpl.this.appComponent.dialogLauncher(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private static class SettingsManagerProvider implements Provider<SettingsManager> {
    private final ApplicationComponent appComponent;

    SettingsManagerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsManager get() {
      return Preconditions.checkNotNull(appComponent.settingsManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VideoQualityControllerProvider implements Provider<VideoQualityController> {
    private final ApplicationComponent appComponent;

    VideoQualityControllerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoQualityController get() {
      return Preconditions.checkNotNull(appComponent.videoQualityController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TagRepositoryProvider implements Provider<TagRepository> {
    private final ApplicationComponent appComponent;

    TagRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TagRepository get() {
      return Preconditions.checkNotNull(appComponent.tagRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SearchRepositoryProvider implements Provider<SearchRepository> {
    private final ApplicationComponent appComponent;

    SearchRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchRepository get() {
      return Preconditions.checkNotNull(appComponent.searchRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlaybackControllerProvider implements Provider<PlaybackController> {
    private final ApplicationComponent appComponent;

    PlaybackControllerProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlaybackController get() {
      return Preconditions.checkNotNull(appComponent.playbackController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final ApplicationComponent appComponent;

    ApplicationProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PickupRepositoryProvider implements Provider<PickupRepository> {
    private final ApplicationComponent appComponent;

    PickupRepositoryProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PickupRepository get() {
      return Preconditions.checkNotNull(appComponent.pickupRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CategoryStoreProvider implements Provider<CategoryStore> {
    private final ApplicationComponent appComponent;

    CategoryStoreProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CategoryStore get() {
      return Preconditions.checkNotNull(appComponent.categoryStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CategoryLoaderProvider implements Provider<CategoryLoader> {
    private final ApplicationComponent appComponent;

    CategoryLoaderProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CategoryLoader get() {
      return Preconditions.checkNotNull(appComponent.categoryLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FootPrintRecorderProvider implements Provider<FootPrintRecorder> {
    private final ApplicationComponent appComponent;

    FootPrintRecorderProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FootPrintRecorder get() {
      return Preconditions.checkNotNull(appComponent.footPrintRecorder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AccountStreamsProvider implements Provider<AccountStreams> {
    private final ApplicationComponent appComponent;

    AccountStreamsProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountStreams get() {
      return Preconditions.checkNotNull(appComponent.accountStreams(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CheerErrorMapperProvider implements Provider<CheerErrorMapper> {
    private final ApplicationComponent appComponent;

    CheerErrorMapperProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CheerErrorMapper get() {
      return Preconditions.checkNotNull(appComponent.cheerErrorMapper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlayerBindingProvider implements Provider<PlayerBinding> {
    private final ApplicationComponent appComponent;

    PlayerBindingProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlayerBinding get() {
      return Preconditions.checkNotNull(appComponent.playerBinding(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ProgramPlayerPresenterProvider implements Provider<ProgramPlayerPresenter> {
    private final ApplicationComponent appComponent;

    ProgramPlayerPresenterProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProgramPlayerPresenter get() {
      return Preconditions.checkNotNull(appComponent.programPlayerPresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This provider serves the same dialogLauncher() accessor that AlertDialogFragment injection
   * reads directly. Both paths therefore see whatever instance policy the application component
   * applies to it.
   */
  private static class DialogLauncherProvider implements Provider<DialogLauncherImpl> {
    private final ApplicationComponent appComponent;

    DialogLauncherProvider(ApplicationComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogLauncherImpl get() {
      return Preconditions.checkNotNull(appComponent.dialogLauncher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This is an inner class, so every category builder is tied to this MainComponentImpl instance.
   * The fragment must be supplied through seedInstance before build is called.
   */
  private final class CategoryBuilder extends CategoryFragmentModule.CategoryFragmentSubcomponent.CategoryFragmentSubcomponentBuilder {
    private CategoryFactory categoryModule;

    private CategoryFragment categoryFragment;

    @Override
    public CategoryFragmentModule.CategoryFragmentSubcomponent build() {
      // When no CategoryFactory was supplied, a fresh one is created for each build call. This
      // happens before the fragment check, so a build that then fails has still created a factory.
      if (categoryModule == null) {
        this.categoryModule = new CategoryFactory();
      }
      // A build without a seeded fragment is rejected here, before any injector exists. The
      // message reads "jp.co.cyberagent.valencia.ui.category.CategoryFragment must be set".
      if (categoryFragment == null) {
        throw new IllegalStateException(CategoryFragment.class.getCanonicalName() + " must be set");
      }
      // The builder passes itself in, so the injector sees the factory and fragment as they stand
      // at this moment. Changing the builder later does not affect an injector that was already
      // built.
      return new CategoryInjector(this);
    }

    @Override
    public void seedInstance(CategoryFragment categoryFragment) {
      // A null fragment is rejected at once with a NullPointerException rather than at build time.
      // Seeding twice keeps only the last fragment.
      this.categoryFragment = Preconditions.checkNotNull(categoryFragment);
    }
  }

  /**
   * The constructor is private, so a Builder can only be created from inside MainComponentImpl.
   * The application component is required, and the main module is optional.
   */
  public static final class Builder {
    private MainModule mainModule;

    private ApplicationComponent appComponent;

    private Builder() {
    }

    public MainComponent build() {
      // A missing MainModule is replaced with a default instance, so callers only need to supply
      // one when they want different behaviour.
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      // The ApplicationComponent has no default. Every provider above reads from it, so building
      // without one fails here with an IllegalStateException instead of failing later in get().
      if (appComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Each call to build creates a new MainComponentImpl from the builder's current fields.
      // Calling it twice therefore gives two separate components that share the same MainModule
      // and ApplicationComponent objects.
      return new MainComponentImpl(this);
    }

    public Builder applicationComponent(ApplicationComponent appComponent) {
      // Null is rejected immediately with a NullPointerException, so build can treat a null field
      // as "never set". Calling this again replaces the earlier component.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      // It returns this so calls can be chained, for example
      // builder.applicationComponent(c).build().
      return this;
    }
  }
}
