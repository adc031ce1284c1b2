/*
 * Runs a foreground service that plays a program's audio in the background and shows a media
 * notification with stop, visibility-toggle and play/pause controls. The companion functions send
 * intents whose action strings are Action names, and onStartCommand dispatches each one to the
 * player or the event emitter. START_SERVICE injects the player, sets its program and subscribes
 * it. Because of that, the notification stream posts anything only after START_SERVICE has run. In
 * onCreate, notification-state changes rebuild the foreground notification and network changes are
 * forwarded to the emitter. onDestroy tears all of this down.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import dagger.MembersInjector
import dagger.android.AndroidInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.NotificationStateSource
import jp.co.cyberagent.valencia.ui.backgroundplayer.presenter.PlayerEventEmitter
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.NetworkStateProvider
import jp.co.cyberagent.valencia.util.NotificationChannels
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.receiver.ConnectivityChangeReceiver
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

@TargetApi(26)
class BackgroundAudioPlayerService : Service(), NetworkStateProvider {

    /**
     * The player is constructed by this service rather than by Dagger, so its dependencies are
     * applied through this injector during START_SERVICE.
     */
    @Inject
    lateinit var injector: MembersInjector<BackgroundAudioPlayer>

    @Inject
    lateinit var backgroundPlayerStore: NotificationStateSource

    @Inject
    lateinit var appSettings: PlaybackStreams

    @Inject
    lateinit var appAction: PlaybackController

    @Inject
    lateinit var appStore: VideoQualityController

    @Inject
    lateinit var backgroundPlayerAction: PlayerEventEmitter

    /**
     * These come from NetworkStateProvider. The receiver is registered in onCreate and
     * unregistered in onDestroy.
     */
    override val networkObservable = createNetworkObservable()
    override val networkReceiver = createNetworkReceiver()

    /**
     * The player is built on first access. onDestroy touches it, so it is created there if nothing
     * used it earlier.
     */
    private val player by lazy {
        BackgroundAudioPlayer(this)
    }

    /**
     * Holds both subscriptions made in onCreate, and these are disposed first in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * The constant names double as intent action strings, so the action on an incoming intent must
     * exactly match one of them for valueOf to succeed.
     */
    private enum class Action {
        PLAY_IN_APP,
        START_SERVICE,
        PLAY,
        PAUSE,
        STOP,
        TOGGLE_VISIBILITY
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    override fun onBind(intent: Intent?): Nothing? = null

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        registerNetworkReceiver()

        backgroundPlayerStore.notificationStateFlowable()
                .distinctUntilChanged()
                .subscribe { (isPlaying, _, isAvailable) ->
                    player.program?.let {
                        // isPlaying is passed as enableNext and isAvailable as enablePrev. A null
                        // program, meaning START_SERVICE has not run yet, skips posting.
                        startForeground(notificationId, createNotification(it, isPlaying, isAvailable))
                    }
                }
                .addTo(disposables)

        // LATEST keeps only the newest network state when the consumer falls behind. Only a
        // non-null second component is emitted on the main thread.
        networkObservable.toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.second?.let { backgroundPlayerAction.emitNetworkInfo(it) }
                }.addTo(disposables)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing action does nothing.
        intent?.action
                ?.let { Action.valueOf(it) }
                ?.also {
                    when (it) {
                        Action.PLAY_IN_APP -> {
                            // The extra is true only when the intent comes from register. The
                            // notification's content intent omits it, so that path reads false.
                            val isFromActivity = intent.getBooleanExtra("from_activity", false)
                            player.launchPlaybackUpdate(isFromActivity)
                        }
                        Action.START_SERVICE -> {
                            with(player) {
                                // The dependencies are injected ahead of setting the program and
                                // calling subscribe.
                                this@BackgroundAudioPlayerService.injector.injectMembers(this)
                                program = intent.getParcelableExtra("program")
                                subscribe()
                                // The UI dispatcher posts the coroutine to the main thread, so
                                // restoreResumeTime starts after this onStartCommand call returns.
                                launch(UI) {
                                    restoreResumeTime()
                                }
                                // The speed arrives as an enum ordinal and defaults to X1_00. For
                                // example, ordinal 2 maps back to the third PlaybackSpeed
                                // constant.
                                intent.getIntExtra(
                                        "playback_speed"
                                        , PlaybackSpeed.X1_00.ordinal
                                )
                                        .let { PlaybackSpeed.values()[it] }
                                        .let { setPlaybackSpeed(it) }

                                backgroundPlayerAction.emitPlaybackFlags(true, true)
                            }
                        }
                        Action.PLAY -> player.resume()
                        Action.PAUSE -> player.pause()
                        // stopSelf leads to onDestroy, which releases the player and the
                        // subscriptions.
                        Action.STOP -> stopSelf()
                        Action.TOGGLE_VISIBILITY -> backgroundPlayerAction.emitRequestCleared()
                    }
                }
        // The system does not recreate the service after killing it unless there are pending start
        // intents.
        return Service.START_NOT_STICKY
    }

    /**
     * The stop action is always added first, so it is index 0. For example, when playing and
     * available the actions are stop, toggle and pause; when not available only stop is shown.
     */
    private fun createNotification(program: Program, enableNext: Boolean, enablePrev: Boolean): Notification {
        NotificationChannels.createChannel(this, NotificationChannels.NotificationChannelType.BACKGROUND_PLAYER)
        val builder = NotificationCompat
                .Builder(applicationContext, NotificationChannels.NotificationChannelType.BACKGROUND_PLAYER.channelId)
                .setContentTitle(program.title)
                .setContentText(program.channel?.title)
                .setOngoing(true)
                .addAction(
                        NotificationCompat.Action(
                                R.drawable.cast_ic_notification_stop_live_stream,
                                getString(R.string.background_player_stop),
                                createActionIntent(Action.STOP)
                        )
                )

        if (enablePrev) {
            builder.addAction(
                    NotificationCompat.Action(
                            R.drawable.ic_notification_movie_off,
                            getString(R.string.background_player_toggle_visibility),
                            createActionIntent(Action.TOGGLE_VISIBILITY)
                    )
            )

            // pause while playing, otherwise play
            if (enableNext) {
                builder.addAction(
                        NotificationCompat.Action(
                                R.drawable.cast_ic_notification_pause,
                                getString(R.string.background_player_pause),
                                createActionIntent(Action.PAUSE)
                        )
                )
            } else {
                builder.addAction(
                        NotificationCompat.Action(
                                R.drawable.cast_ic_notification_play,
                                getString(R.string.background_player_play),
                                createActionIntent(Action.PLAY)
                        )
                )
            }
        }

        val notification =
                builder
                        .setStyle(
                                android.support.v4.media.app.NotificationCompat.MediaStyle()
                                        .setShowActionsInCompactView(0)
                        )
                        .setContentIntent(createActionIntent(Action.PLAY_IN_APP))
                        .setDeleteIntent(createActionIntent(Action.STOP))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setOnlyAlertOnce(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                        .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .build()

        // The notification is also posted under the same id as startForeground, so each rebuild
        // replaces the visible notification.
        getSystemService(NotificationManager::class.java)
                ?.notify(notificationId, notification)

        return notification
    }

    /**
     * Every action shares request code 0. The PendingIntents still differ because the intent
     * action differs, while FLAG_UPDATE_CURRENT reuses the one that matches.
     */
    private fun createActionIntent(action: Action) =
            PendingIntent.getService(
                    this,
                    0,
                    Intent(this, BackgroundAudioPlayerService::class.java)
                            .setAction(action.name),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

    override fun onDestroy() {
        // Subscriptions are disposed before the player is destroyed, so no state change can
        // rebuild the notification during teardown.
        disposables.dispose()
        unregisterNetworkReceiver()
        player.playerAction?.abandonAudioFocus()
        player.destroy()
        super.onDestroy()
    }

    companion object ServiceLauncher {
        /**
         * Derived from the class's simple name. Both startForeground and notify use this id, so
         * they address the same notification.
         */
        private val notificationId = BackgroundAudioPlayerService::class.java.simpleName.hashCode()

        /**
         * Sends PLAY_IN_APP with from_activity set to true.
         */
        fun register(context: Context) {
            context.startService(
                    Intent(context, BackgroundAudioPlayerService::class.java)
                            .setAction(Action.PLAY_IN_APP.name)
                            .putExtra("from_activity", true)
            )
        }

        /**
         * The program is passed as a Parcelable and the speed as its ordinal, which onStartCommand
         * maps back to a PlaybackSpeed.
         */
        fun startPlayback(context: Context, program: Program, playBackSpeed: PlaybackSpeed) {
            context.startService(
                    Intent(context, BackgroundAudioPlayerService::class.java)
                            .setAction(Action.START_SERVICE.name)
                            .putExtra("program", program)
                            .putExtra("playback_speed", playBackSpeed.ordinal)
            )
        }

        fun unregister(context: Context) {
            // Stopping the service triggers onDestroy and the teardown there.
            context.stopService(Intent(context, BackgroundAudioPlayerService::class.java))
        }
    }
}
