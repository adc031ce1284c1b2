/*
 * Runs a floating player window and a media-style notification as a started service. The companion
 * start/stop helpers send intents whose action is a ServiceAction name, and onStartCommand
 * dispatches on that name. START_SERVICE creates the BackgroundPlayerView once and adds it to the
 * WindowManager. It also subscribes to the notification state, so each emission rebuilds the
 * notification and calls startForeground. Notification buttons are PendingIntents that re-enter
 * onStartCommand with PLAY, PAUSE, STOP, TOGGLE_VISIBILITY or PLAY_IN_APP. onDestroy removes the
 * window, disposes subscriptions and disconnects the client.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.view.WindowManager
import dagger.MembersInjector
import dagger.android.AndroidInjection
import io.reactivex.disposables.CompositeDisposable
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.util.extensions.addTo
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import android.support.v4.media.app.NotificationCompat as MediaNotificationCompat

/**
 * A background player service.
 *
 * Call [BackgroundPlayerService.Companion.start] to start the service. After the service is
 * started, the background player view will be shown in the app, as well as the notification UI.
 *
 * If not used, call [BackgroundPlayerService.Companion.stop] to stop the service.
 */
class BackgroundPlayerService : Service() {

    companion object {

        /**
         * Starts the service.
         *
         * This is called from Activity to start the background player.
         *
         * @param context the context
         */
        fun start(context: Context) {
            val intent = Intent(context, BackgroundPlayerService::class.java)
            intent.action = ServiceAction.PLAY_IN_APP.name
            // The notification's content intent sends PLAY_IN_APP without this extra, so
            // setPlayerMode gets false on that path and true only from here.
            intent.putExtra("from_activity", true)
            context.startService(intent)
        }

        /**
         * Starts the service.
         *
         * @param context the context
         */
        fun start(
            context: Context,
            program: Program,
            playbackSpeed: PlaybackSpeed,
            isSoundOnly: Boolean
        ) {
            val intent = Intent(context, BackgroundPlayerService::class.java)
            intent.action = ServiceAction.START_SERVICE.name
            intent.putExtra("program", program)
            // Sent as an ordinal and decoded with PlaybackSpeed.values()[...], so both sides
            // depend on the enum's order.
            intent.putExtra("playback_speed", playbackSpeed.ordinal)
            intent.putExtra("is_sound_only", isSoundOnly)
            context.startService(intent)
        }

        /**
         * Stops the service.
         *
         * Do not call this if you want to keep the service alive.
         *
         * @param context the context
         */
        fun stop(context: Context) {
            // Stopping triggers onDestroy, which removes the floating view from the window.
            context.stopService(Intent(context, BackgroundPlayerService::class.java))
        }
    }

    /**
     * The names are written as intent actions and parsed back with valueOf, so renaming an entry
     * changes which intents match it.
     */
    private enum class ServiceAction {
        PLAY_IN_APP,
        START_SERVICE,
        PLAY,
        PAUSE,
        STOP,
        TOGGLE_VISIBILITY
    }

    @Inject
    lateinit var injector: MembersInjector<BackgroundPlayerView>

    @Inject
    lateinit var backgroundPlayerAction: PlayerEventEmitter

    @Inject
    lateinit var backgroundPlayerStore: NotificationStateSource

    @Inject
    lateinit var plasma: PlasmaClient

    /**
     * Null until the first START_SERVICE, so PLAY, PAUSE, STOP and PLAY_IN_APP before that do
     * nothing.
     */
    private var playerView: BackgroundPlayerView? = null

    /**
     * Lazy, so NotificationManagerCompat.from(this) first runs when a notification is built, after
     * onCreate, not while the Service object is being constructed.
     */
    private val notificationManagerLazy = lazy {
        NotificationManagerCompat.from(this)
    }

    private val notificationManager: NotificationManagerCompat
            by notificationManagerLazy

    /**
     * One id is used for both startForeground and notify, so every rebuild replaces the same
     * notification.
     */
    private val serviceId = BackgroundPlayerService::class.java.simpleName.hashCode()

    private val disposables = CompositeDisposable()

