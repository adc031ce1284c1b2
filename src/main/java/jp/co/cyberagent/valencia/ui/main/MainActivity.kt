/*
 * MainActivity hosts the bottom-tab screen and the player layout, and connects injected store and
 * action objects to the views. onCreate subscribes to store streams (player status, orientation,
 * window mode, background-play requests, dialogs, follow results, errors) and turns their values
 * into view changes, toasts, dialogs and activity launches. The lifecycle callbacks push the
 * lifecycle stage, window mode and orientation back into mainAction. All fragment navigation goes
 * through one FragmentStack: tab clicks and change-fragment events replace or push fragments, and
 * the stack's top tag selects the matching bottom-bar tab. Injection has to come before
 * super.onCreate, and setContentView has to come before any bound view or playerInjector is used.
 */
package jp.co.cyberagent.valencia.ui.main

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import kotterknife.bindView
import com.roughike.bottombar.BottomBar
import com.uber.autodispose.AutoDispose
import dagger.MembersInjector

import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers

import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.FragmentTag
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService
import jp.co.cyberagent.valencia.ui.backgroundplayer.ActionReceiver
import jp.co.cyberagent.valencia.ui.describe
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.ReviewDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.main.injection.MainComponentHolder
import jp.co.cyberagent.valencia.ui.misc.ForcedUpdateActivity
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment
import jp.co.cyberagent.valencia.ui.player.PlayerLayout
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.isExpanded
import jp.co.cyberagent.valencia.ui.player.state.isImmersive
import jp.co.cyberagent.valencia.ui.player.state.shouldHandleBack
import jp.co.cyberagent.valencia.ui.player.view.ellipsizeToTitleWidth as commentEllipsize
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import jp.co.cyberagent.valencia.ui.service.GcmRegisterTokenService
import jp.co.cyberagent.valencia.ui.util.NetworkStateProvider
import jp.co.cyberagent.valencia.ui.util.ScreenMode
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.extensions.isBackgroundAudioPlayerServiceRunning
import jp.co.cyberagent.valencia.ui.util.extensions.isBackgroundPlayerServiceRunning
import jp.co.cyberagent.valencia.ui.util.extensions.isPictureInPictureSupported
import jp.co.cyberagent.valencia.ui.util.SnackbarUtil.makeSnackbar
import jp.co.cyberagent.valencia.ui.util.ExternalIntents.openActivityAppSettings
import jp.co.cyberagent.valencia.ui.util.ExternalIntents.openStoreListing
import jp.co.cyberagent.valencia.ui.util.ExternalIntents.overlayPermissionIntent
import jp.co.cyberagent.valencia.ui.util.ExternalIntents.sendSupportMail
import jp.co.cyberagent.valencia.util.DisplayUtils
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.WindowInsetsHelper
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.canDrawOverlays
import jp.co.cyberagent.valencia.util.extensions.ViewUtils.enterFullscreenLayout
import jp.co.cyberagent.valencia.util.extensions.enterImmersiveMode
import jp.co.cyberagent.valencia.util.extensions.enterLayoutFullscreen
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.isNetworkError
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.setMargins
import jp.co.cyberagent.valencia.util.extensions.setPaddings
import jp.co.cyberagent.valencia.util.extensions.ViewUtils.showNetworkError
import jp.co.cyberagent.valencia.util.rx.tabClicks

import timber.log.Timber

import kotlin.properties.Delegates

class MainActivity : MaintenanceAwareActivity(), NetworkStateProvider {

    // region fields
    override val networkObservable = createNetworkObservable()
    /**
     * Both network members come from NetworkStateProvider's factory helpers. The receiver is
     * registered in onCreate and unregistered in onDestroy, and every networkObservable emission
     * calls systemAction.onNetworkChanged.
     */
    override val networkReceiver = createNetworkReceiver()

