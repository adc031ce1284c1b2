/*
 * Builds the app's object graph on top of a parent AppComponent. The component creates memoized
 * providers for app-wide presenters, stores and database objects in a fixed dependency order, and
 * exposes them through getters and through provide methods that forward to the parent. When the
 * application object is injected, it receives dispatching injectors whose maps send each activity,
 * service and support fragment class to a fresh subcomponent builder. Each subcomponent creates
 * its own short-lived objects, then fills the one instance it was seeded with, taking shared
 * objects from the enclosing component. A component can only be built once an AppComponent is
 * supplied.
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

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.AppLifecycleHook;
import jp.co.cyberagent.valencia.AppMembersInjector;
import jp.co.cyberagent.valencia.FeatureMainApp;
import jp.co.cyberagent.valencia.FeatureMainAppMembersInjector;
import jp.co.cyberagent.valencia.ValenciaGcmListenerService;
import jp.co.cyberagent.valencia.ValenciaGcmListenerServiceMembersInjector;
import jp.co.cyberagent.valencia.data.AccessTokenHolder;
import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository;
import jp.co.cyberagent.valencia.data.repository.FeedRepositoryFactory;
import jp.co.cyberagent.valencia.data.mapper.AccountRepository;
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository;
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository;
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository;
import jp.co.cyberagent.valencia.data.mapper.CheerRepository;
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository;
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository;
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepositoryFactory;
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolver;
import jp.co.cyberagent.valencia.data.mapper.DeepLinkResolverFactory;
import jp.co.cyberagent.valencia.data.mapper.EventRepository;
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.data.mapper.MessageRepository;
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository;
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository;
import jp.co.cyberagent.valencia.data.mapper.PickupRepository;
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository;
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository;
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository;
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository;
import jp.co.cyberagent.valencia.data.mapper.SearchRepository;
import jp.co.cyberagent.valencia.data.mapper.TagRepository;
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository;
import jp.co.cyberagent.valencia.data.comment.CommentSocket;
import jp.co.cyberagent.valencia.data.track.TrackRepository;
import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.AppModule;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcherFactory;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader;
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoaderFactory;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore;
import jp.co.cyberagent.valencia.ui.app.category.CategoryStoreFactory;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter;
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter;
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerFactory;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreamsFactory;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowActionFactory;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder;
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorderFactory;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.googlecast.cast.CastPlayerFactory;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter;
import jp.co.cyberagent.valencia.ui.app.googlecast.cast.CastStatusPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.PlaybackControllerFactory;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreamsFactory;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.player.PlayerBindingFactory;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.player.ProgramPlayerPresenterFactory;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.auth.AuthActivity;
import jp.co.cyberagent.valencia.ui.auth.AuthActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.auth.AuthPresenter;
import jp.co.cyberagent.valencia.ui.auth.AuthPresenterMembersInjector;
import jp.co.cyberagent.valencia.ui.auth.RegisterActivity;
import jp.co.cyberagent.valencia.ui.auth.RegisterActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.auth.di.AmebaAuthFactory;
import jp.co.cyberagent.valencia.ui.auth.di.AuthModule;
import jp.co.cyberagent.valencia.ui.auth.di.AuthDispatcherFactory;
import jp.co.cyberagent.valencia.ui.auth.di.AuthStoreFactory;
import jp.co.cyberagent.valencia.ui.auth.di.FacebookAuthFactory;
import jp.co.cyberagent.valencia.ui.auth.di.GoogleAuthFactory;
import jp.co.cyberagent.valencia.ui.auth.di.SnsAuthPresenterFactory;
import jp.co.cyberagent.valencia.ui.auth.di.TwitterAuthClientFactory;
import jp.co.cyberagent.valencia.ui.auth.di.TwitterAuthFactory;
import jp.co.cyberagent.valencia.ui.auth.sns.AmebaAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.FacebookAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.GoogleAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterAuth;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity;
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthDispatcher;
import jp.co.cyberagent.valencia.ui.auth.flow.AuthStore;
import jp.co.cyberagent.valencia.ui.auth.flow.SnsAuthPresenter;
import jp.co.cyberagent.valencia.ui.authenticator.AccountAuthenticator;
import jp.co.cyberagent.valencia.ui.authenticator.AuthenticatorService;
import jp.co.cyberagent.valencia.ui.authenticator.AuthenticatorServiceMembersInjector;
import jp.co.cyberagent.valencia.ui.authenticator.factory.AccountAuthenticatorFactory;
import jp.co.cyberagent.valencia.ui.authenticator.factory.AuthenticatorModule;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerServiceMembersInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayer;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerViewMembersInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerService;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerServiceMembersInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerView;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerViewMembersInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.PlayerHelperMembersInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.BackgroundPlayerModule;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.NotificationStateSourceFactory;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.PlasmaClientFactory;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.PlayerEventEmitterFactory;
import jp.co.cyberagent.valencia.ui.backgroundplayer.factory.PlayerSubjectsFactory;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter;
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerSubjects;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragmentInjector;
import jp.co.cyberagent.valencia.ui.dialog.controller.DialogLauncherFactory;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.dialog.controller.ReviewDialogHandlerFactory;
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity;
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity;
import jp.co.cyberagent.valencia.ui.launch.LaunchActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.launch.di.LaunchViewFactory;
import jp.co.cyberagent.valencia.ui.launch.di.LaunchDispatcherFactory;
import jp.co.cyberagent.valencia.ui.launch.di.LaunchStoreFactory;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchDispatcher;
import jp.co.cyberagent.valencia.ui.launch.store.LaunchStore;
import jp.co.cyberagent.valencia.ui.misc.ForcedUpdateActivity;
import jp.co.cyberagent.valencia.ui.misc.ForcedUpdateActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.misc.MaintenanceActivity;
import jp.co.cyberagent.valencia.ui.misc.MaintenanceActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordInputActivity;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordInputActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordIssueActivity;
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordIssueActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.onetimepassword.module.ProvideInputPresenterFactory;
import jp.co.cyberagent.valencia.ui.onetimepassword.module.OnetimePasswordModule;
import jp.co.cyberagent.valencia.ui.onetimepassword.module.ProvideInputInteractorFactory;
import jp.co.cyberagent.valencia.ui.onetimepassword.module.OnetimePasswordViewModelFactory;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordDispatcher;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter;
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel;
import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenService;
import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenServiceMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsAboutActivity;
import jp.co.cyberagent.valencia.ui.settings.SettingsAboutActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsActivity;
import jp.co.cyberagent.valencia.ui.settings.SettingsActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.SettingsFragment;
import jp.co.cyberagent.valencia.ui.settings.SettingsFragmentMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.license.SettingsLicenseActivity;
import jp.co.cyberagent.valencia.ui.settings.license.SettingsLicenseActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.officialaccount.SettingsOfficialAccountActivity;
import jp.co.cyberagent.valencia.ui.settings.officialaccount.SettingsOfficialAccountActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivity;
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivityMembersInjector;

import okhttp3.OkHttpClient;

/**
 * The fields below hold two kinds of provider. DoubleCheck-wrapped providers create their object
 * on the first get and return that same object for the life of this component. Thin wrappers ask
 * the parent AppComponent again on every get, so any sharing for those rests with the parent. The
 * kind a dependency uses decides whether separate consumers see one object, so moving a dependency
 * from one kind to the other changes behaviour, not just cost.
 */
public final class DaggerFeatureMainComponent implements FeatureMainComponent {
	/**
	 * Parent component behind every forwarding provide method, every thin provider and every
	 * direct call from the subcomponents. It is assigned once in initialize from the Builder,
	 * which refuses to build without it. This is the AppComponent of this package, not the UI
	 * AppComponent that AppConfigProvider returns.
	 */
	private AppComponent module;

	/**
	 * Thin provider for the parent's SqlBrite, obtained through provideSquareupBus; only the
	 * BriteDatabase factory takes it.
	 */
	private BusProvider busProvider;

	/**
	 * Thin provider for the Application. It feeds the database helper, playback controller, deep
	 * link, dialog handler, follow, cast, player binding, account presenter and RefWatcher
	 * factories. It also feeds the Google auth, account authenticator and player helper factories
	 * inside subcomponents.
	 */
	private ApplicationProvider applicationProvider;

	private JsonConverterProvider jsonConverterProvider;

	/**
	 * Supplies the UI AppComponent through provideUiAppComponent; only the AppModule factory reads
	 * it.
	 */
	private AppConfigProvider appConfigProvider;

	private ChannelRepositoryProvider channelRepositoryProvider;

	private ProgramRepositoryProvider programRepositoryProvider;

	private CategoryRepositoryProvider categoryRepositoryProvider;

	private CheerRepositoryProvider cheerRepositoryProvider;

	private ProjectRepositoryProvider projectRepositoryProvider;

	private CommentsRepositoryProvider commentsRepositoryProvider;

	private FollowingRepositoryProvider followingRepositoryProvider;

	private FootPrintRepositoryProvider footPrintRepositoryProvider;

	/**
	 * Read only by the cast player factory. Other users of the token holder call the parent
	 * directly through provideTokenHolder.
	 */
	private TokenHolderProvider tokenHolderProvider;

	private GrowthBeatRepositoryProvider growthBeatRepositoryProvider;

	private NotificationRepositoryProvider notificationRepositoryProvider;

	private MessageRepositoryProvider messageRepositoryProvider;

	/**
	 * Read by the account presenter factory and by the presenter inside the one-time password
	 * issue subcomponent, which asks the parent for a repository on each creation.
	 */
	private OnetimePasswordRepositoryProvider onetimePasswordRepositoryProvider;

	/**
	 * Read by the account presenter factory and by the social sign-in presenter in the auth
	 * activity subcomponent.
	 */
	private AccountRepositoryProvider accountRepositoryProvider;

	/**
	 * Used only by the two background player subcomponents, to build their feed repository
	 * factories together with their gRPC-backed client.
	 */
	private GsonProvider gsonValueProvider;

	/**
	 * Backed by the parent's provideSystemAction; its only reader is the AuthPresenter members
	 * injector built in the auth subcomponent.
	 */
	private SettingsManagerProvider settingsManagerProvider;

	/**
	 * Its only reader is the AuthPresenter members injector. Activities and services take
	 * AccountStreams straight from the parent instead.
	 */
	private AccountStreamsProvider accountStreamsProvider;

	/**
	 * Read by the PlasmaClient factory in each background player subcomponent, so each service
	 * subcomponent builds its client from a channel factory the parent supplies at that moment.
	 */
	private GrpcChannelFactoryProvider grpcChannelFactoryProvider;

	/**
	 * Backed by the parent's provideSystemStore; read only by the background player view
	 * injectors.
	 */
	private VideoQualityControllerProvider videoQualityControllerProvider;

	/**
	 * First link of the database chain. BriteDatabase is built from this helper and the bus, and
	 * both DatabaseRepository and AppModule are built on that BriteDatabase. Each link is scoped,
	 * so the whole chain exists once per component.
	 */
	private Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

	private Provider<com.squareup.sqlbrite2.BriteDatabase> briteDatabaseProvider;

	/**
	 * Scoped repository over the shared BriteDatabase. The model update dispatcher and the account
	 * presenter both receive this same instance.
	 */
	private Provider<DatabaseRepository> databaseRepositoryProvider;

	/**
	 * Scoped AppModule. Most presenters and stores here, and the dispatchers inside several
	 * subcomponents, take it as their first dependency. It is built from the BriteDatabase, JSON
	 * converter and UI AppComponent providers.
	 */
	private Provider<AppModule> appModuleProvider;

	/**
	 * Scoped. The cheer presenter, follow action and footprint recorder are all built on this one
	 * instance, so all three hold the same dispatcher.
	 */
	private Provider<ModelUpdateDispatcher> modelUpdateDispatcherProvider;

