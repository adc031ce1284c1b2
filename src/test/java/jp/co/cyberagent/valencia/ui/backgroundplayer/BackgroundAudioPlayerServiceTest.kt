/*
 * Drives the audio background service through Robolectric and reads back what it shows. Each test
 * starts the lazily built service with an explicit intent, then runs the main looper so the
 * service's posted work finishes. It then reads the last foreground notification, either its title
 * or its button titles in order. A tap is played by taking the intent saved in a button's
 * PendingIntent and passing it back to onStartCommand. Each test destroys the service controller
 * itself when it ends.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The audio-only background player (Android O and up): started with a program it shows its media
 * notification; the notification's buttons pause, resume and stop it.
 */
class BackgroundAudioPlayerServiceTest : WholeAppTest() {

    private val app: Application by lazy { RuntimeEnvironment.getApplication() }
    /**
     * create() runs the service's onCreate; the controller is kept so each test can call destroy()
     * at its end.
     */
    private val controller by lazy { Robolectric.buildService(BackgroundAudioPlayerService::class.java).create() }
    private val service by lazy { controller.get() }

    /**
     * An archived, free program; its title is what the first test expects as the notification
     * title.
     */
    private val program = Program(
        airTime = 600, announceProjectId = null, archivePaymentType = "free", archiveStreamUrl = null,
        casts = emptyList(), channel = null, commentCount = 0, createdAt = "", description = "",
        descriptionImageUrl = null, endAt = null, footprint = null, id = "pg-archive",
        isArchivePublished = true, lastViewCount = null, livePaymentType = "free", liveStreamUrl = null,
        originalId = null, originalThumbnailUrl = null, paymentStatus = "free", permalink = "",
        requiredProjectBonus = null, scheduledEndAt = null, scheduledStartAt = null, snsShareText = null,
        startAt = null, status = "archive", tags = emptyList(), thumbnailUrl = null, title = "Night drive",
        updatedAt = "", viewCount = 0, xStreamUrl = null
    )

    /**
     * The service builds an ExoPlayer, whose frame-release thread makes a Choreographer. Robolectric's
     * paused frames go to the first Choreographer made in the JVM, so the main thread's is made first:
     * otherwise no later activity of this JVM is ever laid out.
     */
    @Before
    fun mainChoreographerFirst() {
        Choreographer.getInstance()
    }

    private fun start(intent: Intent) {
        // Flags 0 and start id 1; every start in these tests passes the same values.
        service.onStartCommand(intent, 0, 1)
        // Runs what is queued on the main looper, so the notification reflects this start before
        // anything asserts on it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Read again on every call, so it reflects the notification rebuilt after the latest start or
     * tap.
     */
    private fun notification(): Notification = shadowOf(service).lastForegroundNotification

    /**
     * Titles in the notification's order; after a start the order is stop, show/hide, pause, as
     * the first test asserts.
     */
    private fun buttons() = notification().actions.map { it.title.toString() }

    /** What a tap on the notification's button [title] sends: the service's intent with its action. */
    private fun tap(title: String) = start(shadowOf(notification().actions.first { it.title.toString() == title }.actionIntent).savedIntent)

    /**
     * The program travels as the "program" extra, and the speed travels as the enum's ordinal
     * under "playback_speed".
     */
    private fun startPlaying() = start(Intent(app, BackgroundAudioPlayerService::class.java).setAction("START_SERVICE")
        .putExtra("program", program).putExtra("playback_speed", PlaybackSpeed.X1_00.ordinal))

    @Test
    fun theServiceStartsWithItsNotificationAndTheStopButtonStopsIt() {
        startPlaying()

        assertEquals("Night drive", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(listOf(app.getString(R.string.background_player_stop), app.getString(R.string.background_player_toggle_visibility),
            app.getString(R.string.background_player_pause)), buttons())
        // Not stopped yet, so the true result after the tap comes from the stop button alone.
        assertFalse(shadowOf(service).isStoppedBySelf)

        tap(app.getString(R.string.background_player_stop))
        // The stop button's intent makes the service call stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun pauseAndPlayFromTheNotificationSwapItsButton() {
        startPlaying()

        tap(app.getString(R.string.background_player_pause))
        // Pause is replaced by play in the last slot; the other two buttons keep their places.
        assertEquals(app.getString(R.string.background_player_play), buttons().last())

        tap(app.getString(R.string.background_player_play))
        assertEquals(app.getString(R.string.background_player_pause), buttons().last())
        controller.destroy()
    }

    @Test
    fun showHideFromTheNotificationOpensTheProgramInTheApp() {
        startPlaying()

        tap(app.getString(R.string.background_player_toggle_visibility))
        // Null when nothing was started, which fails the comparison just as a different activity
        // would.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        controller.destroy()
    }
}