    /**
     * kotterknife resolves these views by id from the content view on first access, so none of
     * them may be touched before setContentView in onCreate.
     */
    val bottomBar: BottomBar by bindView(R.id.bottomBar)
    private val playerLayout: PlayerLayout by bindView(R.id.playerLayout)
    private val rootLayout: RelativeLayout by bindView(R.id.rootLayout)
    private val snackbarLayout: ViewGroup by bindView(R.id.snackbarLayout)
    /**
     * Built at construction time around supportFragmentManager and the container id. Its
     * topFragmentTagProcessor supplies the tag of the fragment on top, which both tab
     * subscriptions in onResume read.
     */
    private val fragmentChanger: FragmentStack = FragmentStack(supportFragmentManager, R.id.container)
    /**
     * Holds the one-off report-mail subscriptions from the review dialog. It is cleared in
     * onPause, as reviewDisposables is, because onResume adds its review subscription to
     * reviewDisposables on every resume and clearing both stops them from piling up.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val reviewDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set by MainComponentHolder.inject and applied to playerLayout only after the layout is
     * inflated in onCreate.
     */
    lateinit var playerInjector: MembersInjector<PlayerLayout>
    /**
     * The notNull delegate throws IllegalStateException if screenId is read before onCreate
     * assigns it, and both onSaveInstanceState overloads read it.
     */
    private var screenId: String by Delegates.notNull()

    /**
     * Stays Hidden until the first playerStatus emission in onCreate. onKeyUp reads it to decide
     * whether the player gets the back key.
     */
    private var currentPlayerStatus: ControlMode = ControlMode.Hidden

    // endregion fields
    // region actions and store
    lateinit var deepLinkStore: DeepLinkStreams
    /**
     * Each store and action field below is lateinit and set by MainComponentHolder.inject at the
     * top of onCreate. Reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deepLinkAction: AppDeepLinkerImpl

    override lateinit var systemStore: VideoQualityController
    lateinit var systemAction: SettingsManager

    lateinit var dialogStore: ReviewDialogHandler
    lateinit var dialogAction: DialogLauncherImpl

    lateinit var userStore: AccountStreams
    lateinit var userAction: AccountPresenter

    /**
     * Disconnected in onStop every time the activity stops.
     */
    lateinit var plasma: PlasmaClient

    lateinit var mainAction: MainActionsImpl
    lateinit var mainStore: MainOutputsImpl

    lateinit var dispatcherAction: ModelUpdateDispatcher
    lateinit var playerAction: ProgramPlayerPresenter
    lateinit var playerStore: PlayerBinding

    lateinit var backgroundPlayerServiceStore: PlaybackStreams
    lateinit var backgroundPlayerServiceAction: PlaybackController

    lateinit var followingsStore: FollowingStore
    lateinit var followingsAction: FollowAction
    // endregion actions and store


    // region lazy fields