	/**
	 * Scoped resolver built from the channel and program repositories; the app deep linker is the
	 * only consumer shown.
	 */
	private Provider<DeepLinkResolver> deepLinkResolverProvider;

	/**
	 * Scoped. The dispatch activity, both background player view injectors and the audio service
	 * share this single PlaybackController.
	 */
	private Provider<PlaybackController> playbackControllerProvider;

	private Provider<PlaybackStreams> playbackStreamsProvider;

	private Provider<CategoryLoader> categoryLoaderProvider;

	private Provider<CategoryStore> categoryStoreProvider;

	private Provider<CheerPresenter> cheerPresenterProvider;

	private Provider<AppDeepLinkerImpl> appDeepLinkerProvider;

	private Provider<DeepLinkStreams> deepLinkStreamsProvider;

	private Provider<DialogLauncherImpl> dialogLauncherProvider;

	private Provider<ReviewDialogHandler> reviewDialogHandlerProvider;

	private Provider<FollowAction> followActionProvider;

	private Provider<FootPrintRecorder> footPrintRecorderProvider;

	private Provider<CastPlayer> castPlayerProvider;

	private Provider<CastStatusPresenter> castStatusPresenterProvider;

	private Provider<ProgramPlayerPresenter> programPlayerPresenterProvider;

	private Provider<PlayerBinding> playerBindingProvider;

	/**
	 * Scoped account presenter, always handed out as the same instance. It goes to the auth
	 * presenter injector and to the twitter login, register, dispatch, launch, maintenance,
	 * one-time password input, settings profile and token registration targets.
	 */
	private Provider<AccountPresenter> accountPresenterProvider;

	/**
	 * Every subcomponent builder provider from here down returns a new builder on each get. Each
	 * injected activity, service or fragment therefore gets its own subcomponent and its own set
	 * of subcomponent-scoped objects.
	 */
	private Provider<AuthActivityInjectorModule.Subcomponent.Builder> authActivitySubcomponentBuilderProvider;

	private Provider<RegisterActivityInjectorModule.Subcomponent.Builder> registerActivitySubcomponentBuilderProvider;

	private Provider<TwitterLoginActivityInjectorModule.Subcomponent.Builder> twitterLoginActivitySubcomponentBuilderProvider;

	private Provider<DispatchActivityInjectorModule.Subcomponent.Builder> dispatchActivitySubcomponentBuilderProvider;

	private Provider<LaunchActivityInjectorModule.Subcomponent.Builder> launchActivitySubcomponentBuilderProvider;

	private Provider<ForcedUpdateActivityInjectorModule.Subcomponent.Builder> forcedUpdateActivitySubcomponentBuilderProvider;

	private Provider<MaintenanceActivityInjectorModule.Subcomponent.Builder> maintenanceActivitySubcomponentBuilderProvider;

	private Provider<OnetimePasswordInputActivityInjectorModule.Subcomponent.Builder> onetimePasswordInputActivitySubcomponentBuilderProvider;

	private Provider<OnetimePasswordIssueActivityInjectorModule.Subcomponent.Builder> onetimePasswordIssueActivitySubcomponentBuilderProvider;

	private Provider<SettingsActivityInjectorModule.Subcomponent.Builder> settingsActivitySubcomponentBuilderProvider;

	private Provider<SettingsAboutActivityInjectorModule.Subcomponent.Builder> settingsAboutActivitySubcomponentBuilderProvider;

	private Provider<SettingsLicenseActivityInjectorModule.Subcomponent.Builder> settingsLicenseActivitySubcomponentBuilderProvider;

	private Provider<SettingsProfileActivityInjectorModule.Subcomponent.Builder> settingsProfileActivitySubcomponentBuilderProvider;

	private Provider<SettingsOfficialAccountActivityInjectorModule.Subcomponent.Builder> settingsOfficialAccountActivitySubcomponentBuilderProvider;

	private Provider<ValenciaGcmListenerServiceInjectorModule.Subcomponent.Builder> valenciaGcmListenerServiceSubcomponentBuilderProvider;

	private Provider<AuthenticatorServiceInjectorModule.Subcomponent.Builder> authenticatorServiceSubcomponentBuilderProvider;

	private Provider<BackgroundPlayerServiceInjectorModule.Subcomponent.Builder> backgroundPlayerServiceSubcomponentBuilderProvider;

	private Provider<BackgroundAudioPlayerServiceInjectorModule.Subcomponent.Builder> backgroundAudioPlayerServiceSubcomponentBuilderProvider;

	private Provider<GcmRegisterTokenServiceInjectorModule.Subcomponent.Builder> gcmRegisterTokenServiceSubcomponentBuilderProvider;

	private Provider<AlertDialogFragmentInjectorModule.Subcomponent.Builder> alertDialogFragmentSubcomponentBuilderProvider;

	private Provider<SingleChoiceDialogFragmentInjectorModule.Subcomponent.Builder> singleChoiceDialogFragmentSubcomponentBuilderProvider;

	private Provider<SettingsFragmentInjectorModule.Subcomponent.Builder> settingsFragmentSubcomponentBuilderProvider;

	/**
	 * Scoped RefWatcher built from the Application. App injection calls get on it, so it exists
	 * from that point on.
	 */
	private Provider<com.squareup.leakcanary.RefWatcher> refWatcherProvider;

	/**
	 * Private, so instances come only from Builder.build, which has already checked that the
	 * parent component is present.
	 */
	private DaggerFeatureMainComponent(Builder builder) {

		initialize(builder);
	}

	/**
	 * Starting point for callers. appComponent must be called before build, or build throws.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Maps each of the fourteen activity classes to the provider of its subcomponent builder. The
	 * raw Provider casts are required because a Provider of one specific builder type cannot be
	 * assigned to a Provider of the wildcard factory type under Java generics. A new ImmutableMap
	 * is built on every call. ImmutableMap.Builder.build rejects duplicate keys, so registering
	 * the same class twice fails when the map is built.
	 */
	private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorMap() {
		return ImmutableMap.<Class<? extends Activity>, Provider<
			AndroidInjector.Factory<? extends Activity>>>builder()
			.put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
			.put(RegisterActivity.class, (Provider) registerActivitySubcomponentBuilderProvider)
			.put(TwitterLoginActivity.class,
				(Provider) twitterLoginActivitySubcomponentBuilderProvider)
			.put(DispatchActivity.class, (Provider) dispatchActivitySubcomponentBuilderProvider)
			.put(LaunchActivity.class, (Provider) launchActivitySubcomponentBuilderProvider)
			.put(ForcedUpdateActivity.class,
				(Provider) forcedUpdateActivitySubcomponentBuilderProvider)
			.put(MaintenanceActivity.class,
				(Provider) maintenanceActivitySubcomponentBuilderProvider)
			.put(OnetimePasswordInputActivity.class,
				(Provider) onetimePasswordInputActivitySubcomponentBuilderProvider)
			.put(OnetimePasswordIssueActivity.class,
				(Provider) onetimePasswordIssueActivitySubcomponentBuilderProvider)
			.put(SettingsActivity.class, (Provider) settingsActivitySubcomponentBuilderProvider)
			.put(SettingsAboutActivity.class,
				(Provider) settingsAboutActivitySubcomponentBuilderProvider)
			.put(SettingsLicenseActivity.class,
				(Provider) settingsLicenseActivitySubcomponentBuilderProvider)
			.put(SettingsProfileActivity.class,
				(Provider) settingsProfileActivitySubcomponentBuilderProvider)
			.put(SettingsOfficialAccountActivity.class,
				(Provider) settingsOfficialAccountActivitySubcomponentBuilderProvider)
			.build();
	}

