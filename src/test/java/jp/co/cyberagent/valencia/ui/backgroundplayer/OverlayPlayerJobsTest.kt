package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.dialog.FeatureChooserBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver.PipAction
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The background player as far as this host (Android 15) reaches it: the overlay window (BackgroundPlayerService) is the path below
 * Android O only; from O up the background player is the audio service. Its "play in app" hands the program back
 * (PlaybackController.launchPlayer) and the app's player takes it over at the position and speed it had reached.
 */
class OverlayPlayerJobsTest : WholeAppTest() {

    private val app: Application by lazy { RuntimeEnvironment.getApplication() }

    /** The audio service builds an ExoPlayer: the main thread's Choreographer must be the first one (see README). */
    @Before
    fun mainChoreographerFirst() {
        Choreographer.getInstance()
    }

    private fun playing(main: MainActivity): Player = StandIns.await(40_000) {
        main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf {
            it.currentMediaItem?.playbackProperties?.uri?.path?.endsWith("/streams/pg-chat-past.m3u8") == true &&
                    it.playbackState == Player.STATE_READY && it.playWhenReady
        }
    } ?: throw AssertionError("pg-chat-past does not play; player state " + main.playerAction.playerState.statusSubject.blockingFirst() +
            main.findViewById<PlayerView>(R.id.playerView)!!.player?.run { " ${currentMediaItem?.playbackProperties?.uri} $playbackState $playWhenReady $playerError $currentPosition/$duration" })

    private fun controller(main: MainActivity, id: Int): View = main.findViewById<View>(R.id.controllerView)!!.findViewById<View>(id)!!

    /** The controller's speed button, then the row of [speed] in the sheet it opens. */
    private fun chooseSpeed(main: MainActivity, speed: PlaybackSpeed) {
        controller(main, R.id.playBackSpeedIcon).performClick()
        val sheet = StandIns.await { main.supportFragmentManager.fragments.filterIsInstance<FeatureChooserBottomSheetDialogFragment>().firstOrNull()?.dialog }!!
        val rows = StandIns.tall(sheet.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view)!!) as RecyclerView
        val label = main.getString(speed.displayNameId)
        StandIns.await { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.text)?.text == label } }!!.performClick()
    }

    /** The background button opens picture-in-picture (what the system then tells the activity); its sound-only button. */
    private fun soundOnly(main: MainActivity) {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        assertNotNull(StandIns.await {
            controller(main, R.id.backgroundIcon).performClick()
            if (main.isInPictureInPictureMode) true else null
        })
        main.onPictureInPictureModeChanged(true, Configuration(main.resources.configuration))
        PendingIntent.getBroadcast(main, PipAction.SOUND_ONLY.ordinal, Intent("picture_in_picture"),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
    }

    /**
     * From the app's start: an archive plays, thirty seconds ahead at 1.5x, then sound only hands it to the background
     * player, started as the system starts it, which plays on from there. The service, and the position the app's player
     * had reached.
     */
    private fun toTheBackgroundPlayer(): Pair<ServiceController<BackgroundAudioPlayerService>, Long> {
        StandIns.signIn()
        val first = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/chat/pg-chat-past")).setup()
        val player = playing(first.get())
        repeat(3) {
            val from = player.currentPosition
            controller(first.get(), R.id.fastForwardButton).performClick()
            // Played on from there: ready again, the app's position (what the next seek and the hand-off read) is the new one.
            StandIns.await { player.currentPosition.takeIf { player.playbackState == Player.STATE_READY && it >= from + 10_000 } }
        }
        chooseSpeed(first.get(), PlaybackSpeed.X1_50)
        assertEquals(1.5f, StandIns.await { player.playbackParameters.speed.takeIf { it == 1.5f } })
        // Handed on in whole seconds (an archive's resume time).
        val reached = player.currentPosition - 1_000
        soundOnly(first.get())
        val started = StandIns.await { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "START_SERVICE" } }!!
        first.pause().stop().destroy()
        val service = Robolectric.buildService(BackgroundAudioPlayerService::class.java, started).create()
        service.get().onStartCommand(started, 0, 1)
        // It plays on from there (its player, which the service keeps to itself).
        val own = (BackgroundAudioPlayerService::class.java.getDeclaredField("player\$delegate").apply { isAccessible = true }
                .get(service.get()) as Lazy<*>).value as BackgroundAudioPlayer
        assertNotNull(StandIns.await { own.playerAction?.playbackControl?.player?.takeIf { it.playbackState == Player.STATE_READY && it.playWhenReady }
                ?.currentPosition?.takeIf { it >= reached } })
        // What the app started so far (the link's screens) is not what the background player starts.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        return service to reached
    }

    /** The app's player plays the program again at 1.5x, from where it had [reached] on. */
    private fun takenOver(main: MainActivity, reached: Long) {
        val resumed = playing(main)
        assertNotNull("resumed at ${resumed.currentPosition}, had reached $reached", StandIns.await { resumed.currentPosition.takeIf { it >= maxOf(reached, 25_000) } })
        assertEquals(1.5f, StandIns.await { resumed.playbackParameters.speed.takeIf { it == 1.5f } })
    }

    @Test
    fun theBackgroundPlayersNotificationBringsTheProgramBackToTheAppsPlayerAtItsPositionAndSpeed() {
        val (service, reached) = toTheBackgroundPlayer()
        val notification: Notification = StandIns.await { shadowOf(service.get()).lastForegroundNotification }!!
        service.get().onStartCommand(shadowOf(notification.contentIntent).savedIntent, 0, 2)
        val back = StandIns.await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name } }!!
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()

        val again = Robolectric.buildActivity(MainActivity::class.java, back).setup()
        takenOver(again.get(), reached)
        again.pause().stop().destroy()
    }

    /** The app opened from the launcher while the background player plays: on resume it asks for the program back. */
    @Test
    fun theAppOpenedAgainTakesTheProgramOverFromTheRunningBackgroundPlayer() {
        val (service, reached) = toTheBackgroundPlayer()
        // What the system reports: the service runs.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            this.service = ComponentName(app, BackgroundAudioPlayerService::class.java)
        }))
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup()
        val handBack = StandIns.await { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "PLAY_IN_APP" } }!!
        assertEquals(true, handBack.getBooleanExtra("from_activity", false))
        service.get().onStartCommand(handBack, 0, 2)

        takenOver(main.get(), reached)
        service.destroy()
        main.pause().stop().destroy()
    }
}
