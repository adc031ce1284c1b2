/*
 * Completes a MainActivity after construction by assigning twenty dependencies. The fragment
 * DispatchingAndroidInjector goes through ActivityMembersInjector, a MembersInjector of
 * PlayerLayout is passed through unchanged, and eighteen objects each come from their own
 * provider. injectMembers runs the setters in field declaration order and calls each provider's
 * get once per injection. Each static setter is one field assignment, and the activity field it
 * writes is usually named for an action or store pair rather than for the provider, so the setter
 * bodies show the real mapping.
 */
package jp.co.cyberagent.valencia.ui.main;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.api.PlasmaClient;
import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector;
    /**
     * This is kept as an injector, not a provider, so the activity receives the injector object
     * itself. This class never calls injectMembers on a PlayerLayout.
     */
    private MembersInjector<PlayerLayout> playerLayoutInjector;
    private Provider<AppDeepLinkerImpl> toolbarPresenter;
    private Provider<DeepLinkStreams> drawerPresenter;
    private Provider<DialogLauncherImpl> dialogNavigator;
    private Provider<ReviewDialogHandler> dialogHost;
    private Provider<ModelUpdateDispatcher> appRouter;
    private Provider<FollowAction> feedPresenter;
    private Provider<FollowingStore> feedRouter;
    private Provider<MainActionsImpl> mainNavigator;
    private Provider<MainOutputsImpl> mainStateHolder;
    private Provider<ProgramPlayerPresenter> sessionStore;
    private Provider<PlayerBinding> sessionManager;
    private Provider<SettingsManager> adRouter;
    private Provider<VideoQualityController> pagerTracker;
    private Provider<AccountPresenter> linkHandler;
    private Provider<AccountStreams> eventLogger;
    private Provider<PlaybackController> accountStore;
    private Provider<PlaybackStreams> accountService;
    private Provider<PlasmaClient> apiClient;

    /** Stores each argument in the field of the same name. */
    public MainActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
            MembersInjector<PlayerLayout> playerLayoutInjector,
            Provider<AppDeepLinkerImpl> toolbarPresenter,
            Provider<DeepLinkStreams> drawerPresenter,
            Provider<DialogLauncherImpl> dialogNavigator,
            Provider<ReviewDialogHandler> dialogHost,
            Provider<ModelUpdateDispatcher> appRouter,
            Provider<FollowAction> feedPresenter,
            Provider<FollowingStore> feedRouter,
            Provider<MainActionsImpl> mainNavigator,
            Provider<MainOutputsImpl> mainStateHolder,
            Provider<ProgramPlayerPresenter> sessionStore,
            Provider<PlayerBinding> sessionManager,
            Provider<SettingsManager> adRouter,
            Provider<VideoQualityController> pagerTracker,
            Provider<AccountPresenter> linkHandler,
            Provider<AccountStreams> eventLogger,
            Provider<PlaybackController> accountStore,
            Provider<PlaybackStreams> accountService,
            Provider<PlasmaClient> apiClient) {
        this.dispatchingInjector = dispatchingInjector;
        this.playerLayoutInjector = playerLayoutInjector;
        this.toolbarPresenter = toolbarPresenter;
        this.drawerPresenter = drawerPresenter;
        this.dialogNavigator = dialogNavigator;
        this.dialogHost = dialogHost;
        this.appRouter = appRouter;
        this.feedPresenter = feedPresenter;
        this.feedRouter = feedRouter;
        this.mainNavigator = mainNavigator;
        this.mainStateHolder = mainStateHolder;
        this.sessionStore = sessionStore;
        this.sessionManager = sessionManager;
        this.adRouter = adRouter;
        this.pagerTracker = pagerTracker;
        this.linkHandler = linkHandler;
        this.eventLogger = eventLogger;
        this.accountStore = accountStore;
        this.accountService = accountService;
        this.apiClient = apiClient;
    }


    /**
     * There is no rollback: if a provider throws, the fields set before it stay assigned and every
     * later one stays unassigned.
     */
    @Override
    public void injectMembers(MainActivity instance) {
        // Uses the helper shared with LaunchActivityMembersInjector, so both activities get their
        // fragment injector the same way and first.
        ActivityMembersInjector.injectAndroidInjector(instance, dispatchingInjector.get());
        // There is no get call here, so the same injector object goes to every MainActivity that
        // this instance injects.
        injectPlayerLayoutInjector(instance, playerLayoutInjector);
        injectToolbarPresenter(instance, toolbarPresenter.get());
        injectDrawerPresenter(instance, drawerPresenter.get());
        injectDialogNavigator(instance, dialogNavigator.get());
        injectDialogHost(instance, dialogHost.get());
        injectAppRouter(instance, appRouter.get());
        injectFeedPresenter(instance, feedPresenter.get());
        injectFeedRouter(instance, feedRouter.get());
        injectMainNavigator(instance, mainNavigator.get());
        injectMainStateHolder(instance, mainStateHolder.get());
        injectSessionStore(instance, sessionStore.get());
        injectSessionManager(instance, sessionManager.get());
        injectAdRouter(instance, adRouter.get());
        injectPagerTracker(instance, pagerTracker.get());
        injectLinkHandler(instance, linkHandler.get());
        injectEventLogger(instance, eventLogger.get());
        injectAccountStore(instance, accountStore.get());
        injectAccountService(instance, accountService.get());
        injectApiClient(instance, apiClient.get());
    }

    public static void injectPlayerLayoutInjector(MainActivity instance, MembersInjector<PlayerLayout> playerLayoutInjector) {
        instance.playerInjector = playerLayoutInjector;
    }

    /**
     * AppDeepLinkerImpl becomes deepLinkAction. The next setter puts DeepLinkStreams into
     * deepLinkStore, forming the deep link action and store pair.
     */
    public static void injectToolbarPresenter(MainActivity instance, AppDeepLinkerImpl toolbarPresenter) {
        instance.deepLinkAction = toolbarPresenter;
    }

    public static void injectDrawerPresenter(MainActivity instance, DeepLinkStreams drawerPresenter) {
        instance.deepLinkStore = drawerPresenter;
    }

    /**
     * DialogLauncherImpl becomes dialogAction, and ReviewDialogHandler fills dialogStore in the
     * next setter.
     */
    public static void injectDialogNavigator(MainActivity instance, DialogLauncherImpl dialogNavigator) {
        instance.dialogAction = dialogNavigator;
    }

    public static void injectDialogHost(MainActivity instance, ReviewDialogHandler dialogHost) {
        instance.dialogStore = dialogHost;
    }

    /**
     * The ModelUpdateDispatcher from appRouter becomes dispatcherAction. This is the only action
     * field without a matching store here.
     */
    public static void injectAppRouter(MainActivity instance, ModelUpdateDispatcher appRouter) {
        instance.dispatcherAction = appRouter;
    }

    /**
     * FollowAction becomes followingsAction, and FollowingStore becomes followingsStore in the
     * next setter.
     */
    public static void injectFeedPresenter(MainActivity instance, FollowAction feedPresenter) {
        instance.followingsAction = feedPresenter;
    }

    public static void injectFeedRouter(MainActivity instance, FollowingStore feedRouter) {
        instance.followingsStore = feedRouter;
    }

    /**
     * MainActionsImpl becomes mainAction. The following setter puts MainOutputsImpl into
     * mainStore, the same type InfeedFragmentMembersInjector writes into the controller's
     * mainStore. Whether both receive one instance depends on the providers.
     */
    public static void injectMainNavigator(MainActivity instance, MainActionsImpl mainNavigator) {
        instance.mainAction = mainNavigator;
    }

    public static void injectMainStateHolder(MainActivity instance, MainOutputsImpl mainStateHolder) {
        instance.mainStore = mainStateHolder;
    }

    /**
     * ProgramPlayerPresenter becomes playerAction, and the PlayerBinding from sessionManager
     * becomes playerStore. That is the type InfeedFragmentMembersInjector assigns to playerStore
     * as well.
     */
    public static void injectSessionStore(MainActivity instance, ProgramPlayerPresenter sessionStore) {
        instance.playerAction = sessionStore;
    }

    public static void injectSessionManager(MainActivity instance, PlayerBinding sessionManager) {
        instance.playerStore = sessionManager;
    }

    /**
     * SettingsManager becomes systemAction and VideoQualityController becomes systemStore, the
     * same mapping LaunchActivityMembersInjector uses.
     */
    public static void injectAdRouter(MainActivity instance, SettingsManager adRouter) {
        instance.systemAction = adRouter;
    }

    public static void injectPagerTracker(MainActivity instance, VideoQualityController pagerTracker) {
        instance.systemStore = pagerTracker;
    }

    /**
     * AccountPresenter becomes userAction and AccountStreams becomes userStore, matching the
     * launch activity's pair.
     */
    public static void injectLinkHandler(MainActivity instance, AccountPresenter linkHandler) {
        instance.userAction = linkHandler;
    }

    public static void injectEventLogger(MainActivity instance, AccountStreams eventLogger) {
        instance.userStore = eventLogger;
    }

    /**
     * PlaybackController becomes backgroundPlayerServiceAction, and PlaybackStreams fills
     * backgroundPlayerServiceStore in the next setter.
     */
    public static void injectAccountStore(MainActivity instance, PlaybackController accountStore) {
        instance.backgroundPlayerServiceAction = accountStore;
    }

    public static void injectAccountService(MainActivity instance, PlaybackStreams accountService) {
        instance.backgroundPlayerServiceStore = accountService;
    }

    /**
     * The PlasmaClient becomes plasma. It is the last field assigned, so it is the one left unset
     * if an earlier provider throws.
     */
    public static void injectApiClient(MainActivity instance, PlasmaClient apiClient) {
        instance.plasma = apiClient;
    }
}