    /**
     * Throws IllegalStateException if read before onCreate assigns it.
     */
    private var windowManager: WindowManager by Delegates.notNull()

    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        super.onCreate()
        // Must run before any injected lateinit field is touched in onStartCommand.
        AndroidInjection.inject(this)
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent does nothing; START_NOT_STICKY is returned here and at the end.
        intent ?: return START_NOT_STICKY
        when (intent.action?.let { ServiceAction.valueOf(it) }) {

            // Called from Activity or from the notification UI
            ServiceAction.PLAY_IN_APP ->
                playerView?.setPlayerMode(intent.getBooleanExtra("from_activity", false))

            // Called when start playing in-app player
            ServiceAction.START_SERVICE -> {
                // Without a program there is nothing to play, so the service stops itself.
                val program = intent.getParcelableExtra<Program>("program") ?: run {
                    stopSelf()
                    return START_NOT_STICKY
                }
                val playbackSpeed = PlaybackSpeed.values()[intent.getIntExtra(
                    "playback_speed", PlaybackSpeed.X1_00.ordinal)]
                val isSoundOnly = intent.getBooleanExtra("is_sound_only", false)

                // Create new PlayerView for the service
                val view = this.playerView ?: run {
                    val v = BackgroundPlayerView(applicationContext)
                    injector.injectMembers(v)
                    v.program = program
                    v.subscribeVisibility()
                    v.observeMessageType()
                    // Runs on the Android main thread as a coroutine, so onStartCommand returns
                    // without waiting for the player.
                    launch(UI) { v.awaitPlayerCreated() }
                    v.setPlaybackSpeed(playbackSpeed)
                    windowManager.addView(v, BackgroundPlayerView.createWindowParams())
                    v
                }
                this.playerView = view

                // clear, not dispose, so the composite stays usable. It drops the previous
                // notification subscription so only one drives startForeground.
                disposables.clear()
                backgroundPlayerStore.notificationStateFlowable()
                        .subscribe { startForeground(serviceId, createNotification(program,
                            it.first, it.second, it.third)) }
                        .addTo(disposables)
                backgroundPlayerAction.emitSoundOnly(!isSoundOnly)
                backgroundPlayerAction.emitPlaybackFlags(true, isSoundOnly)
            }

            ServiceAction.PLAY -> playerView?.resumePlayback()

            ServiceAction.PAUSE -> playerView?.pausePlayback()

            ServiceAction.STOP -> playerView?.stopPlayback()

            ServiceAction.TOGGLE_VISIBILITY -> backgroundPlayerAction.emitRequestCleared()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // A view added through WindowManager stays on screen until removed, so it is taken down
        // before teardown.
        playerView?.apply { windowManager.removeView(this) }
        disposables.dispose()
        plasma.disconnect()
        super.onDestroy()
    }

    private fun createNotification(
            program: Program,
            isPlaying: Boolean,
            isVideoOn: Boolean,
            showControls: Boolean
    ): Notification {

        val builder = NotificationCompat.Builder(this)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText(program.title)
        // Dismissing the notification fires the delete intent set below, which sends STOP.
        builder.setOngoing(false)
        // Stop is always added first, making it index 0, the only action
        // setShowActionsInCompactView(0) shows. With showControls and isPlaying both true, the
        // actions are [stop, visibility, pause], and the compact view shows stop.
        builder.addAction(NotificationCompat.Action.Builder(
            R.drawable.cast_ic_notification_stop_live_stream,
            getString(R.string.background_player_stop),
            createActionIntent(ServiceAction.STOP)).build())
        if (showControls) {
            builder.addAction(NotificationCompat.Action.Builder(
                if (isVideoOn) R.drawable.ic_notification_movie_off
                else R.drawable.ic_notification_movie_on,
                getString(R.string.background_player_toggle_visibility),
                createActionIntent(ServiceAction.TOGGLE_VISIBILITY)).build())

            // Exactly one of pause or play is added, matching the current isPlaying state.
            if (isPlaying) {
                builder.addAction(NotificationCompat.Action.Builder(
                    R.drawable.cast_ic_notification_pause,
                    getString(R.string.background_player_pause),
                    createActionIntent(ServiceAction.PAUSE)).build())
            } else {
                builder.addAction(NotificationCompat.Action.Builder(
                    R.drawable.cast_ic_notification_play,
                    getString(R.string.background_player_play),
                    createActionIntent(ServiceAction.PLAY)).build())
            }
        }
        builder.setStyle(MediaNotificationCompat.MediaStyle().setShowActionsInCompactView(0))
        // Tapping the body sends PLAY_IN_APP with no from_activity extra.
        builder.setContentIntent(createActionIntent(ServiceAction.PLAY_IN_APP))
        builder.setDeleteIntent(createActionIntent(ServiceAction.STOP))
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setShowWhen(true)
        builder.priority = Notification.PRIORITY_HIGH
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_TRANSPORT)
            builder.setVisibility(Notification.VISIBILITY_PUBLIC)
        }
        val notification = builder.build()

        // Notify the notification to the notification manager.
        notificationManager.notify(serviceId, notification)
        return notification
    }

    /**
     * Creates a pending intent by [action].
     *
     * @param action an action that identifies the pending intent
     */
    private fun createActionIntent(action: ServiceAction) =
        PendingIntent.getService(this, 0,
            Intent(this, BackgroundPlayerService::class.java).setAction(action.name),
            PendingIntent.FLAG_UPDATE_CURRENT)
}
