package jp.co.cyberagent.valencia.ui.player

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.main.PictureInPictureReceiver.PipAction
import jp.co.cyberagent.valencia.ui.player.state.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Picture-in-picture, sound only and Cast through the app: the player's background button opens picture-in-picture with the app's buttons
 * (play, pause, sound only); sound only hands the program to the audio service, whose notification shows and
 * controls it; a Cast device connected while a program plays gets the program loaded, and local playback
 * pauses while it casts.
 */
class PipCastTest : WholeAppTest() {

    private val app: Application by lazy { RuntimeEnvironment.getApplication() }

    /** The audio service builds an ExoPlayer: the main thread's Choreographer must be the first one (see README). */
    @Before
    fun mainChoreographerFirst() {
        Choreographer.getInstance()
    }

    private fun open(link: String): ActivityController<MainActivity> {
        StandIns.signIn()
        return Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup()
    }

    private fun playing(main: MainActivity): Player = StandIns.await(40_000) {
        main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf { it.currentMediaItem != null && it.playWhenReady }
    } ?: throw AssertionError("no stream; player state " + main.playerAction.playerState.statusSubject.blockingFirst())

    /** The background button, then what the system does once the window is small: tells the activity its mode. */
    private fun intoPictureInPicture(main: MainActivity) {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        assertNotNull(StandIns.await {
            main.findViewById<View>(R.id.backgroundIcon)!!.performClick()
            if (main.isInPictureInPictureMode) true else null
        })
        main.onPictureInPictureModeChanged(true, Configuration(main.resources.configuration))
    }

    /** The window's button for [action] (the PendingIntent its RemoteAction holds), or null when the window has none. */
    private fun button(main: MainActivity, action: PipAction): PendingIntent? =
        PendingIntent.getBroadcast(main, action.ordinal, Intent("picture_in_picture"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

    @Test
    fun theBackgroundButtonOpensPictureInPictureWhosePauseAndPlayButtonsDriveThePlayer() {
        val controller = open("https://livestream.example/band/pg-band-live")
        val main = controller.get()
        val player = playing(main)

        // As on Android 14 for an app that targets it: a receiver registered with neither RECEIVER_EXPORTED nor RECEIVER_NOT_EXPORTED throws.
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try { intoPictureInPicture(main) } finally { System.clearProperty("robolectric.validateReceiverExportFlags") }
        button(main, PipAction.PAUSE)!!.send()
        assertEquals(false, StandIns.await { player.playWhenReady.takeIf { !it } })
        button(main, PipAction.PLAY)!!.send()
        assertEquals(true, StandIns.await { player.playWhenReady.takeIf { it } })
        assertNotNull(button(main, PipAction.SOUND_ONLY))
        controller.pause().stop().destroy()
    }

    @Test
    fun soundOnlyMovesTheProgramToTheAudioServiceWhoseNotificationControlsIt() {
        val controller = open("https://livestream.example/band/pg-band-live")
        val main = controller.get()
        playing(main)
        intoPictureInPicture(main)

        button(main, PipAction.SOUND_ONLY)!!.send()
        val started = StandIns.await { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "START_SERVICE" } }!!
        val program = started.getParcelableExtra<Program>("program")!!
        assertEquals("pg-band-live", program.id)
        assertTrue(started.hasExtra("playback_speed"))
        assertTrue(main.isFinishing)
        controller.pause().stop().destroy()

        // The service as the system starts it: its notification names the program and channel; its buttons work.
        val service = Robolectric.buildService(BackgroundAudioPlayerService::class.java, started).create()
        service.get().onStartCommand(started, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        fun notification(): Notification = shadowOf(service.get()).lastForegroundNotification
        fun tap(title: String) {
            val intent = shadowOf(notification().actions.first { it.title.toString() == title }.actionIntent).savedIntent
            service.get().onStartCommand(intent, 0, 2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Rock Night Live", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Band Room", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        tap(app.getString(R.string.background_player_pause))
        assertEquals(app.getString(R.string.background_player_play), notification().actions.last().title.toString())
        tap(app.getString(R.string.background_player_play))
        assertEquals(app.getString(R.string.background_player_pause), notification().actions.last().title.toString())
        tap(app.getString(R.string.background_player_stop))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    @Test
    fun aConnectedCastDeviceGetsTheProgramAndLocalPlaybackPausesUntilItDisconnects() {
        val controller = open("https://livestream.example/band/pg-band-live")
        val main = controller.get()
        val player = playing(main)
        // The auto-load on CONNECTED takes the playback timer's latest tick (a tick a second while playing, which the
        // controller's elapsed time shows): a device connected before the first tick is let go and loads nothing.
        val elapsed = main.findViewById<View>(R.id.controllerView)!!.findViewById<TextView>(R.id.currentTime)!!
        StandIns.await(40_000) { elapsed.text.takeIf { it.isNotEmpty() } } ?: throw AssertionError("the playback timer never ticked")
        val cast = CastContext.getSharedInstance(app)

        cast.connect("Living room TV")
        val client = cast.sessionManager.currentCastSession!!.remoteMediaClient
        val loaded = StandIns.await { client.mediaInfo?.contentId }
            ?: throw AssertionError("nothing cast; cast status " + FeatureMainApp.componentFrom(app).castStatusPresenter.observeStatus().blockingFirst().getOrNull())
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:") && loaded.contains("/streams/pg-band-live.m3u8"))
        assertEquals(0L, client.approximateStreamPosition) // on air it starts at the live edge
        assertFalse(player.playWhenReady)

        cast.disconnect()
        assertEquals(true, StandIns.await { player.playWhenReady.takeIf { it } })
        controller.pause().stop().destroy()
    }

    @Test
    fun theCastProgramShowsConnectingUntilTheDeviceReportsItPlays() {
        val controller = open("https://livestream.example/band/pg-band-live")
        val main = controller.get()
        playing(main)
        val elapsed = main.findViewById<View>(R.id.controllerView)!!.findViewById<TextView>(R.id.currentTime)!!
        StandIns.await(40_000) { elapsed.text.takeIf { it.isNotEmpty() } } ?: throw AssertionError("the playback timer never ticked")
        val cast = CastContext.getSharedInstance(app)
        cast.connect("Living room TV")
        val client = cast.sessionManager.currentCastSession!!.remoteMediaClient
        StandIns.await { client.mediaInfo?.contentId } ?: throw AssertionError("nothing cast")
        val states = FeatureMainApp.componentFrom(app).castStatusPresenter.observePlayerState()
        fun state(expected: PlaybackState) = StandIns.await { states.blockingFirst().takeIf { it == expected } } ?: states.blockingFirst()

        // The device's reports (the stand-in reports its load at once, before the app records what it sent).
        assertEquals(PlaybackState.REMOTE_MEDIA_CONNECTING, state(PlaybackState.REMOTE_MEDIA_CONNECTING))
        client.play()
        assertEquals(PlaybackState.ONAIR, state(PlaybackState.ONAIR))
        cast.disconnect()
        controller.pause().stop().destroy()
    }
}
