/*
 * Injects a MyPageFragment with eight dependencies covering main actions, casting, SNS, dialogs
 * and accounts, each coming from a provider stored at construction. injectMembers pulls one value
 * from each provider in a fixed order and assigns it through a static setter to one fragment
 * field. The SNS, dialog and account dependencies come in pairs of an action field (snsAction,
 * dialogAction, userAction) and a store field (snsStore, dialogStore, userStore). Each member of a
 * pair has its own provider and setter.
 */
package jp.co.cyberagent.valencia.ui.mypage;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter;
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions;
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;

public final class MyPageFragmentMembersInjector implements MembersInjector<MyPageFragment> {
    /**
     * Providers map to fragment fields as follows: mainRouterProvider to mainAction,
     * googleCastHelperProvider to googleCastAction, userProfileProvider to snsAction, and
     * myPageStateProvider to snsStore. Also errorDialogControllerProvider to dialogAction,
     * dialogFactoryProvider to dialogStore, maintenanceNavigatorProvider to userAction, and
     * featureFlagsProvider to userStore.
     */
    private Provider<MainActionsImpl> mainRouterProvider;
    private Provider<CastPlayer> googleCastHelperProvider;
    private Provider<SnsFollowActions> userProfileProvider;
    private Provider<SnsStatusSource> myPageStateProvider;
    private Provider<DialogLauncherImpl> errorDialogControllerProvider;
    private Provider<ReviewDialogHandler> dialogFactoryProvider;
    private Provider<AccountPresenter> maintenanceNavigatorProvider;
    private Provider<AccountStreams> featureFlagsProvider;

    /** Stores each argument in the field of the same name. */
    public MyPageFragmentMembersInjector(
            Provider<MainActionsImpl> mainRouterProvider,
            Provider<CastPlayer> googleCastHelperProvider,
            Provider<SnsFollowActions> userProfileProvider,
            Provider<SnsStatusSource> myPageStateProvider,
            Provider<DialogLauncherImpl> errorDialogControllerProvider,
            Provider<ReviewDialogHandler> dialogFactoryProvider,
            Provider<AccountPresenter> maintenanceNavigatorProvider,
            Provider<AccountStreams> featureFlagsProvider) {
        this.mainRouterProvider = mainRouterProvider;
        this.googleCastHelperProvider = googleCastHelperProvider;
        this.userProfileProvider = userProfileProvider;
        this.myPageStateProvider = myPageStateProvider;
        this.errorDialogControllerProvider = errorDialogControllerProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.maintenanceNavigatorProvider = maintenanceNavigatorProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }


    @Override
    public void injectMembers(MyPageFragment instance) {
        // Each get runs once per injection in this order. If one throws, the fields after it are
        // not assigned; for example, a failure in myPageStateProvider leaves the dialog and user
        // fields untouched.
        setMainRouter(instance, mainRouterProvider.get());
        setGoogleCastHelper(instance, googleCastHelperProvider.get());
        setUserProfile(instance, userProfileProvider.get());
        setMyPageState(instance, myPageStateProvider.get());
        setErrorDialogController(instance, errorDialogControllerProvider.get());
        setDialogFactory(instance, dialogFactoryProvider.get());
        setMaintenanceNavigator(instance, maintenanceNavigatorProvider.get());
        setFeatureFlags(instance, featureFlagsProvider.get());
    }

    /**
     * Writes mainAction directly and replaces any earlier value; like the other setters here, it
     * can be called alone to set one field.
     */
    public static void setMainRouter(MyPageFragment instance, MainActionsImpl mainRouter) {
        instance.mainAction = mainRouter;
    }

    public static void setGoogleCastHelper(MyPageFragment instance, CastPlayer googleCastHelper) {
        instance.googleCastAction = googleCastHelper;
    }

    /**
     * The SnsFollowActions instance becomes snsAction, while the matching SnsStatusSource is set
     * separately into snsStore by setMyPageState.
     */
    public static void setUserProfile(MyPageFragment instance, SnsFollowActions userProfile) {
        instance.snsAction = userProfile;
    }

    public static void setMyPageState(MyPageFragment instance, SnsStatusSource myPageState) {
        instance.snsStore = myPageState;
    }

    /**
     * DialogLauncherImpl goes to dialogAction; its pair, dialogStore, gets the ReviewDialogHandler
     * from setDialogFactory.
     */
    public static void setErrorDialogController(MyPageFragment instance, DialogLauncherImpl errorDialogController) {
        instance.dialogAction = errorDialogController;
    }

    public static void setDialogFactory(MyPageFragment instance, ReviewDialogHandler dialogFactory) {
        instance.dialogStore = dialogFactory;
    }

    /**
     * The AccountPresenter becomes userAction and the AccountStreams becomes userStore through
     * setFeatureFlags. These two are the last fields injectMembers assigns.
     */
    public static void setMaintenanceNavigator(MyPageFragment instance, AccountPresenter maintenanceNavigator) {
        instance.userAction = maintenanceNavigator;
    }

    public static void setFeatureFlags(MyPageFragment instance, AccountStreams featureFlags) {
        instance.userStore = featureFlags;
    }
}
