/*
 * Injects a DispatchActivity's dependencies by copying values from eight providers into its
 * fields. The constructor only stores the providers, and none is queried until injectMembers runs.
 * Each call to injectMembers asks every provider for one value and passes it to one static setter.
 * The fragment injector goes through the shared ActivityMembersInjector helper, and the other
 * seven go through this class's own setters, which can also be called directly with ready-made
 * instances. Nothing is cached here, so whether repeated injections share objects depends only on
 * the providers.
 */
package jp.co.cyberagent.valencia.ui.dispatch;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.ActivityMembersInjector;
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl;
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams;
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

/**
 * Fills DispatchActivity fields one at a time from their providers. Setter names do not always
 * match the field they write, so go by the assignment.
 */
public final class DispatchActivityMembersInjector implements MembersInjector<DispatchActivity> {
    /**
     * The field names do not describe what the providers supply: for example, appEventInjector
     * supplies the VideoQualityController and analyticsInjector supplies the PlaybackController.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;
    private Provider<VideoQualityController> appEventInjector;
    private Provider<AccountPresenter> appSettingsInjector;
    private Provider<AccountStreams> accountInjector;
    private Provider<AppDeepLinkerImpl> navigationInjector;
    private Provider<DeepLinkStreams> routerInjector;
    private Provider<ProgramPlayerPresenter> sessionInjector;
    private Provider<PlaybackController> analyticsInjector;

    /** Stores each argument in the field of the same name. */
    public DispatchActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
            Provider<VideoQualityController> appEventInjector,
            Provider<AccountPresenter> appSettingsInjector,
            Provider<AccountStreams> accountInjector,
            Provider<AppDeepLinkerImpl> navigationInjector,
            Provider<DeepLinkStreams> routerInjector,
            Provider<ProgramPlayerPresenter> sessionInjector,
            Provider<PlaybackController> analyticsInjector) {
        this.fragmentInjector = fragmentInjector;
        this.appEventInjector = appEventInjector;
        this.appSettingsInjector = appSettingsInjector;
        this.accountInjector = accountInjector;
        this.navigationInjector = navigationInjector;
        this.routerInjector = routerInjector;
        this.sessionInjector = sessionInjector;
        this.analyticsInjector = analyticsInjector;
    }

    @Override
    public void injectMembers(DispatchActivity instance) {
        // The fragment injector is set through the shared ActivityMembersInjector helper before
        // the activity's own fields. Each provider is asked exactly once per call.
        ActivityMembersInjector.injectAndroidInjector(instance, fragmentInjector.get());
        // Each value goes to the activity field its setter assigns. VideoQualityController goes to
        // systemStore, AccountPresenter to accountPresenter, AccountStreams to userStore,
        // AppDeepLinkerImpl to deepLinkAction, DeepLinkStreams to deepLinkStore,
        // ProgramPlayerPresenter to playerAction, and PlaybackController to
        // backgroundPlayerServiceAction.
        injectAccount(instance, appEventInjector.get());
        injectAppSettings(instance, appSettingsInjector.get());
        injectAccountStreams(instance, accountInjector.get());
        injectNavigation(instance, navigationInjector.get());
        injectRouter(instance, routerInjector.get());
        injectSession(instance, sessionInjector.get());
        injectAnalytics(instance, analyticsInjector.get());
    }

    /**
     * Writes videoQualityController, whatever the method name says. Target fields must stay
     * non-private so this class can assign them.
     */
    public static void injectAccount(DispatchActivity instance, VideoQualityController appEventController) {
        // Stores the VideoQualityController in the activity's systemStore field.
        instance.systemStore = appEventController;
    }

    /**
     * Writes accountPresenter.
     */
    public static void injectAppSettings(DispatchActivity instance, AccountPresenter accountPresenter) {
        instance.accountPresenter = accountPresenter;
    }

    /**
     * Stores the AccountStreams in the activity's userStore field.
     */
    public static void injectAccountStreams(DispatchActivity instance, AccountStreams accountStreams) {
        instance.userStore = accountStreams;
    }

    /**
     * Writes appDeepLinker.
     */
    public static void injectNavigation(DispatchActivity instance, AppDeepLinkerImpl appDeepLinker) {
        // The AppDeepLinkerImpl is stored in the activity's deepLinkAction field.
        instance.deepLinkAction = appDeepLinker;
    }

    /**
     * Writes deepLinkStreams.
     */
    public static void injectRouter(DispatchActivity instance, DeepLinkStreams deepLinkStreams) {
        // The DeepLinkStreams is stored in the activity's deepLinkStore field.
        instance.deepLinkStore = deepLinkStreams;
    }

    /**
     * Writes programPlayerPresenter.
     */
    public static void injectSession(DispatchActivity instance, ProgramPlayerPresenter programPlayerPresenter) {
        // The ProgramPlayerPresenter is stored in the activity's playerAction field.
        instance.playerAction = programPlayerPresenter;
    }

    /**
     * Writes playbackController.
     */
    public static void injectAnalytics(DispatchActivity instance, PlaybackController playbackController) {
        // The PlaybackController is stored in the activity's backgroundPlayerServiceAction field.
        instance.backgroundPlayerServiceAction = playbackController;
    }
}