    private val bottomBarHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.bottom_bar_height) }

    /**
     * Created on first use. The picture-in-picture receiver is registered only while the window is
     * in picture-in-picture mode (see onPictureInPictureModeChanged). The background-player
     * receiver below is registered from onCreate to onDestroy.
     */
    private val pictureInPictureActionReceiver: PictureInPictureReceiver by lazy { PictureInPictureReceiver() }

    private val backgroundPlayerActionReceiver: ActionReceiver by lazy { ActionReceiver() }

    /**
     * Read once from the launching intent. createIntent sets it, and it defaults to false when the
     * extra is absent.
     */
    private val launchInPictureInPicture: Boolean by lazy { intent.getBooleanExtra(ARG_LAUNCH_IN_PICTURE_IN_PICTURE, false) }

    // endregion lazy fields

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Both overloads store screenId under ARG_SCREEN_ID so onCreate can restore the same id
        // after recreation.
        outState?.putString(ARG_SCREEN_ID, this.screenId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_SCREEN_ID, this.screenId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and everything else, because every lateinit store
        // and action field is read later in this method.
        MainComponentHolder.inject(FeatureMainApp.componentFrom(this), this)
        super.onCreate(savedInstanceState)

        // When launched with the picture-in-picture flag on a device that supports it, the
        // activity shrinks straight into a 16:9 picture-in-picture window carrying the play, pause
        // and sound-only actions.
        if (isPictureInPictureSupported && launchInPictureInPicture) {
            val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .setActions(pictureInPictureActions())
                    .build()

            this.enterPictureInPictureMode(params)

            // The content is hidden right after entering picture-in-picture, and the subscription
            // below fades it back in.
            val decorView = this.findViewById<View>(android.R.id.content)
            decorView?.makeInvisible()

            // Show the content again once the player reacts in picture-in-picture mode
            Flowable.merge(
                    Flowables.combineLatest(
                            playerStore.playerStatus(),
                            mainStore.windowModes.filter(ScreenMode::isPictureInPicture))
                            .map { Unit },
                    playerStore.errors().toFlowable(BackpressureStrategy.LATEST).flatMap { playerStore.playerStatus() }
                            .map { Unit })
                    .firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forMaybe())
                    .subscribe {
                        // firstElement makes this run at most once. It takes whichever comes
                        // first: a player status combined with a picture-in-picture window mode,
                        // or a player status after any player error. A player error therefore
                        // still brings the content back.
                        val fadeInView = this.findViewById<View>(android.R.id.content)
                        fadeInView?.fadeIn()
                    }

            // Reported after the subscription above exists. That subscription only proceeds once
            // mainStore.windowModes emits a picture-in-picture mode.
            mainAction.updateWindowMode(ScreenMode.PICTURE_IN_PICTURE)
        }

        // A fresh launch uses the activity's hashCode in decimal. After recreation the saved value
        // is kept, so the id stays the same across configuration changes.
        screenId = savedInstanceState?.getString(ARG_SCREEN_ID) ?: hashCode().toString()

        setContentView(R.layout.main_activity)
        // The player layout only exists after setContentView, so its members are injected here and
        // not with the activity's.
        playerInjector.injectMembers(playerLayout)

        // The layout is drawn behind the system bars, and rootLayout receives the window insets.
        // The padding subscription below then adjusts that padding per mode.
        enterFullscreenLayout(this)
        WindowInsetsHelper.applyWindowInsets(rootLayout)

        systemAction.setUp()

        registerNetworkReceiver()
        backgroundPlayerActionReceiver.register(this)
        networkObservable.to(AutoDispose.with(this).forObservable())
                .subscribe {
                    systemAction.onNetworkChanged()
                }

        // Every force-update emission starts another ForcedUpdateActivity, on the main thread.
        systemStore.forceUpdateEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { startActivity(ForcedUpdateActivity.createIntent(this)) }

        // Only the first non-empty deep-link URL is opened. It is handled on the computation
        // scheduler, not the main thread.
        deepLinkStore
                .nonEmptyUrls()
                .firstElement()
                .observeOn(Schedulers.computation())
                .to(AutoDispose.with(this).forMaybe())
                .subscribe { deepLinkAction.openReferrerUrl(this, it) }

        EventTracker.flush()
        GrowthBeatAnalytics.syncUserInfo()
        // Event flush, user-info sync and the token-registration service start all run on every
        // creation, including recreation.
        this.startService(GcmRegisterTokenService.createIntent(this))

        // dispatcherAction.start runs only on a fresh creation. It is skipped when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            dispatcherAction.start()
        }

        mainAction.updateLifecycle(LifecycleStage.CREATE)
        mainAction.updateOrientation(resources.configuration.orientation)
        userAction.refresh()

        // On API 25 and later the window-insets stream is combined in too, but its value is
        // dropped from the Triple. As a result nothing reaches the subscriber until insets have
        // been observed at least once. Inset-only changes produce an equal Triple that
        // distinctUntilChanged then filters out.
        val windowInsets =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    Flowable.combineLatest(
                            playerStore.playerStatus(),
                            mainStore.orientation(),
                            mainStore.windowModes,
                            WindowInsetsHelper.observeWindowInsets(rootLayout),
                            Function4 { playerStatus: ControlMode, orientation: Int, windowMode: ScreenMode, _: WindowInsets ->
                                Triple(playerStatus, orientation, windowMode)
                            })
                } else {
                    Flowables.combineLatest(
                            playerStore.playerStatus(),
                            mainStore.orientation(),
                            mainStore.windowModes)
                }

        windowInsets
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable()).subscribe { (playerStatus, _, windowMode) ->
                    if (playerStatus.isImmersive()) {
                        // The first matching branch wins. An immersive player status removes all
                        // root padding, whatever the window mode.
                        enterImmersiveMode()
                        rootLayout.setPaddings(0, 0, 0, 0)
                    } else if (windowMode.isPictureInPicture && playerStatus.isExpanded()) {
                        // An expanded player inside a picture-in-picture window fills the window
                        // with no padding.
                        enterLayoutFullscreen()
                        rootLayout.setPaddings(0, 0, 0, 0)
                    } else {
                        enterLayoutFullscreen()
                        // In every other case the layout stays fullscreen. Split-screen gets no
                        // padding, otherwise the padding comes from DisplayUtils. For example, an
                        // expanded player in a normal full-screen window, when not immersive,
                        // lands in the DisplayUtils branch.
                        if (windowMode.isSplit) {
                            rootLayout.setPaddings(0, 0, 0, 0)
                        } else {
                            val padding = DisplayUtils.calculatePadding()
                            rootLayout.setPaddings(padding.left, padding.top, padding.right, padding.bottom)
                        }

                    }
                }

        playerStore
                .playerStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { status ->
                    this.currentPlayerStatus = status
                    // When the player is Hidden or Disabled the snackbar area is lifted by
                    // bottomBarHeight to sit above the bottom bar. Any other status puts its
                    // bottom margin back to 0.
                    if (currentPlayerStatus == ControlMode.Hidden || currentPlayerStatus == ControlMode.Disabled) {
                        snackbarLayout.setMargins(bottom = bottomBarHeight)
                    } else {
                        snackbarLayout.setMargins(bottom = 0)
                    }
                }

        backgroundPlayerServiceStore.backgroundPlayRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { (program, backgroundAudioPlay, needExitActivity, playerState) ->
                    when {
                        // The branches are checked in order and only the first match runs. A
                        // request is ignored while either background service is already running.
                        isBackgroundPlayerServiceRunning || isBackgroundAudioPlayerServiceRunning -> Unit
                        isPictureInPictureSupported -> {
                            // Where picture-in-picture is supported, audio-only play moves to
                            // BackgroundAudioPlayerService and this activity finishes.
                            if (backgroundAudioPlay) {
                                BackgroundAudioPlayerService.startPlayback(this, program, playerState)
                                this.finish()
                            } else {
                                // Video play instead shrinks into picture-in-picture, using the
                                // player view's rectangle as the source hint for the transition.
                                val params = PictureInPictureParams.Builder()
                                        .setAspectRatio(Rational(16, 9))
                                        .setSourceRectHint(Rect(playerLayout.playerViewRect))
                                        .setActions(pictureInPictureActions())
                                        .build()

                                val pictureInPictureSuccess = this.enterPictureInPictureMode(params)

                                if (!pictureInPictureSuccess) {
                                    // If the window could not enter picture-in-picture, a long
                                    // snackbar offers to open this app's system settings.
                                    makeSnackbar(this, R.string.background_picture_in_picture_failed,
                                            Snackbar.LENGTH_LONG)
                                            .setAction(R.string.background_picture_in_picture_action, View.OnClickListener { openActivityAppSettings(this) })
                                            .show()
                                }
                            }
                        }
                        // Without picture-in-picture but with overlay permission, the background
                        // player service is started. The activity finishes only for video play,
                        // not audio-only.
                        this.canDrawOverlays() -> {
                            backgroundPlayerServiceAction.start(program, playerState, backgroundAudioPlay)

                            if (!backgroundAudioPlay) {
                                this.finish()
                            }
                        }
                        // With neither feature, video play that needs to leave the activity asks
                        // for overlay permission with request code 0, and onActivityResult checks
                        // the outcome. Audio-only play on such a device falls through every branch
                        // and does nothing.
                        !backgroundAudioPlay && needExitActivity -> {
                            val packageName = packageName
                            val intent = overlayPermissionIntent(packageName)
                            intent?.let { startActivityForResult(it, 0) }
                        }
                    }
                }

        // Buttons pressed in the picture-in-picture window and background-player actions are
        // forwarded unchanged to mainAction on the main thread.
        pictureInPictureActionReceiver.pipActions
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(mainAction::sendPictureInPictureAction)

        backgroundPlayerActionReceiver.actions()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe(mainAction::sendBackgroundPlayerAction)

        userStore.messageStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { status ->
                    val myPageTab = bottomBar.getTabWithId(R.id.bottomBarMyPage)
                    // The My Page tab shows a badge while the message status is unread. If the tab
                    // is not present, the status is ignored.
                    if (myPageTab != null) {
                        if (status.isRead) {
                            myPageTab.removeBadge()
                        } else {
                            myPageTab.showBadge()
                        }
                    }
                }

        HomeFragment.newInstance().let {
            // The Home tab's root fragment is installed on every onCreate, including recreation,
            // tagged with the Home tab id.
            fragmentChanger.replace(it, FragmentTag(R.id.bottomBarHome, it.describe(), true, true))
        }
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle callback reports its stage to mainAction, so mainAction sees the same
        // ordering the framework delivers.
        mainAction.updateLifecycle(LifecycleStage.START)
    }

    override fun onResume() {
        super.onResume()
        // The window mode is re-read on every resume, because split-screen or picture-in-picture
        // may have changed while the activity was paused.
        mainAction.updateWindowMode(ScreenMode.fromActivity(this))
        mainAction.updateLifecycle(LifecycleStage.RESUME)

        // Only true review requests show the dialog, and then the review condition is reset. This
        // subscription lives in reviewDisposables, which onPause clears.
        systemStore.reviewRequest()
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialogAction.showReview(this)
                    systemAction.resetReviewCondition()
                }
                .addTo(reviewDisposables)

        if (isBackgroundPlayerServiceRunning || isBackgroundAudioPlayerServiceRunning) {
            // If a background player service is running when the activity resumes,
            // backgroundPlayerServiceAction.startBackgroundService is called.
            backgroundPlayerServiceAction.startBackgroundService()
        }

        // Each tab click is paired with the current top fragment's tag. Clicks before the tag
        // stream has emitted are lost, and DROP discards clicks the downstream cannot keep up
        // with.
        bottomBar.tabClicks()
                .toFlowable(BackpressureStrategy.DROP)
                .withLatestFrom(fragmentChanger.topFragmentTagProcessor,
                        BiFunction { tabId: Int, resource: FragmentTag -> Pair(tabId, resource) })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { (currentTab, resource) ->
                    val nextFragment = fragmentAt(currentTab) ?: return@subscribe
                    // Clicking the tab whose root fragment is already on top counts as a
                    // reselection. Any other click posts a change to a fresh fragment for that
                    // tab. An unknown tab id has no fragment and is ignored.
                    if (currentTab == resource.tabId && resource.isRootFragment) {
                        mainAction.reselectTab()
                    } else {
                        mainAction.postChangeFragment(nextFragment)
                    }
                }

        // Keeps the bottom bar in step with the stack. When the top fragment belongs to a
        // different tab than the one selected, for example after a pop, that tab is selected. If
        // it already matches, nothing is done.
        fragmentChanger
                .topFragmentTagProcessor
                .distinctUntilChanged()
                .filter { bottomBar.currentTabPosition != bottomBar.findPositionForTabWithId(it.tabId) }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { bottomBar.selectTabAtPosition(bottomBar.findPositionForTabWithId(it.tabId)) }

        // Fragment changes come from mainStore and from deep links. Deep-link fragments are
        // wrapped as FragmentToChangeEvent, and deepLinkAction.clear runs after each one.
        mainStore
                .changeFragmentEvents
                .mergeWith(deepLinkStore.fragmentEvents().map(FragmentToChangeEvent).doOnNext(Consumer { deepLinkAction.clear() }))
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { (fragment, sharedElement, enterAnimation, exitAnimation) ->
                    if (isMainTab(fragment)) {
                        // Tab root fragments replace the stack content, tagged with the current
                        // tab and flagged by isDiscoverFragment. Any other fragment is pushed on
                        // top under the current tab id, together with the event's shared element
                        // and animations.
                        fragmentChanger.replace(fragment,
                                FragmentTag(bottomBar.currentTabId, fragment.describe(), isDiscoverFragment(fragment), true),
                                sharedElement, enterAnimation, exitAnimation)
                        return@subscribe
                    }

                    fragmentChanger.push(fragment, FragmentTag(bottomBar.currentTabId, fragment.describe()), true,
                            sharedElement, enterAnimation, exitAnimation)
                }

        dialogStore
                .reviewDialogResult()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { result ->
                    when (result.value.result) {
                        // REVIEW opens the store listing. REPORT reads the current user once and
                        // sends a support mail with that user's id. No user means no mail, and an
                        // error is logged and shown as a toast.
                        ReviewDialogFragment.ReviewAction.REVIEW -> {
                            openStoreListing(this)
                        }
                        ReviewDialogFragment.ReviewAction.REPORT -> {
                            // The one-off subscription is kept in disposables, so it is dropped if
                            // the activity pauses before it finishes.
                            disposables.add(
                                    userStore
                                            .currentUser()
                                            .firstElement()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ optional ->
                                                optional.getOrNull()?.let { user ->
                                                    sendSupportMail(this, user.id)
                                                }
                                            }, { throwable ->
                                                Timber.e(throwable, "onError ")
                                                ToastUtil.show(this, R.string.review_dialog_report_error, Toast.LENGTH_SHORT)
                                            })
                            )
                        }
                    }
                }

        dialogStore
                .reportComment()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { comment ->
                    val string = getString(
                            R.string.player_comment_report_toast,
                            comment.comment.commentEllipsize(this)
                    )
                    // The toast quotes the reported comment, shortened by ellipsizeToTitleWidth.
                    ToastUtil.show(this, string)
                }

        // A true high-quality-on-mobile signal shows a toast. withLatestFrom lets it through only
        // once videoQualitySetting has emitted, and the quality value itself is unused.
        systemStore.isHighInMobile()
                .filter { it }
                .withLatestFrom(systemStore.videoQualitySetting(),
                        BiFunction { _: Boolean, quality: SettingsVideoQuality -> quality })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    ToastUtil.show(this, R.string.message_notify_playing_on_high_quality)
                }

        // Only results where the channel is now followed show a toast with the channel title.
        // Unfollow results pass silently.
        followingsStore.followingResults
                .filter { it.isFollowing }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { ToastUtil.show(this, resources.getString(R.string.channel_follow, it.channel.title)) }

        // Only the first tutorial emission shows the dialog, and the tutorial is then marked as
        // shown.
        followingsStore.followingTutorial()
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe())
                .subscribe {
                    ImageDialogFragment.Builder(this, getString(R.string.follow_tutorial_dialog_message), R.drawable.dialog_menu_tutorial)
                            .show("dialog_menu_tutorial")
                    followingsAction.setTutorialShown(true)
                }

        followingsStore.errors()
                .filter { it.cause != null }
                .filter(FollowActionFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    // Errors must have a cause and pass FollowActionFilter. The error's recover
                    // action runs first, if it has one.
                    it.recoverAction?.invoke()

                    // extras set to true selects the following-failure message. false, or any
                    // non-Boolean extras, selects the un-following message.
                    val message = when (it.extras) {
                        is Boolean -> {
                            if (it.extras == true) R.string.follow_failure_following else R.string.follow_failure_un_following
                        }
                        else -> {
                            R.string.follow_failure_un_following
                        }
                    }
                    ToastUtil.show(this, message)
                }

        mainStore.errors()
                .filter { it.cause != null }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { error ->
                    val cause = error.cause
                    // Only network errors reach the user, as a network-error view wired to the
                    // error's recover action. Other causes are ignored.
                    if (cause != null && cause.isNetworkError()) {
                        showNetworkError(this, error.recoverAction)
                    }
                }

        // Unlike the follow tutorial, every menu-tutorial emission shows the dialog and marks it
        // shown.
        systemStore.menuTutorial()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    ImageDialogFragment.Builder(this, getString(R.string.menu_tutorial_dialog_message), R.drawable.dialog_menu_tutorial)
                            .show("dialog_menu_tutorial")
                    systemAction.setMenuTutorialShown(true)
                }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // With background playback on, a program playing when the user leaves the app goes on in
        // the background player, sent as the player's background button sends it.
        if (systemStore.autoBackgroundPlaying.blockingFirst() &&
                playerLayout.findViewById<PlayerView>(R.id.playerView)?.player?.playWhenReady == true) {
            // blockingFirst above holds the main thread until autoBackgroundPlaying yields a
            // value.
            playerLayout.findViewById<View>(R.id.backgroundIcon)?.performClick()
        }
    }

    override fun onPause() {
        // The window mode is reported before pausing. In picture-in-picture the orientation is
        // forced to landscape, because onConfigurationChanged skips orientation updates while in
        // that mode on API 26 and later.
        val screenMode = ScreenMode.fromActivity(this)
        mainAction.updateWindowMode(screenMode)
        if (screenMode.isPictureInPicture) {
            mainAction.updateOrientation(Configuration.ORIENTATION_LANDSCAPE)
        }

        mainAction.updateLifecycle(LifecycleStage.PAUSE)
        EventTracker.flush()

        // Clearing both composites here ends the report and review subscriptions before the next
        // onResume creates new ones.
        disposables.clear()
        reviewDisposables.clear()
        super.onPause()
    }

    override fun onStop() {
        mainAction.updateLifecycle(LifecycleStage.STOP)
        // The plasma client is disconnected on every stop.
        plasma.disconnect()
        super.onStop()
    }

    override fun onDestroy() {
        mainAction.updateLifecycle(LifecycleStage.DESTROY)
        // Undoes the two receiver registrations made in onCreate, then releases mainAction.
        unregisterNetworkReceiver()
        backgroundPlayerActionReceiver.unregister(this)

        mainAction.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is the overlay-permission request from the background-play subscription.
        // If permission is still missing on return, a toast says so. Other request codes are
        // ignored.
        if (requestCode == 0) {
            if (!this.canDrawOverlays()) {
                val message = getString(R.string.background_player_overlay_permission_request_failed)
                ToastUtil.show(this, message)
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            // Only a first, non-repeated back key-up is handled here. The player takes it when its
            // status says it should handle back.
            keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0 -> {
                when {
                    currentPlayerStatus.shouldHandleBack() -> playerAction.handleBack()
                    // popBackStack returns false when there is nothing to pop, which finishes the
                    // activity after its transition. When a fragment was popped, the method
                    // returns false instead of reaching the final true.
                    !fragmentChanger.popBackStack() -> android.support.v4.app.ActivityCompat.finishAfterTransition(this)
                    else -> return false
                }
            }
            else -> return super.onKeyUp(keyCode, event)
        }
        return true
    }

    override fun onBackPressed() {
        // Only the stack is popped. super is not called, so the framework's default finish does
        // not run from here, and finishing is left to onKeyUp.
        fragmentChanger.popBackStack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On API 26 and later, configuration changes while in picture-in-picture do not update the
        // orientation. onPause reports landscape in that case instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode) return

        mainAction.updateOrientation(newConfig.orientation)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (isInPictureInPictureMode) {
            // The receiver for the window's action buttons is registered on entering
            // picture-in-picture and unregistered on leaving it.
            pictureInPictureActionReceiver.register(this)
        } else {
            pictureInPictureActionReceiver.unregister(this)
        }
    }

    /**
     * The picture-in-picture window's buttons: play, pause and sound only (PlayerLayout consumes them from mainStore.actions).
     */
    private fun pictureInPictureActions() = listOf(PictureInPictureReceiver.PipAction.PLAY, PictureInPictureReceiver.PipAction.PAUSE,
            PictureInPictureReceiver.PipAction.SOUND_ONLY).map { it.createRemoteAction(this) }

    /**
     * Maps a bottom-bar tab id to a new instance of that tab's root fragment on every call. Any
     * other id returns null.
     */
    private fun fragmentAt(tabId: Int): AbstractFragment? {
        return when (tabId) {
            R.id.bottomBarHome -> HomeFragment.newInstance()
            R.id.bottomBarDiscover -> DiscoverFragment.newInstance()
            R.id.bottomBarFollow -> FollowFragment.newInstance()
            R.id.bottomBarRanking -> RankingFragment.newInstance()
            R.id.bottomBarMyPage -> MyPageFragment.newInstance()
            else -> null
        }
    }

    /**
     * Its result fills the third FragmentTag argument when a tab root replaces the stack.
     */
    private fun isDiscoverFragment(fragment: Fragment): Boolean = fragment is DiscoverFragment

    /**
     * True only for the five tab root fragment types. Such fragments replace the stack, while all
     * others are pushed.
     */
    private fun isMainTab(fragment: Fragment): Boolean {
        return fragment is DiscoverFragment ||
                fragment is HomeFragment ||
                fragment is FollowFragment ||
                fragment is RankingFragment ||
                fragment is MyPageFragment
    }

    /**
     * The intent extras read by launchInPictureInPicture and the saved-state key for screenId.
     */
    companion object launcher {
        private val ARG_LAUNCH_IN_PICTURE_IN_PICTURE = "launch_in_picture_in_picture"
        private val ARG_SCREEN_ID = "screenId"

        /**
         * launchPictureInPicture defaults to false, so a plain intent opens the activity normally.
         * Passing true makes onCreate enter picture-in-picture at once on devices that support it.
         */
        fun createIntent(context: Context, launchPictureInPicture: Boolean = false): Intent {
            val intent = Intent(context, MainActivity::class.java)

            return intent.apply {
                putExtra(ARG_LAUNCH_IN_PICTURE_IN_PICTURE, launchPictureInPicture)
            }
        }
    }

}