	/**
	 * Wraps the activity map in a dispatching injector. App injection calls this twice, which
	 * yields two separate dispatchers configured the same way.
	 */
	private DispatchingAndroidInjector<Activity> activityInjectorFactory() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
	}

	/**
	 * Empty map. No broadcast receiver class has a factory here, so this dispatcher cannot inject
	 * any receiver it is asked about.
	 */
	private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
			ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<
				AndroidInjector.Factory<? extends BroadcastReceiver>>>of());
	}

	/**
	 * Covers framework android.app.Fragment, not support fragments. The map is empty, so no
	 * framework fragment can be injected through it.
	 */
	private DispatchingAndroidInjector<Fragment> fragmentInjector() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
			ImmutableMap.<Class<? extends Fragment>, Provider<
				AndroidInjector.Factory<? extends Fragment>>>of());
	}

	/**
	 * Maps the five service classes to their subcomponent builder providers. The raw casts are
	 * needed for the same generic reason as in the activity map, and each call builds a new map.
	 */
	private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
	serviceInjectorMapBuilder() {
		return ImmutableMap.<Class<? extends Service>, Provider<
			AndroidInjector.Factory<? extends Service>>>of(ValenciaGcmListenerService.class,
			(Provider) valenciaGcmListenerServiceSubcomponentBuilderProvider,
			AuthenticatorService.class,
			(Provider) authenticatorServiceSubcomponentBuilderProvider,
			BackgroundPlayerService.class,
			(Provider) backgroundPlayerServiceSubcomponentBuilderProvider,
			BackgroundAudioPlayerService.class,
			(Provider) backgroundAudioPlayerServiceSubcomponentBuilderProvider,
			GcmRegisterTokenService.class,
			(Provider) gcmRegisterTokenServiceSubcomponentBuilderProvider);
	}

	/**
	 * Fresh dispatcher over a fresh service map on every call. App injection calls this twice, so
	 * the base and FeatureMainApp fields hold different objects.
	 */
	private DispatchingAndroidInjector<Service> serviceInjector() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectorMapBuilder());
	}

	/**
	 * Empty map. Content providers have no factories, so none can be injected through this
	 * dispatcher.
	 */
	private DispatchingAndroidInjector<ContentProvider> contentProviderInjectorFactory() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
			ImmutableMap.<Class<? extends ContentProvider>, Provider<
				AndroidInjector.Factory<? extends ContentProvider>>>of());
	}

	/**
	 * Maps the two dialog fragments and the settings fragment, all support-library fragments, to
	 * their builder providers. Any other support fragment class is absent and cannot be injected.
	 */
	private Map<Class<? extends android.support.v4.app.Fragment>, Provider<
		AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
	supportFragmentInjectorMapBuilder() {
		return ImmutableMap.<Class<? extends android.support.v4.app.Fragment>, Provider<
			AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>of(AlertDialogFragment.class,
			(Provider) alertDialogFragmentSubcomponentBuilderProvider,
			SingleChoiceDialogFragment.class,
			(Provider) singleChoiceDialogFragmentSubcomponentBuilderProvider,
			SettingsFragment.class, (Provider) settingsFragmentSubcomponentBuilderProvider);
	}

	/**
	 * Called once for the application and once more for every activity subcomponent injection, so
	 * each activity receives its own dispatcher over the same three builder providers.
	 */
	private DispatchingAndroidInjector<android.support.v4.app.Fragment>
	supportFragmentInjectorFactory() {
		return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(supportFragmentInjectorMapBuilder());
	}

	/**
	 * Order matters here. Each factory create call copies the current value of the provider fields
	 * it is given. If a field were read before it was assigned, null would be captured and the
	 * failure would appear only at the first get. For example, briteDatabaseProvider needs
	 * busProvider and sqliteOpenHelperProvider already set, and modelUpdateDispatcherProvider
	 * needs both appModuleProvider and databaseRepositoryProvider.
	 */
	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// Kept for the forwarding methods and for the subcomponents, which call the parent
		// directly rather than through a provider.
		this.module = builder.module;
		// The bus and application wrappers come first because the helper and BriteDatabase
		// factories directly below take them.
		this.busProvider = new BusProvider(builder.module);
		this.applicationProvider = new ApplicationProvider(builder.module);
		// DoubleCheck makes the first get create the helper and every later get return it;
		// concurrent first calls still yield one instance. The database module always comes from
		// the builder, which creates one when none is set.
		this.sqliteOpenHelperProvider = DoubleCheck.provider(
			DatabaseHelperFactory.create(builder.databaseModule, applicationProvider));
		// Takes the bus and the helper provider assigned just above. Reversing these two
		// assignments would give this factory a null helper provider.
		this.briteDatabaseProvider = DoubleCheck.provider(
			BriteDatabaseFactory.create(builder.databaseModule, busProvider, sqliteOpenHelperProvider));
		// Built on the scoped BriteDatabase, so this repository and AppModule work over the same
		// database object.
		this.databaseRepositoryProvider = DoubleCheck.provider(
			DatabaseRepositoryFactory.create(briteDatabaseProvider));
		// Thin providers are created just before the first scoped provider that needs them. Their
		// order among themselves does not matter because they only keep the parent reference.
		this.jsonConverterProvider = new JsonConverterProvider(builder.module);
		this.appConfigProvider = new AppConfigProvider(builder.module);
		// AppModule can only be created after the BriteDatabase, JSON converter and UI
		// AppComponent providers above have been assigned, because it takes all three.
		this.appModuleProvider = DoubleCheck.provider(
			AppModuleFactory.create(builder.databaseModule, briteDatabaseProvider, jsonConverterProvider,
				appConfigProvider));
		// Needs appModuleProvider and databaseRepositoryProvider, both assigned above. The cheer,
		// follow and footprint providers below in turn need this one.
		this.modelUpdateDispatcherProvider = DoubleCheck.provider(
			ModelUpdateDispatcherFactory.create(appModuleProvider, databaseRepositoryProvider));
		this.channelRepositoryProvider = new ChannelRepositoryProvider(builder.module);
		this.programRepositoryProvider = new ProgramRepositoryProvider(builder.module);
		// The channel and program repository wrappers are created just before this line. The
		// resolver asks the parent for each repository when it is first built.
		this.deepLinkResolverProvider = DoubleCheck.provider(
			DeepLinkResolverFactory.create(channelRepositoryProvider, programRepositoryProvider));
		// The playback controller and playback streams depend only on AppModule and the
		// Application. The background player subcomponents take these same two scoped instances.
		this.playbackControllerProvider = DoubleCheck.provider(
			PlaybackControllerFactory.create(appModuleProvider, applicationProvider));
		this.playbackStreamsProvider = DoubleCheck.provider(
			PlaybackStreamsFactory.create(appModuleProvider));
		this.categoryRepositoryProvider = new CategoryRepositoryProvider(builder.module);
		// The loader and the store both read the category repository from the parent, but they are
		// separate scoped objects. The launch activity receives the loader.
		this.categoryLoaderProvider = DoubleCheck.provider(
			CategoryLoaderFactory.create(appModuleProvider, categoryRepositoryProvider));
		this.categoryStoreProvider = DoubleCheck.provider(
			CategoryStoreFactory.create(categoryRepositoryProvider));
		this.cheerRepositoryProvider = new CheerRepositoryProvider(builder.module);
		this.projectRepositoryProvider = new ProjectRepositoryProvider(builder.module);
		// Takes cheer and project repositories from the parent plus the shared model update
		// dispatcher, so it must come after modelUpdateDispatcherProvider.
		this.cheerPresenterProvider = DoubleCheck.provider(
			CheerPresenterFactory.create(appModuleProvider, cheerRepositoryProvider,
				projectRepositoryProvider, modelUpdateDispatcherProvider));
		// Built on the deep link resolver above. The dispatch activity receives this instance
		// through its navigation setter.
		this.appDeepLinkerProvider = DoubleCheck.provider(
			AppDeepLinkerFactory.create(applicationProvider, appModuleProvider,
				deepLinkResolverProvider));
		// Scoped streams from the Application and AppModule. The dispatch activity receives them
		// through its router setter.
		this.deepLinkStreamsProvider = DoubleCheck.provider(
			DeepLinkStreamsFactory.create(applicationProvider, appModuleProvider));
		// One app-wide launcher shared by the settings profile activity, the settings fragment,
		// both dialog fragments and the auth presenter.
		this.dialogLauncherProvider = DoubleCheck.provider(
			DialogLauncherFactory.create(appModuleProvider));
		this.commentsRepositoryProvider = new CommentsRepositoryProvider(builder.module);
		// The dialog handler takes the comments repository from the parent. The settings profile
		// activity, the settings fragment and the auth presenter all receive this one instance.
		this.reviewDialogHandlerProvider = DoubleCheck.provider(
			ReviewDialogHandlerFactory.create(appModuleProvider, applicationProvider,
				commentsRepositoryProvider));
		this.followingRepositoryProvider = new FollowingRepositoryProvider(builder.module);
		// Also returned by channelListState, so getFollowAction and channelListState hand out the
		// same object.
		this.followActionProvider = DoubleCheck.provider(
			FollowActionFactory.create(appModuleProvider, applicationProvider,
				followingRepositoryProvider, modelUpdateDispatcherProvider));
		this.footPrintRepositoryProvider = new FootPrintRepositoryProvider(builder.module);
		// Built from the parent's footprint repository and the shared model update dispatcher.
		this.footPrintRecorderProvider = DoubleCheck.provider(
			FootPrintRecorderFactory.create(footPrintRepositoryProvider, modelUpdateDispatcherProvider));
		this.tokenHolderProvider = new TokenHolderProvider(builder.module);
		// Reads the token holder from the parent. App injection calls get on this provider, so the
		// CastPlayer is created there if nothing created it earlier.
		this.castPlayerProvider = DoubleCheck.provider(
			CastPlayerFactory.create(appModuleProvider, applicationProvider, tokenHolderProvider));
		this.castStatusPresenterProvider = DoubleCheck.provider(
			CastStatusPresenterFactory.create(appModuleProvider));
		// One instance returned by three accessors, getProgramPlayerPresenter, appState and
		// listPresenter; the dispatch activity also receives it.
		this.programPlayerPresenterProvider = DoubleCheck.provider(
			ProgramPlayerPresenterFactory.create(appModuleProvider, programRepositoryProvider));
		// Scoped player binding from AppModule and the Application, exposed only through
		// getPlayerBinding.
		this.playerBindingProvider = DoubleCheck.provider(
			PlayerBindingFactory.create(appModuleProvider, applicationProvider));
		// These five wrappers are placed just before the account presenter, their only reader in
		// this method.
		this.growthBeatRepositoryProvider = new GrowthBeatRepositoryProvider(builder.module);
		this.notificationRepositoryProvider = new NotificationRepositoryProvider(builder.module);
		this.messageRepositoryProvider = new MessageRepositoryProvider(builder.module);
		this.onetimePasswordRepositoryProvider = new OnetimePasswordRepositoryProvider(builder.module);
		this.accountRepositoryProvider = new AccountRepositoryProvider(builder.module);
		// Takes nine inputs. AppModule and the database repository are scoped here, while the
		// other seven are thin wrappers, so the parent is asked for each of those when the
		// presenter is first created.
		this.accountPresenterProvider = DoubleCheck.provider(
			AccountPresenterFactory.create(appModuleProvider, applicationProvider,
				databaseRepositoryProvider, commentsRepositoryProvider, growthBeatRepositoryProvider,
				notificationRepositoryProvider, messageRepositoryProvider,
				onetimePasswordRepositoryProvider, accountRepositoryProvider));
		// Anonymous providers, not DoubleCheck. A builder stores the instance passed to
		// seedInstance, so sharing one builder would let two injections overwrite each other's
		// seed.
		this.authActivitySubcomponentBuilderProvider = new Provider<AuthActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public AuthActivityInjectorModule.Subcomponent.Builder get() {
				return new AuthActivitySubcomponentBuilder();
			}
		};
		this.registerActivitySubcomponentBuilderProvider = new Provider<RegisterActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public RegisterActivityInjectorModule.Subcomponent.Builder get() {
				return new RegisterActivitySubcomponentBuilder();
			}
		};
		this.twitterLoginActivitySubcomponentBuilderProvider = new Provider<TwitterLoginActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public TwitterLoginActivityInjectorModule.Subcomponent.Builder get() {
				return new TwitterLoginActivitySubcomponentBuilder();
			}
		};
		this.dispatchActivitySubcomponentBuilderProvider = new Provider<DispatchActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public DispatchActivityInjectorModule.Subcomponent.Builder get() {
				return new DispatchActivitySubcomponentBuilder();
			}
		};
		this.launchActivitySubcomponentBuilderProvider = new Provider<LaunchActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public LaunchActivityInjectorModule.Subcomponent.Builder get() {
				return new LaunchActivitySubcomponentBuilder();
			}
		};
		this.forcedUpdateActivitySubcomponentBuilderProvider = new Provider<ForcedUpdateActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public ForcedUpdateActivityInjectorModule.Subcomponent.Builder get() {
				return new ForcedUpdateActivitySubcomponentBuilder();
			}
		};
		this.maintenanceActivitySubcomponentBuilderProvider = new Provider<MaintenanceActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public MaintenanceActivityInjectorModule.Subcomponent.Builder get() {
				return new MaintenanceActivitySubcomponentBuilder();
			}
		};
		this.onetimePasswordInputActivitySubcomponentBuilderProvider = new Provider<OnetimePasswordInputActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public OnetimePasswordInputActivityInjectorModule.Subcomponent.Builder get() {
				return new OnetimePasswordInputActivitySubcomponentBuilder();
			}
		};
		this.onetimePasswordIssueActivitySubcomponentBuilderProvider = new Provider<OnetimePasswordIssueActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public OnetimePasswordIssueActivityInjectorModule.Subcomponent.Builder get() {
				return new OnetimePasswordIssueActivitySubcomponentBuilder();
			}
		};
		this.settingsActivitySubcomponentBuilderProvider = new Provider<SettingsActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsActivityInjectorModule.Subcomponent.Builder get() {
				return new SettingsActivitySubcomponentBuilder();
			}
		};
		this.settingsAboutActivitySubcomponentBuilderProvider = new Provider<SettingsAboutActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsAboutActivityInjectorModule.Subcomponent.Builder get() {
				return new SettingsAboutActivitySubcomponentBuilder();
			}
		};
		this.settingsLicenseActivitySubcomponentBuilderProvider = new Provider<SettingsLicenseActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsLicenseActivityInjectorModule.Subcomponent.Builder get() {
				return new SettingsLicenseActivitySubcomponentBuilder();
			}
		};
		this.settingsProfileActivitySubcomponentBuilderProvider = new Provider<SettingsProfileActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsProfileActivityInjectorModule.Subcomponent.Builder get() {
				return new SettingsProfileActivitySubcomponentBuilder();
			}
		};
		this.settingsOfficialAccountActivitySubcomponentBuilderProvider = new Provider<SettingsOfficialAccountActivityInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsOfficialAccountActivityInjectorModule.Subcomponent.Builder get() {
				return new SettingsOfficialAccountActivitySubcomponentBuilder();
			}
		};
		this.valenciaGcmListenerServiceSubcomponentBuilderProvider = new Provider<ValenciaGcmListenerServiceInjectorModule.Subcomponent.Builder>() {
			@Override
			public ValenciaGcmListenerServiceInjectorModule.Subcomponent.Builder get() {
				return new ValenciaGcmListenerServiceSubcomponentBuilder();
			}
		};
		this.authenticatorServiceSubcomponentBuilderProvider = new Provider<AuthenticatorServiceInjectorModule.Subcomponent.Builder>() {
			@Override
			public AuthenticatorServiceInjectorModule.Subcomponent.Builder get() {
				return new AuthenticatorServiceSubcomponentBuilder();
			}
		};
		this.backgroundPlayerServiceSubcomponentBuilderProvider = new Provider<BackgroundPlayerServiceInjectorModule.Subcomponent.Builder>() {
			@Override
			public BackgroundPlayerServiceInjectorModule.Subcomponent.Builder get() {
				return new BackgroundPlayerServiceSubcomponentBuilder();
			}
		};
		this.backgroundAudioPlayerServiceSubcomponentBuilderProvider = new Provider<BackgroundAudioPlayerServiceInjectorModule.Subcomponent.Builder>() {
			@Override
			public BackgroundAudioPlayerServiceInjectorModule.Subcomponent.Builder get() {
				return new BackgroundAudioPlayerServiceSubcomponentBuilder();
			}
		};
		this.gcmRegisterTokenServiceSubcomponentBuilderProvider = new Provider<GcmRegisterTokenServiceInjectorModule.Subcomponent.Builder>() {
			@Override
			public GcmRegisterTokenServiceInjectorModule.Subcomponent.Builder get() {
				return new GcmRegisterTokenServiceSubcomponentBuilder();
			}
		};
		this.alertDialogFragmentSubcomponentBuilderProvider = new Provider<AlertDialogFragmentInjectorModule.Subcomponent.Builder>() {
			@Override
			public AlertDialogFragmentInjectorModule.Subcomponent.Builder get() {
				return new AlertDialogFragmentSubcomponentBuilder();
			}
		};
		this.singleChoiceDialogFragmentSubcomponentBuilderProvider = new Provider<SingleChoiceDialogFragmentInjectorModule.Subcomponent.Builder>() {
			@Override
			public SingleChoiceDialogFragmentInjectorModule.Subcomponent.Builder get() {
				return new SingleChoiceDialogFragmentSubcomponentBuilder();
			}
		};
		this.settingsFragmentSubcomponentBuilderProvider = new Provider<SettingsFragmentInjectorModule.Subcomponent.Builder>() {
			@Override
			public SettingsFragmentInjectorModule.Subcomponent.Builder get() {
				return new SettingsFragmentSubcomponentBuilder();
			}
		};
		// Created in this method but first read during app injection, when get builds it from the
		// Application.
		this.refWatcherProvider = DoubleCheck.provider(RefWatcherFactory.create(applicationProvider));
		// These five thin providers are read only in subcomponent initialize methods, which run
		// after this method has finished, so assigning them last is enough.
		this.settingsManagerProvider = new SettingsManagerProvider(builder.module);
		this.accountStreamsProvider = new AccountStreamsProvider(builder.module);
		this.grpcChannelFactoryProvider = new GrpcChannelFactoryProvider(builder.module);
		this.gsonValueProvider = new GsonProvider(builder.module);
		this.videoQualityControllerProvider = new VideoQualityControllerProvider(builder.module);
	}

	/**
	 * Every provide method below forwards to the same-named parent method on each call and adds no
	 * caching. A null from the parent becomes a NullPointerException carrying the message shown.
	 */
	@Override
	public TrackRepository provideTrackRepository() {
		return Preconditions.checkNotNull(module.provideTrackRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public GrowthBeatRepository provideGrowthBeatRepository() {
		return Preconditions.checkNotNull(module.provideGrowthBeatRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public AppLifecycleHook provideAppLifecycleCallbacks() {
		return Preconditions.checkNotNull(module.provideAppLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public Application.ActivityLifecycleCallbacks provideActivityLifecycleCallbacks() {
		return Preconditions.checkNotNull(module.provideActivityLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public GoogleAnalytics provideGoogleAnalytics() {
		return Preconditions.checkNotNull(module.provideGoogleAnalytics(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public OkHttpClient provideOkHttpClient() {
		return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public Application provideApplication() {
		return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public com.squareup.sqlbrite2.SqlBrite provideSquareupBus() {
		return Preconditions.checkNotNull(module.provideSquareupBus(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public JsonConverter provideJsonConverter() {
		return Preconditions.checkNotNull(module.provideJsonConverter(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Returns the UI package's AppComponent type, which is a different type from the parent
	 * AppComponent that supplies it.
	 */
	@Override
	public jp.co.cyberagent.valencia.ui.app.AppComponent provideUiAppComponent() {
		return Preconditions.checkNotNull(module.provideUiAppComponent(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public GrpcChannelFactory provideGrpcChannelFactory() {
		return Preconditions.checkNotNull(module.provideGrpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CommentSocket provideCommentSocket() {
		return Preconditions.checkNotNull(module.provideCommentSocket(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public AccessTokenHolder provideTokenHolder() {
		return Preconditions.checkNotNull(module.provideTokenHolder(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public Gson provideGson() {
		return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public AdRequestRepository provideAdRequestRepository() {
		return Preconditions.checkNotNull(module.provideAdRequestRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CategoryRepository provideCategoryRepository() {
		return Preconditions.checkNotNull(module.provideCategoryRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public ChannelRepository provideChannelRepository() {
		return Preconditions.checkNotNull(module.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CheerRepository provideCheerRepository() {
		return Preconditions.checkNotNull(module.provideCheerRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CommentsRepository provideCommentsRepository() {
		return Preconditions.checkNotNull(module.provideCommentsRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public FollowingRepository provideFollowingRepository() {
		return Preconditions.checkNotNull(module.provideFollowingRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public EventRepository provideEventRepository() {
		return Preconditions.checkNotNull(module.provideEventRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public FootPrintRepository provideFootPrintRepository() {
		return Preconditions.checkNotNull(module.provideFootPrintRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public MessageRepository provideMessageRepository() {
		return Preconditions.checkNotNull(module.provideMessageRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public NotificationRepository provideNotificationRepository() {
		return Preconditions.checkNotNull(module.provideNotificationRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public OnetimePasswordRepository provideOnetimePasswordRepository() {
		return Preconditions.checkNotNull(module.provideOnetimePasswordRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public PickupRepository providePickupRepository() {
		return Preconditions.checkNotNull(module.providePickupRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public ProgramRepository provideProgramRepository() {
		return Preconditions.checkNotNull(module.provideProgramRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public ProjectRepository provideProjectRepository() {
		return Preconditions.checkNotNull(module.provideProjectRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public PurchaseRepository providePurchaseRepository() {
		return Preconditions.checkNotNull(module.providePurchaseRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public QuestionnaireRepository provideQuestionnaireRepository() {
		return Preconditions.checkNotNull(module.provideQuestionnaireRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public SearchRepository provideSearchRepository() {
		return Preconditions.checkNotNull(module.provideSearchRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public TagRepository provideTagRepository() {
		return Preconditions.checkNotNull(module.provideTagRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public TopicCommentRepository provideTopicCommentRepository() {
		return Preconditions.checkNotNull(module.provideTopicCommentRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public AccountRepository provideAccountRepository() {
		return Preconditions.checkNotNull(module.provideAccountRepository(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CheerErrorMapper provideCheerErrorMapper() {
		return Preconditions.checkNotNull(module.provideCheerErrorMapper(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CurrencyPresenter provideCurrencyPresenter() {
		return Preconditions.checkNotNull(module.provideCurrencyPresenter(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public CurrencyViewModel provideCurrencyViewModel() {
		return Preconditions.checkNotNull(module.provideCurrencyViewModel(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public FollowingStore provideFollowingStore() {
		return Preconditions.checkNotNull(module.provideFollowingStore(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public SnsFollowActions provideSnsFollowActions() {
		return Preconditions.checkNotNull(module.provideSnsFollowActions(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public SnsStatusSource provideSnsStatusSource() {
		return Preconditions.checkNotNull(module.provideSnsStatusSource(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Returns a SettingsManager despite the method name. The thin settingsManagerProvider and app
	 * injection reach the same parent method.
	 */
	@Override
	public SettingsManager provideSystemAction() {
		return Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Returns the VideoQualityController. Many activity and service setters below receive this
	 * value, whatever the setter is called.
	 */
	@Override
	public VideoQualityController provideSystemStore() {
		return Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * Returns the parent's UserSessionPresenter, which app injection also sets on the App layer.
	 */
	@Override
	public UserSessionPresenter provideUserAction() {
		return Preconditions.checkNotNull(module.provideUserAction(), "Cannot return null from a non-@Nullable component method");
	}

	@Override
	public AccountStreams provideAccountStreams() {
		return Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method");
	}

	/**
	 * From here on the getters return instances scoped to this component. A getter creates its
	 * object, and any scoped dependencies not yet built, on its first call.
	 */
	@Override
	public AppModule getAppRepository() {
		return appModuleProvider.get();
	}

	@Override
	public ModelUpdateDispatcher getModelUpdateDispatcher() {
		return modelUpdateDispatcherProvider.get();
	}

	@Override
	public PlaybackController getPlaybackController() {
		return playbackControllerProvider.get();
	}

	@Override
	public PlaybackStreams getPlaybackStreams() {
		return playbackStreamsProvider.get();
	}

	@Override
	public CategoryLoader getCategoryLoader() {
		return categoryLoaderProvider.get();
	}

	@Override
	public CategoryStore getCategoryStore() {
		return categoryStoreProvider.get();
	}

	@Override
	public CheerPresenter getCheerPresenter() {
		return cheerPresenterProvider.get();
	}

	@Override
	public AppDeepLinkerImpl getAppDeepLinkerImpl() {
		return appDeepLinkerProvider.get();
	}

	@Override
	public DeepLinkStreams getDeepLinkStreams() {
		return deepLinkStreamsProvider.get();
	}

	@Override
	public DialogLauncherImpl getDialogLauncherImpl() {
		return dialogLauncherProvider.get();
	}

	@Override
	public ReviewDialogHandler getReviewDialogHandler() {
		return reviewDialogHandlerProvider.get();
	}

	@Override
	public FollowAction getFollowAction() {
		return followActionProvider.get();
	}

	@Override
	public FootPrintRecorder getFootPrintRecorder() {
		return footPrintRecorderProvider.get();
	}

	@Override
	public CastPlayer getCastPlayer() {
		return castPlayerProvider.get();
	}

	@Override
	public CastStatusPresenter getCastStatusPresenter() {
		return castStatusPresenterProvider.get();
	}

	@Override
	public ProgramPlayerPresenter getProgramPlayerPresenter() {
		return programPlayerPresenterProvider.get();
	}

	@Override
	public PlayerBinding getPlayerBinding() {
		return playerBindingProvider.get();
	}

	@Override
	public AccountPresenter getAccountPresenter() {
		return accountPresenterProvider.get();
	}

	/**
	 * appState, listPresenter and getProgramPlayerPresenter all read
	 * programPlayerPresenterProvider, so they return one shared instance.
	 */
	@Override
	public ProgramPlayerPresenter appState() {
		return programPlayerPresenterProvider.get();
	}

	@Override
	public ProgramPlayerPresenter listPresenter() {
		return programPlayerPresenterProvider.get();
	}

	/**
	 * Reads followActionProvider, so it returns the same object as getFollowAction.
	 */
	@Override
	public FollowAction channelListState() {
		return followActionProvider.get();
	}

	/**
	 * Entry point for the application object. Until this runs, the dispatcher fields it fills stay
	 * unset, so activities and services cannot be injected through them.
	 */
	@Override
	public void inject(FeatureMainApp featureMainApp) {
		injectFeatureMainApp(featureMainApp);
	}

	/**
	 * Fills fields in three layers. First come the dagger-android base application's five
	 * dispatchers and its injected flag, plus the support fragment dispatcher. Next come the App
	 * fields taken from the parent. Last come the FeatureMainApp fields taken from this component.
	 */
	@CanIgnoreReturnValue
	private FeatureMainApp injectFeatureMainApp(FeatureMainApp instance) {
		// Each helper call builds a fresh map and dispatcher. The activity and service dispatchers
		// set here are therefore different objects from the ones set on FeatureMainApp at the end.
		DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectorFactory());
		DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
		// The framework fragment, broadcast receiver and content provider dispatchers wrap empty
		// maps, so these fields are set but can inject nothing.
		DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
		DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
		DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjectorFactory());
		// Records in the base application that injection has happened. By this point its five
		// framework dispatchers are in place.
		DaggerApplication_MembersInjector.injectSetInjected(instance);
		// Uses the support variant of the base application injector, because the dialog and
		// settings fragments are support-library fragments.
		dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorFactory());
		// Each App field is fetched from the parent at this moment and null-checked. If one comes
		// back null, the NullPointerException stops injection partway, so earlier fields stay set
		// and later ones stay unset.
		AppMembersInjector.injectAppLifecycleHook(instance, Preconditions.checkNotNull(module.provideAppLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectActivityLifecycleCallbacks(instance, Preconditions.checkNotNull(module.provideActivityLifecycleCallbacks(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectGoogleAnalytics(instance, Preconditions.checkNotNull(module.provideGoogleAnalytics(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectGrowthBeatRepository(instance, Preconditions.checkNotNull(module.provideGrowthBeatRepository(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectOkHttpClient(instance, Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
		// The SettingsManager comes from provideSystemAction and the VideoQualityController from
		// provideSystemStore, so pair each field with its method, not with its name.
		AppMembersInjector.injectSettingsManager(instance, Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectVideoQualityController(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectAccessTokenHolder(instance, Preconditions.checkNotNull(module.provideTokenHolder(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectTrackRepository(instance, Preconditions.checkNotNull(module.provideTrackRepository(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectUserSessionPresenter(instance, Preconditions.checkNotNull(module.provideUserAction(), "Cannot return null from a non-@Nullable component method"));
		AppMembersInjector.injectAccountStreams(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
		// FeatureMainApp gets its own activity and service dispatchers, built over the same
		// builder providers as the base ones above.
		FeatureMainAppMembersInjector.injectActivityInjector(instance, activityInjectorFactory());
		FeatureMainAppMembersInjector.injectServiceInjector(instance, serviceInjector());
		// Calls get on the scoped cast player provider, so the same CastPlayer later returned by
		// getCastPlayer is stored on the app.
		FeatureMainAppMembersInjector.injectGoogleCastAction(instance, castPlayerProvider.get());
		// The first call creates the RefWatcher from the Application; later calls on this
		// component return the same one.
		FeatureMainAppMembersInjector.injectRefWatcher(instance, refWatcherProvider.get());
		return instance;
	}

	/**
	 * Collects the parent component before construction. No method here sets the database module,
	 * so build always creates a new DatabaseModule.
	 */
	public static final class Builder {
		private DatabaseModule databaseModule;

		private AppComponent module;

		private Builder() {
		}

		/**
		 * Throws IllegalStateException naming AppComponent when appComponent was never called. A
		 * null passed to appComponent fails earlier, with NullPointerException.
		 */
		public FeatureMainComponent build() {
			if (databaseModule == null) {
				this.databaseModule = new DatabaseModule();
			}
			if (module == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerFeatureMainComponent(this);
		}

		/**
		 * Rejects null at once and returns this builder for chaining. A second call replaces the
		 * first parent.
		 */
		public Builder appComponent(AppComponent module) {
			this.module = Preconditions.checkNotNull(module);
			return this;
		}
	}

	/**
	 * Thin providers from here down hold only the parent and ask it again on each get, so they
	 * cache nothing. Whether repeated gets return one object depends entirely on the parent.
	 */
	private static class BusProvider implements Provider<com.squareup.sqlbrite2.SqlBrite> {
		private final AppComponent module;

		BusProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public com.squareup.sqlbrite2.SqlBrite get() {
			return Preconditions.checkNotNull(module.provideSquareupBus(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Shared by many scoped factories in the enclosing component and by the Google auth, account
	 * authenticator and player helper factories in subcomponents.
	 */
	private static class ApplicationProvider implements Provider<Application> {
		private final AppComponent module;

		ApplicationProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public Application get() {
			return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class JsonConverterProvider implements Provider<JsonConverter> {
		private final AppComponent module;

		JsonConverterProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public JsonConverter get() {
			return Preconditions.checkNotNull(module.provideJsonConverter(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Returns the UI AppComponent from provideUiAppComponent; its only reader is the AppModule
	 * factory.
	 */
	private static class AppConfigProvider implements Provider<jp.co.cyberagent.valencia.ui.app.AppComponent> {
		private final AppComponent module;

		AppConfigProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public jp.co.cyberagent.valencia.ui.app.AppComponent get() {
			return Preconditions.checkNotNull(module.provideUiAppComponent(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ChannelRepositoryProvider implements Provider<ChannelRepository> {
		private final AppComponent module;

		ChannelRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public ChannelRepository get() {
			return Preconditions.checkNotNull(module.provideChannelRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ProgramRepositoryProvider implements Provider<ProgramRepository> {
		private final AppComponent module;

		ProgramRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public ProgramRepository get() {
			return Preconditions.checkNotNull(module.provideProgramRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class CategoryRepositoryProvider implements Provider<CategoryRepository> {
		private final AppComponent module;

		CategoryRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public CategoryRepository get() {
			return Preconditions.checkNotNull(module.provideCategoryRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class CheerRepositoryProvider implements Provider<CheerRepository> {
		private final AppComponent module;

		CheerRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public CheerRepository get() {
			return Preconditions.checkNotNull(module.provideCheerRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ProjectRepositoryProvider implements Provider<ProjectRepository> {
		private final AppComponent module;

		ProjectRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public ProjectRepository get() {
			return Preconditions.checkNotNull(module.provideProjectRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class CommentsRepositoryProvider implements Provider<CommentsRepository> {
		private final AppComponent module;

		CommentsRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public CommentsRepository get() {
			return Preconditions.checkNotNull(module.provideCommentsRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class FollowingRepositoryProvider implements Provider<FollowingRepository> {
		private final AppComponent module;

		FollowingRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public FollowingRepository get() {
			return Preconditions.checkNotNull(module.provideFollowingRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class FootPrintRepositoryProvider implements Provider<FootPrintRepository> {
		private final AppComponent module;

		FootPrintRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public FootPrintRepository get() {
			return Preconditions.checkNotNull(module.provideFootPrintRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Its only reader is the cast player factory, so the cast player receives whatever token
	 * holder the parent returns when the cast player is created.
	 */
	private static class TokenHolderProvider implements Provider<AccessTokenHolder> {
		private final AppComponent module;

		TokenHolderProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public AccessTokenHolder get() {
			return Preconditions.checkNotNull(module.provideTokenHolder(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GrowthBeatRepositoryProvider implements Provider<GrowthBeatRepository> {
		private final AppComponent module;

		GrowthBeatRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public GrowthBeatRepository get() {
			return Preconditions.checkNotNull(module.provideGrowthBeatRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class NotificationRepositoryProvider implements Provider<NotificationRepository> {
		private final AppComponent module;

		NotificationRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public NotificationRepository get() {
			return Preconditions.checkNotNull(module.provideNotificationRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class MessageRepositoryProvider implements Provider<MessageRepository> {
		private final AppComponent module;

		MessageRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public MessageRepository get() {
			return Preconditions.checkNotNull(module.provideMessageRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class OnetimePasswordRepositoryProvider implements Provider<OnetimePasswordRepository> {
		private final AppComponent module;

		OnetimePasswordRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public OnetimePasswordRepository get() {
			return Preconditions.checkNotNull(module.provideOnetimePasswordRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class AccountRepositoryProvider implements Provider<AccountRepository> {
		private final AppComponent module;

		AccountRepositoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public AccountRepository get() {
			return Preconditions.checkNotNull(module.provideAccountRepository(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by provideSystemAction, the same parent method that app injection uses for the
	 * SettingsManager field.
	 */
	private static class SettingsManagerProvider implements Provider<SettingsManager> {
		private final AppComponent module;

		SettingsManagerProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public SettingsManager get() {
			return Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by provideAccountStreams; only the AuthPresenter members injector reads this wrapper.
	 */
	private static class AccountStreamsProvider implements Provider<AccountStreams> {
		private final AppComponent module;

		AccountStreamsProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public AccountStreams get() {
			return Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GrpcChannelFactoryProvider implements Provider<GrpcChannelFactory> {
		private final AppComponent module;

		GrpcChannelFactoryProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public GrpcChannelFactory get() {
			return Preconditions.checkNotNull(module.provideGrpcChannelFactory(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class GsonProvider implements Provider<Gson> {
		private final AppComponent module;

		GsonProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public Gson get() {
			return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Backed by provideSystemStore; both background player view injectors read it.
	 */
	private static class VideoQualityControllerProvider implements Provider<VideoQualityController> {
		private final AppComponent module;

		VideoQualityControllerProvider(AppComponent module) {
			this.module = module;
		}

		@Override
		public VideoQualityController get() {
			return Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Per-activity graph for sign-in. It holds one dispatcher shared by the social sign-in
	 * presenter and the auth store, plus one client per sign-in provider. Each of these is created
	 * at most once for the injected activity and discarded with its subcomponent.
	 */
	private final class AuthActivitySubcomponentImpl implements AuthActivityInjectorModule.Subcomponent {
		private Provider<AuthDispatcher> authDispatcherProvider;

		private Provider<AmebaAuth> amebaAuthProvider;

		private Provider<FacebookAuth> facebookAuthProvider;

		private Provider<GoogleAuth> googleAuthProvider;

		private Provider<com.twitter.sdk.android.core.identity.TwitterAuthClient> twitterAuthClientProvider;

		private Provider<TwitterAuth> twitterAuthProvider;

		private Provider<SnsAuthPresenter> snsAuthPresenterProvider;

		private Provider<AuthStore> authStoreProvider;

		/**
		 * A members injector rather than a built object. The activity receives it and chooses when
		 * to inject an AuthPresenter with it.
		 */
		private MembersInjector<AuthPresenter> authPresenter;

		private AuthActivitySubcomponentImpl(AuthActivitySubcomponentBuilder builder) {
			this.initialize(builder);
		}

		/**
		 * Assignment order follows dependencies: the dispatcher and every provider client come
		 * before the social presenter, and the Twitter client comes before the Twitter auth.
		 */
		@SuppressWarnings("unchecked")
		private void initialize(final AuthActivitySubcomponentBuilder builder) {
			// Scoped to this subcomponent. The social presenter and the auth store below both
			// receive this same dispatcher.
			this.authDispatcherProvider = DoubleCheck.provider(AuthDispatcherFactory.create(builder.module, appModuleProvider));
			this.amebaAuthProvider = DoubleCheck.provider(AmebaAuthFactory.create(builder.module));
			this.facebookAuthProvider = DoubleCheck.provider(FacebookAuthFactory.create(builder.module));
			this.googleAuthProvider = DoubleCheck.provider(GoogleAuthFactory.create(builder.module, applicationProvider));
			this.twitterAuthClientProvider = DoubleCheck.provider(TwitterAuthClientFactory.create(builder.module));
			this.twitterAuthProvider = DoubleCheck.provider(TwitterAuthFactory.create(builder.module, twitterAuthClientProvider, appModuleProvider));
			// Takes the account repository through the enclosing thin provider, so the parent is
			// asked for it when this presenter is first created.
			this.snsAuthPresenterProvider = DoubleCheck.provider(SnsAuthPresenterFactory.create(builder.module, authDispatcherProvider, accountRepositoryProvider, amebaAuthProvider, facebookAuthProvider, googleAuthProvider, twitterAuthProvider));
			this.authStoreProvider = DoubleCheck.provider(AuthStoreFactory.create(builder.module, authDispatcherProvider));
			// Mixes providers from this subcomponent with enclosing ones. The AuthPresenter
			// therefore gets sign-in objects that live with one activity, while its dialog
			// launcher, dialog handler and account presenter are app-wide.
			this.authPresenter = AuthPresenterMembersInjector.create(snsAuthPresenterProvider, authStoreProvider, dialogLauncherProvider, reviewDialogHandlerProvider, settingsManagerProvider, accountPresenterProvider, accountStreamsProvider);
		}

		@Override
		public void inject(AuthActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private AuthActivity injectMembers(AuthActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			AuthActivityMembersInjector.setAuthAction(instance, authPresenter);
			// The store setter receives the parent's VideoQualityController from
			// provideSystemStore.
			AuthActivityMembersInjector.setStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	/**
	 * Nothing sets module, so build always creates a new AuthModule. The activity must be seeded
	 * first, otherwise build throws IllegalStateException.
	 */
	private final class AuthActivitySubcomponentBuilder extends AuthActivityInjectorModule.Subcomponent.Builder {
		private AuthModule module;

		private AuthActivity activity;

		@Override
		public AuthActivityInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new AuthModule();
			}
			if (activity == null) {
				throw new IllegalStateException(AuthActivity.class.getCanonicalName() + " must be set");
			}
			return new AuthActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(AuthActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Builds its own Twitter client and auth pair, separate from any auth activity subcomponent's,
	 * so the two activities never share them.
	 */
	private final class TwitterLoginActivitySubcomponentImpl implements TwitterLoginActivityInjectorModule.Subcomponent {
		private Provider<com.twitter.sdk.android.core.identity.TwitterAuthClient> twitterAuthClientProvider;

		private Provider<TwitterAuth> twitterAuthProvider;

		private TwitterLoginActivitySubcomponentImpl(TwitterLoginActivitySubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final TwitterLoginActivitySubcomponentBuilder builder) {
			// The client is created before the auth that wraps it, and both are scoped to this one
			// activity.
			this.twitterAuthClientProvider = DoubleCheck.provider(TwitterAuthClientFactory.create(builder.module));
			this.twitterAuthProvider = DoubleCheck.provider(TwitterAuthFactory.create(builder.module, twitterAuthClientProvider, appModuleProvider));
		}

		@Override
		public void inject(TwitterLoginActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private TwitterLoginActivity injectMembers(TwitterLoginActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			// Despite its name, this setter receives the VideoQualityController from
			// provideSystemStore.
			TwitterLoginActivityMembersInjector.setAppComponentHelper(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			TwitterLoginActivityMembersInjector.setTwitterAuthManager(instance, twitterAuthProvider.get());
			TwitterLoginActivityMembersInjector.setSnsAction(instance, Preconditions.checkNotNull(module.provideSnsFollowActions(), "Cannot return null from a non-@Nullable component method"));
			// Receives the app-wide account presenter, the same instance that the other activities
			// and the token registration service get.
			TwitterLoginActivityMembersInjector.setSocialAccountStore(instance, accountPresenterProvider.get());
			return instance;
		}
	}

	private final class TwitterLoginActivitySubcomponentBuilder extends TwitterLoginActivityInjectorModule.Subcomponent.Builder {
		private AuthModule module;

		private TwitterLoginActivity activity;

		@Override
		public TwitterLoginActivityInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new AuthModule();
			}
			if (activity == null) {
				throw new IllegalStateException(TwitterLoginActivity.class.getCanonicalName() + " must be set");
			}
			return new TwitterLoginActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(TwitterLoginActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Has no initialize, because every dependency comes from the enclosing component. The
	 * constructor ignores its builder.
	 */
	private final class RegisterActivitySubcomponentImpl implements RegisterActivityInjectorModule.Subcomponent {
		private RegisterActivitySubcomponentImpl(RegisterActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(RegisterActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private RegisterActivity injectMembers(RegisterActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			RegisterActivityMembersInjector.setSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			RegisterActivityMembersInjector.setUserAction(instance, accountPresenterProvider.get());
			RegisterActivityMembersInjector.setUserStore(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	/**
	 * Has no module field to default, so build only checks that the activity was seeded.
	 */
	private final class RegisterActivitySubcomponentBuilder extends RegisterActivityInjectorModule.Subcomponent.Builder {
		private RegisterActivity activity;

		@Override
		public RegisterActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(RegisterActivity.class.getCanonicalName() + " must be set");
			}
			return new RegisterActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(RegisterActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Draws only on enclosing objects. Apart from the two values taken from the parent, every one
	 * is an app-wide scoped instance.
	 */
	private final class DispatchActivitySubcomponentImpl implements DispatchActivityInjectorModule.Subcomponent {
		private DispatchActivitySubcomponentImpl(DispatchActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(DispatchActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private DispatchActivity injectMembers(DispatchActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			// The setters receive values that their names do not spell out. The account setter
			// gets the VideoQualityController and the app settings setter gets the account
			// presenter.
			DispatchActivityMembersInjector.injectAccount(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			DispatchActivityMembersInjector.injectAppSettings(instance, accountPresenterProvider.get());
			DispatchActivityMembersInjector.injectAccountStreams(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			// Navigation gets the app deep linker and router gets the deep link streams. Session
			// gets the shared ProgramPlayerPresenter and analytics gets the PlaybackController.
			DispatchActivityMembersInjector.injectNavigation(instance, appDeepLinkerProvider.get());
			DispatchActivityMembersInjector.injectRouter(instance, deepLinkStreamsProvider.get());
			DispatchActivityMembersInjector.injectSession(instance, programPlayerPresenterProvider.get());
			DispatchActivityMembersInjector.injectAnalytics(instance, playbackControllerProvider.get());
			return instance;
		}
	}

	private final class DispatchActivitySubcomponentBuilder extends DispatchActivityInjectorModule.Subcomponent.Builder {
		private DispatchActivity activity;

		@Override
		public DispatchActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(DispatchActivity.class.getCanonicalName() + " must be set");
			}
			return new DispatchActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(DispatchActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Per-activity launch graph. It holds one dispatcher and a store built on that same
	 * dispatcher, both discarded with the subcomponent.
	 */
	private final class LaunchActivitySubcomponentImpl implements LaunchActivityInjectorModule.Subcomponent {
		private Provider<LaunchDispatcher> launchDispatcherProvider;

		private Provider<LaunchStore> launchStoreProvider;

		private LaunchActivitySubcomponentImpl(LaunchActivitySubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final LaunchActivitySubcomponentBuilder builder) {
			// The dispatcher is built through LaunchViewFactory from the builder's module. The
			// store on the next line wraps this same dispatcher instance.
			this.launchDispatcherProvider = DoubleCheck.provider(LaunchViewFactory.create(builder.module, appModuleProvider));
			this.launchStoreProvider = DoubleCheck.provider(LaunchStoreFactory.create(builder.module, launchDispatcherProvider));
		}

		@Override
		public void inject(LaunchActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private LaunchActivity injectMembers(LaunchActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			LaunchActivityMembersInjector.injectNavigator(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			// Receives the scoped CategoryLoader, so the launch activity and getCategoryLoader
			// share one loader.
			LaunchActivityMembersInjector.injectAppSettings(instance, categoryLoaderProvider.get());
			LaunchActivityMembersInjector.injectLaunchPresenter(instance, launchStoreProvider.get());
			// The router setter receives the SettingsManager from provideSystemAction, and the
			// navigator setter above receives the VideoQualityController.
			LaunchActivityMembersInjector.injectRouter(instance, Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
			LaunchActivityMembersInjector.injectLaunchEvents(instance, accountPresenterProvider.get());
			LaunchActivityMembersInjector.injectTracker(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class LaunchActivitySubcomponentBuilder extends LaunchActivityInjectorModule.Subcomponent.Builder {
		private LaunchDispatcherFactory module;

		private LaunchActivity activity;

		@Override
		public LaunchActivityInjectorModule.Subcomponent build() {
			// Defaults to a new LaunchDispatcherFactory per build, since nothing in this class sets one.
			if (module == null) {
				this.module = new LaunchDispatcherFactory();
			}
			if (activity == null) {
				throw new IllegalStateException(LaunchActivity.class.getCanonicalName() + " must be set");
			}
			return new LaunchActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(LaunchActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Needs only two values from the parent, both fetched on every injection.
	 */
	private final class ForcedUpdateActivitySubcomponentImpl implements ForcedUpdateActivityInjectorModule.Subcomponent {
		private ForcedUpdateActivitySubcomponentImpl(ForcedUpdateActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(ForcedUpdateActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private ForcedUpdateActivity injectMembers(ForcedUpdateActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			// The update checker gets the SettingsManager from provideSystemAction, and the update
			// status setter gets the VideoQualityController from provideSystemStore.
			ForcedUpdateActivityMembersInjector.setUpdateChecker(instance, Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
			ForcedUpdateActivityMembersInjector.setUpdateStatus(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class ForcedUpdateActivitySubcomponentBuilder extends ForcedUpdateActivityInjectorModule.Subcomponent.Builder {
		private ForcedUpdateActivity activity;

		@Override
		public ForcedUpdateActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(ForcedUpdateActivity.class.getCanonicalName() + " must be set");
			}
			return new ForcedUpdateActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(ForcedUpdateActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Same two parent values as the forced update activity, plus the app-wide account presenter as
	 * navigator.
	 */
	private final class MaintenanceActivitySubcomponentImpl implements MaintenanceActivityInjectorModule.Subcomponent {
		private MaintenanceActivitySubcomponentImpl(MaintenanceActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(MaintenanceActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private MaintenanceActivity injectMembers(MaintenanceActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			MaintenanceActivityMembersInjector.setUpdateChecker(instance, Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
			MaintenanceActivityMembersInjector.setUpdateStatus(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			MaintenanceActivityMembersInjector.setMaintenanceNavigator(instance, accountPresenterProvider.get());
			return instance;
		}
	}

	private final class MaintenanceActivitySubcomponentBuilder extends MaintenanceActivityInjectorModule.Subcomponent.Builder {
		private MaintenanceActivity activity;

		@Override
		public MaintenanceActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(MaintenanceActivity.class.getCanonicalName() + " must be set");
			}
			return new MaintenanceActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(MaintenanceActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Creates an interactor and a view model built on it. Both are scoped to one input activity.
	 */
	private final class OnetimePasswordInputActivitySubcomponentImpl implements OnetimePasswordInputActivityInjectorModule.Subcomponent {
		private Provider<OnetimePasswordDispatcher> inputInteractorProvider;

		private Provider<OnetimePasswordViewModel> inputPresenterProvider;

		private OnetimePasswordInputActivitySubcomponentImpl(OnetimePasswordInputActivitySubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final OnetimePasswordInputActivitySubcomponentBuilder builder) {
			// The interactor comes first because the view model factory on the next line takes its
			// provider.
			this.inputInteractorProvider = DoubleCheck.provider(ProvideInputInteractorFactory.create(builder.module, appModuleProvider));
			this.inputPresenterProvider = DoubleCheck.provider(OnetimePasswordViewModelFactory.create(builder.module, inputInteractorProvider));
		}

		@Override
		public void inject(OnetimePasswordInputActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private OnetimePasswordInputActivity injectMembers(OnetimePasswordInputActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			// The store setter receives the view model, not the interactor. The interactor reaches
			// the activity only through the view model.
			OnetimePasswordInputActivityMembersInjector.injectOnetimePasswordStore(instance, inputPresenterProvider.get());
			OnetimePasswordInputActivityMembersInjector.injectSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			OnetimePasswordInputActivityMembersInjector.injectUserAction(instance, accountPresenterProvider.get());
			OnetimePasswordInputActivityMembersInjector.injectUserStore(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class OnetimePasswordInputActivitySubcomponentBuilder extends OnetimePasswordInputActivityInjectorModule.Subcomponent.Builder {
		private OnetimePasswordModule module;

		private OnetimePasswordInputActivity activity;

		@Override
		public OnetimePasswordInputActivityInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new OnetimePasswordModule();
			}
			if (activity == null) {
				throw new IllegalStateException(OnetimePasswordInputActivity.class.getCanonicalName() + " must be set");
			}
			return new OnetimePasswordInputActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(OnetimePasswordInputActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * One interactor feeds both the presenter and the view model, so both hold the same interactor
	 * instance for this activity.
	 */
	private final class OnetimePasswordIssueActivitySubcomponentImpl implements OnetimePasswordIssueActivityInjectorModule.Subcomponent {
		private Provider<OnetimePasswordDispatcher> issueInteractorProvider;

		private Provider<OnetimePasswordPresenter> issuePresenterProvider;

		private Provider<OnetimePasswordViewModel> issueRouterProvider;

		private OnetimePasswordIssueActivitySubcomponentImpl(OnetimePasswordIssueActivitySubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final OnetimePasswordIssueActivitySubcomponentBuilder builder) {
			// Uses the same interactor factory as the input activity, but the result is scoped to
			// this subcomponent and is not shared with any input activity.
			this.issueInteractorProvider = DoubleCheck.provider(ProvideInputInteractorFactory.create(builder.module, appModuleProvider));
			// Also takes the parent's one-time password repository through the enclosing thin
			// provider.
			this.issuePresenterProvider = DoubleCheck.provider(ProvideInputPresenterFactory.create(builder.module, issueInteractorProvider, onetimePasswordRepositoryProvider));
			this.issueRouterProvider = DoubleCheck.provider(OnetimePasswordViewModelFactory.create(builder.module, issueInteractorProvider));
		}

		@Override
		public void inject(OnetimePasswordIssueActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private OnetimePasswordIssueActivity injectMembers(OnetimePasswordIssueActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			OnetimePasswordIssueActivityMembersInjector.injectPresenter(instance, issuePresenterProvider.get());
			OnetimePasswordIssueActivityMembersInjector.injectViewModel(instance, issueRouterProvider.get());
			OnetimePasswordIssueActivityMembersInjector.injectStreams(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			// The quality controller setter receives the parent's VideoQualityController from
			// provideSystemStore.
			OnetimePasswordIssueActivityMembersInjector.injectQualityController(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	/**
	 * Nothing sets module, so build always creates a new OnetimePasswordModule before checking the
	 * seed.
	 */
	private final class OnetimePasswordIssueActivitySubcomponentBuilder extends OnetimePasswordIssueActivityInjectorModule.Subcomponent.Builder {
		private OnetimePasswordModule module;

		private OnetimePasswordIssueActivity activity;

		@Override
		public OnetimePasswordIssueActivityInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new OnetimePasswordModule();
			}
			if (activity == null) {
				throw new IllegalStateException(OnetimePasswordIssueActivity.class.getCanonicalName() + " must be set");
			}
			return new OnetimePasswordIssueActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(OnetimePasswordIssueActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Needs only the VideoQualityController from the parent, fetched on each injection.
	 */
	private final class SettingsActivitySubcomponentImpl implements SettingsActivityInjectorModule.Subcomponent {
		private SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsActivity injectMembers(SettingsActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			SettingsActivityMembersInjector.injectSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class SettingsActivitySubcomponentBuilder extends SettingsActivityInjectorModule.Subcomponent.Builder {
		private SettingsActivity activity;

		@Override
		public SettingsActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
			}
			return new SettingsActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Like the settings activity, it takes only the VideoQualityController from the parent.
	 */
	private final class SettingsAboutActivitySubcomponentImpl implements SettingsAboutActivityInjectorModule.Subcomponent {
		private SettingsAboutActivitySubcomponentImpl(SettingsAboutActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsAboutActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsAboutActivity injectMembers(SettingsAboutActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			SettingsAboutActivityMembersInjector.injectSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class SettingsAboutActivitySubcomponentBuilder extends SettingsAboutActivityInjectorModule.Subcomponent.Builder {
		private SettingsAboutActivity activity;

		@Override
		public SettingsAboutActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(SettingsAboutActivity.class.getCanonicalName() + " must be set");
			}
			return new SettingsAboutActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsAboutActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Same shape as the other settings screens, taking only the VideoQualityController from the
	 * parent.
	 */
	private final class SettingsLicenseActivitySubcomponentImpl implements SettingsLicenseActivityInjectorModule.Subcomponent {
		private SettingsLicenseActivitySubcomponentImpl(SettingsLicenseActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsLicenseActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsLicenseActivity injectMembers(SettingsLicenseActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			SettingsLicenseActivityMembersInjector.injectSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class SettingsLicenseActivitySubcomponentBuilder extends SettingsLicenseActivityInjectorModule.Subcomponent.Builder {
		private SettingsLicenseActivity activity;

		@Override
		public SettingsLicenseActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(SettingsLicenseActivity.class.getCanonicalName() + " must be set");
			}
			return new SettingsLicenseActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsLicenseActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Combines parent values with app-wide scoped objects. The dialog launcher and dialog handler
	 * are the same instances the settings fragment and the auth presenter get.
	 */
	private final class SettingsProfileActivitySubcomponentImpl implements SettingsProfileActivityInjectorModule.Subcomponent {
		private SettingsProfileActivitySubcomponentImpl(SettingsProfileActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsProfileActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsProfileActivity injectMembers(SettingsProfileActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			SettingsProfileActivityMembersInjector.injectNavigator(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			SettingsProfileActivityMembersInjector.injectDialogManager(instance, dialogLauncherProvider.get());
			SettingsProfileActivityMembersInjector.injectDialogController(instance, reviewDialogHandlerProvider.get());
			SettingsProfileActivityMembersInjector.injectUserAction(instance, accountPresenterProvider.get());
			SettingsProfileActivityMembersInjector.injectUserStore(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class SettingsProfileActivitySubcomponentBuilder extends SettingsProfileActivityInjectorModule.Subcomponent.Builder {
		private SettingsProfileActivity activity;

		@Override
		public SettingsProfileActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(SettingsProfileActivity.class.getCanonicalName() + " must be set");
			}
			return new SettingsProfileActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsProfileActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * The presenter setter receives the VideoQualityController from provideSystemStore, the only
	 * dependency here.
	 */
	private final class SettingsOfficialAccountActivitySubcomponentImpl implements SettingsOfficialAccountActivityInjectorModule.Subcomponent {
		private SettingsOfficialAccountActivitySubcomponentImpl(SettingsOfficialAccountActivitySubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsOfficialAccountActivity arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsOfficialAccountActivity injectMembers(SettingsOfficialAccountActivity instance) {
			ActivityMembersInjector.injectAndroidInjector(instance, supportFragmentInjectorFactory());
			SettingsOfficialAccountActivityMembersInjector.injectPresenter(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class SettingsOfficialAccountActivitySubcomponentBuilder extends SettingsOfficialAccountActivityInjectorModule.Subcomponent.Builder {
		private SettingsOfficialAccountActivity activity;

		@Override
		public SettingsOfficialAccountActivityInjectorModule.Subcomponent build() {
			if (activity == null) {
				throw new IllegalStateException(SettingsOfficialAccountActivity.class.getCanonicalName() + " must be set");
			}
			return new SettingsOfficialAccountActivitySubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsOfficialAccountActivity instance) {
			this.activity = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Unlike the activities, it sets no dispatcher. The fragment gets the shared dialog objects
	 * and three values fetched from the parent.
	 */
	private final class SettingsFragmentSubcomponentImpl implements SettingsFragmentInjectorModule.Subcomponent {
		private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {
		}

		@Override
		public void inject(SettingsFragment arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SettingsFragment injectMembers(SettingsFragment instance) {
			// The dialog action setter gets the app-wide launcher, and the dialog store setter
			// gets the app-wide dialog handler.
			SettingsFragmentMembersInjector.injectDialogAction(instance, dialogLauncherProvider.get());
			SettingsFragmentMembersInjector.injectDialogStore(instance, reviewDialogHandlerProvider.get());
			SettingsFragmentMembersInjector.injectSystemAction(instance, Preconditions.checkNotNull(module.provideSystemAction(), "Cannot return null from a non-@Nullable component method"));
			SettingsFragmentMembersInjector.injectSystemStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			SettingsFragmentMembersInjector.injectUserStore(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	/**
	 * The seed field is named fragment. build throws IllegalStateException when seedInstance was
	 * never called.
	 */
	private final class SettingsFragmentSubcomponentBuilder extends SettingsFragmentInjectorModule.Subcomponent.Builder {
		private SettingsFragment fragment;

		@Override
		public SettingsFragmentInjectorModule.Subcomponent build() {
			if (fragment == null) {
				throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
			}
			return new SettingsFragmentSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SettingsFragment instance) {
			this.fragment = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Takes both of its values straight from the parent on each injection: the notification
	 * repository and the VideoQualityController.
	 */
	private final class ValenciaGcmListenerServiceSubcomponentImpl implements ValenciaGcmListenerServiceInjectorModule.Subcomponent {
		private ValenciaGcmListenerServiceSubcomponentImpl(ValenciaGcmListenerServiceSubcomponentBuilder builder) {
		}

		@Override
		public void inject(ValenciaGcmListenerService arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private ValenciaGcmListenerService injectMembers(ValenciaGcmListenerService instance) {
			ValenciaGcmListenerServiceMembersInjector.injectGcmStore(instance, Preconditions.checkNotNull(module.provideNotificationRepository(), "Cannot return null from a non-@Nullable component method"));
			ValenciaGcmListenerServiceMembersInjector.injectGcmHandler(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class ValenciaGcmListenerServiceSubcomponentBuilder extends ValenciaGcmListenerServiceInjectorModule.Subcomponent.Builder {
		private ValenciaGcmListenerService service;

		@Override
		public ValenciaGcmListenerServiceInjectorModule.Subcomponent build() {
			if (service == null) {
				throw new IllegalStateException(ValenciaGcmListenerService.class.getCanonicalName() + " must be set");
			}
			return new ValenciaGcmListenerServiceSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(ValenciaGcmListenerService instance) {
			this.service = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Holds one authenticator, created from the builder's module and the Application and scoped to
	 * this service subcomponent.
	 */
	private final class AuthenticatorServiceSubcomponentImpl implements AuthenticatorServiceInjectorModule.Subcomponent {
		private Provider<AccountAuthenticator> authenticatorProvider;

		private AuthenticatorServiceSubcomponentImpl(AuthenticatorServiceSubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final AuthenticatorServiceSubcomponentBuilder builder) {
			this.authenticatorProvider = DoubleCheck.provider(AccountAuthenticatorFactory.create(builder.module, applicationProvider));
		}

		@Override
		public void inject(AuthenticatorService arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private AuthenticatorService injectMembers(AuthenticatorService instance) {
			AuthenticatorServiceMembersInjector.setAuthenticator(instance, authenticatorProvider.get());
			return instance;
		}
	}

	private final class AuthenticatorServiceSubcomponentBuilder extends AuthenticatorServiceInjectorModule.Subcomponent.Builder {
		/**
		 * Nothing sets module, so build always creates a new AuthenticatorModule.
		 */
		private AuthenticatorModule module;

		private AuthenticatorService service;

		@Override
		public AuthenticatorServiceInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new AuthenticatorModule();
			}
			if (service == null) {
				throw new IllegalStateException(AuthenticatorService.class.getCanonicalName() + " must be set");
			}
			return new AuthenticatorServiceSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(AuthenticatorService instance) {
			this.service = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Per-service player graph. One PlasmaClient and one set of player subjects are shared by the
	 * event emitter and the notification state source. The view injector is built over these and
	 * handed to the service rather than run here.
	 */
	private final class BackgroundPlayerServiceSubcomponentImpl implements BackgroundPlayerServiceInjectorModule.Subcomponent {
		private Provider<PlasmaClient> plasmaClientProvider;

		private FeedRepositoryFactory feedRepositoryFactory;

		private MembersInjector<jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerModule> playerHelper;

		private Provider<PlayerSubjects> playerSubjectsProvider;

		private Provider<PlayerEventEmitter> playerEventEmitterProvider;

		private Provider<NotificationStateSource> notificationStateSourceProvider;

		private MembersInjector<BackgroundPlayerView> backgroundPlayerView;

		private BackgroundPlayerServiceSubcomponentImpl(BackgroundPlayerServiceSubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final BackgroundPlayerServiceSubcomponentBuilder builder) {
			// The client is scoped to this service and built from the parent's gRPC channel
			// factory through the enclosing thin provider.
			this.plasmaClientProvider = DoubleCheck.provider(PlasmaClientFactory.create(builder.module, grpcChannelFactoryProvider));
			// Not wrapped in DoubleCheck, so this component adds no caching for the feed
			// repository. The player helper injector receives the factory itself.
			this.feedRepositoryFactory = FeedRepositoryFactory.create(plasmaClientProvider, gsonValueProvider);
			this.playerHelper = PlayerHelperMembersInjector.create(appModuleProvider, applicationProvider, programRepositoryProvider, feedRepositoryFactory);
			// Player subjects come before the emitter and the state source because both factories
			// take this provider, so both end up on one subjects instance.
			this.playerSubjectsProvider = DoubleCheck.provider(PlayerSubjectsFactory.create(builder.module, appModuleProvider));
			this.playerEventEmitterProvider = DoubleCheck.provider(PlayerEventEmitterFactory.create(builder.module, playerSubjectsProvider));
			this.notificationStateSourceProvider = DoubleCheck.provider(NotificationStateSourceFactory.create(builder.module, playerSubjectsProvider));
			// Mixes the service-scoped emitter and state source with the app-wide playback
			// controller and the parent-backed quality controller.
			this.backgroundPlayerView = BackgroundPlayerViewMembersInjector.create(playerHelper, playerEventEmitterProvider, notificationStateSourceProvider, playbackControllerProvider, videoQualityControllerProvider);
		}

		@Override
		public void inject(BackgroundPlayerService arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private BackgroundPlayerService injectMembers(BackgroundPlayerService instance) {
			// The service receives the view injector to apply later, while the emitter, the state
			// source and the client are created here on first get.
			BackgroundPlayerServiceMembersInjector.setInjector(instance, backgroundPlayerView);
			BackgroundPlayerServiceMembersInjector.setAction(instance, playerEventEmitterProvider.get());
			BackgroundPlayerServiceMembersInjector.setStore(instance, notificationStateSourceProvider.get());
			BackgroundPlayerServiceMembersInjector.setPlasmaClient(instance, plasmaClientProvider.get());
			return instance;
		}
	}

	private final class BackgroundPlayerServiceSubcomponentBuilder extends BackgroundPlayerServiceInjectorModule.Subcomponent.Builder {
		/**
		 * Nothing sets module, so build always creates a new BackgroundPlayerModule.
		 */
		private BackgroundPlayerModule module;

		private BackgroundPlayerService service;

		@Override
		public BackgroundPlayerServiceInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new BackgroundPlayerModule();
			}
			if (service == null) {
				throw new IllegalStateException(BackgroundPlayerService.class.getCanonicalName() + " must be set");
			}
			return new BackgroundPlayerServiceSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(BackgroundPlayerService instance) {
			this.service = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Same shape as the video player graph, but the view injector also takes the playback streams.
	 * This service's client and subjects are separate from any video player service's.
	 */
	private final class BackgroundAudioPlayerServiceSubcomponentImpl implements BackgroundAudioPlayerServiceInjectorModule.Subcomponent {
		private Provider<PlasmaClient> plasmaClientProvider;

		private FeedRepositoryFactory feedRepositoryFactory;

		private MembersInjector<jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerModule> playerHelper;

		private Provider<PlayerSubjects> playerSubjectsProvider;

		private Provider<PlayerEventEmitter> playerEventEmitterProvider;

		private Provider<NotificationStateSource> notificationStateSourceProvider;

		private MembersInjector<BackgroundAudioPlayer> backgroundAudioPlayerView;

		private BackgroundAudioPlayerServiceSubcomponentImpl(BackgroundAudioPlayerServiceSubcomponentBuilder builder) {
			this.initialize(builder);
		}

		@SuppressWarnings("unchecked")
		private void initialize(final BackgroundAudioPlayerServiceSubcomponentBuilder builder) {
			this.plasmaClientProvider = DoubleCheck.provider(PlasmaClientFactory.create(builder.module, grpcChannelFactoryProvider));
			this.feedRepositoryFactory = FeedRepositoryFactory.create(plasmaClientProvider, gsonValueProvider);
			this.playerHelper = PlayerHelperMembersInjector.create(appModuleProvider, applicationProvider, programRepositoryProvider, feedRepositoryFactory);
			this.playerSubjectsProvider = DoubleCheck.provider(PlayerSubjectsFactory.create(builder.module, appModuleProvider));
			this.playerEventEmitterProvider = DoubleCheck.provider(PlayerEventEmitterFactory.create(builder.module, playerSubjectsProvider));
			this.notificationStateSourceProvider = DoubleCheck.provider(NotificationStateSourceFactory.create(builder.module, playerSubjectsProvider));
			// The argument order differs from the video view injector: playback controller and
			// streams come before the emitter and the state source.
			this.backgroundAudioPlayerView = BackgroundAudioPlayerViewMembersInjector.create(playerHelper, playbackControllerProvider, playbackStreamsProvider, playerEventEmitterProvider, notificationStateSourceProvider, videoQualityControllerProvider);
		}

		@Override
		public void inject(BackgroundAudioPlayerService arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private BackgroundAudioPlayerService injectMembers(BackgroundAudioPlayerService instance) {
			BackgroundAudioPlayerServiceMembersInjector.setInjector(instance, backgroundAudioPlayerView);
			// The app action setter gets the shared PlaybackController and the app settings setter
			// gets the shared PlaybackStreams, the same instances the dispatch activity and the
			// getters see.
			BackgroundAudioPlayerServiceMembersInjector.setAppAction(instance, playbackControllerProvider.get());
			BackgroundAudioPlayerServiceMembersInjector.setAppSettings(instance, playbackStreamsProvider.get());
			BackgroundAudioPlayerServiceMembersInjector.setBackgroundPlayerAction(instance, playerEventEmitterProvider.get());
			BackgroundAudioPlayerServiceMembersInjector.setBackgroundPlayerStore(instance, notificationStateSourceProvider.get());
			BackgroundAudioPlayerServiceMembersInjector.setAppStore(instance, Preconditions.checkNotNull(module.provideSystemStore(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class BackgroundAudioPlayerServiceSubcomponentBuilder extends BackgroundAudioPlayerServiceInjectorModule.Subcomponent.Builder {
		/**
		 * Nothing sets module, so build always creates a new BackgroundPlayerModule, as the video
		 * player builder does.
		 */
		private BackgroundPlayerModule module;

		private BackgroundAudioPlayerService service;

		@Override
		public BackgroundAudioPlayerServiceInjectorModule.Subcomponent build() {
			if (module == null) {
				this.module = new BackgroundPlayerModule();
			}
			if (service == null) {
				throw new IllegalStateException(BackgroundAudioPlayerService.class.getCanonicalName() + " must be set");
			}
			return new BackgroundAudioPlayerServiceSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(BackgroundAudioPlayerService instance) {
			this.service = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Needs the app-wide account presenter and the parent's AccountStreams, both read at injection
	 * time.
	 */
	private final class GcmRegisterTokenServiceSubcomponentImpl implements GcmRegisterTokenServiceInjectorModule.Subcomponent {
		private GcmRegisterTokenServiceSubcomponentImpl(GcmRegisterTokenServiceSubcomponentBuilder builder) {
		}

		@Override
		public void inject(GcmRegisterTokenService arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private GcmRegisterTokenService injectMembers(GcmRegisterTokenService instance) {
			GcmRegisterTokenServiceMembersInjector.injectUserAction(instance, accountPresenterProvider.get());
			GcmRegisterTokenServiceMembersInjector.injectUserStore(instance, Preconditions.checkNotNull(module.provideAccountStreams(), "Cannot return null from a non-@Nullable component method"));
			return instance;
		}
	}

	private final class GcmRegisterTokenServiceSubcomponentBuilder extends GcmRegisterTokenServiceInjectorModule.Subcomponent.Builder {
		private GcmRegisterTokenService service;

		@Override
		public GcmRegisterTokenServiceInjectorModule.Subcomponent build() {
			if (service == null) {
				throw new IllegalStateException(GcmRegisterTokenService.class.getCanonicalName() + " must be set");
			}
			return new GcmRegisterTokenServiceSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(GcmRegisterTokenService instance) {
			this.service = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Receives only the app-wide dialog launcher, the same one that the settings screens and the
	 * auth presenter hold.
	 */
	private final class AlertDialogFragmentSubcomponentImpl implements AlertDialogFragmentInjectorModule.Subcomponent {
		private AlertDialogFragmentSubcomponentImpl(AlertDialogFragmentSubcomponentBuilder builder) {
		}

		@Override
		public void inject(AlertDialogFragment arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private AlertDialogFragment injectMembers(AlertDialogFragment instance) {
			AlertDialogFragmentInjector.injectController(instance, dialogLauncherProvider.get());
			return instance;
		}
	}

	private final class AlertDialogFragmentSubcomponentBuilder extends AlertDialogFragmentInjectorModule.Subcomponent.Builder {
		private AlertDialogFragment fragment;

		@Override
		public AlertDialogFragmentInjectorModule.Subcomponent build() {
			if (fragment == null) {
				throw new IllegalStateException(AlertDialogFragment.class.getCanonicalName() + " must be set");
			}
			return new AlertDialogFragmentSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(AlertDialogFragment instance) {
			this.fragment = Preconditions.checkNotNull(instance);
		}
	}

	/**
	 * Receives the same app-wide dialog launcher as the alert dialog fragment.
	 */
	private final class SingleChoiceDialogFragmentSubcomponentImpl implements SingleChoiceDialogFragmentInjectorModule.Subcomponent {
		private SingleChoiceDialogFragmentSubcomponentImpl(SingleChoiceDialogFragmentSubcomponentBuilder builder) {
		}

		@Override
		public void inject(SingleChoiceDialogFragment arg0) {
			injectMembers(arg0);
		}

		@CanIgnoreReturnValue
		private SingleChoiceDialogFragment injectMembers(SingleChoiceDialogFragment instance) {
			SingleChoiceDialogFragmentInjector.injectController(instance, dialogLauncherProvider.get());
			return instance;
		}
	}

	private final class SingleChoiceDialogFragmentSubcomponentBuilder extends SingleChoiceDialogFragmentInjectorModule.Subcomponent.Builder {
		private SingleChoiceDialogFragment fragment;

		@Override
		public SingleChoiceDialogFragmentInjectorModule.Subcomponent build() {
			if (fragment == null) {
				throw new IllegalStateException(SingleChoiceDialogFragment.class.getCanonicalName() + " must be set");
			}
			return new SingleChoiceDialogFragmentSubcomponentImpl(this);
		}

		@Override
		public void seedInstance(SingleChoiceDialogFragment instance) {
			this.fragment = Preconditions.checkNotNull(instance);
		}
	}
}
