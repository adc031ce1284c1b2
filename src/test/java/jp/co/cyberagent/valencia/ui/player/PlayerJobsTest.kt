package jp.co.cyberagent.valencia.ui.player

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.view.PlaybackControllerView
import jp.co.cyberagent.valencia.ui.player.view.PlayerSeekBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The player's jobs through the app, from the launcher's sign-in and a program link: watching an archive,
 * its pre-roll ad request, an upcoming program's countdown until it goes live, and the
 * footprint left on leaving an archive, from which it plays on.
 */
class PlayerJobsTest : WholeAppTest() {

    private fun open(link: String): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup().get()

    /**
     * Signs in and waits for the advertising ID the app fetches at its start: the app asks for an archive's pre-roll
     * ad with it, and plays the archive after the ad.
     * The ad request also carries the Base SDK's device ID, which the ad view reads once: the test waits until
     * the SDK has registered the device (as it has long before a user opens a program), or the request is dropped.
     */
    private fun signInWithAdvertisingId() {
        StandIns.signIn()
        assertTrue("no advertising ID", StandIns.await { FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideSystemStore().adId().take(1).test().values().firstOrNull()?.getOrNull() } != null)
        assertTrue("no device ID from the Base SDK", StandIns.await { ParrotBase.to()?.deviceId } != null)
        // The ad request goes out with the signed-in user (the player takes the latest user it knows).
        assertTrue("no signed-in user", StandIns.await { FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideAccountStreams().currentUser().blockingFirst().getOrNull() } != null)
    }

    companion object {
        /**
         * The app's ExoPlayer once it plays the stream ending in [stream]: asked to play it and, with [ready],
         * loaded (READY; an archive's segments load so, a live window of the stand-in's stays buffering here).
         */
        fun playing(main: MainActivity, stream: String, ready: Boolean = true): Player = StandIns.await(40_000) {
            main.findViewById<View>(R.id.playerLayout)!!.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf {
                it.currentMediaItem?.playbackProperties?.uri?.path?.endsWith(stream) == true &&
                        (it.playbackState == Player.STATE_READY || !ready) && it.playWhenReady
            }
        } ?: throw AssertionError("not playing $stream; player state " + main.playerAction.playerState.statusSubject.blockingFirst() +
                main.findViewById<View>(R.id.playerLayout)!!.findViewById<PlayerView>(R.id.playerView)!!.player?.run { " ${currentMediaItem?.playbackProperties?.uri} $playbackState $playWhenReady $playerError $isLoading $currentPosition/$bufferedPosition/$duration ${currentTimeline.windowCount}" })

        fun mode(main: MainActivity, expected: ControlMode) =
                StandIns.await { main.playerAction.playerState.statusSubject.blockingFirst().takeIf { it == expected } }
    }

    /** The position the controller shows (what the playback timer last read), in seconds. */
    private fun shown(main: MainActivity): Long? = main.findViewById<View>(R.id.controllerView)!!.findViewById<TextView>(R.id.currentTime)!!
            .text.split(':').takeIf { it.size > 1 }?.fold(0L) { sum, part -> sum * 60 + (part.trim().toLongOrNull() ?: return null) }

    /** Waits until the controller shows a position of at least [millis] (the timer ticks each second). */
    private fun shownFrom(main: MainActivity, millis: Long) = StandIns.await { shown(main)?.takeIf { it * 1000 >= millis - 1000 } }

    private fun click(main: MainActivity, id: Int) = main.findViewById<View>(R.id.controllerView)!!.findViewById<View>(id)!!.performClick()

    /** A user's [n] taps, 100 ms apart, three quarters across the video (once the player has slid into place). */
    private fun tap(main: MainActivity, n: Int) {
        val layout = main.findViewById<View>(R.id.playerLayout)!!
        StandIns.await { true.takeIf { layout.translationY == 0f } }
        val video = layout.findViewById<PlayerView>(R.id.playerView)!!
        val at = IntArray(2).also { video.getLocationInWindow(it) }
        val start = SystemClock.uptimeMillis()
        (0 until 2 * n).forEach { i -> main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start + i / 2 * 100, start + i * 50,
                if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, at[0] + video.width * 0.75f, at[1] + video.height / 2f, 0)) }
    }

    /** Dragging the seek bar of a playing archive (nothing cast) seeks the app's player there. */
    @Test
    fun draggingTheSeekBarSeeksAnArchive() {
        StandIns.signIn()
        val main = open("https://livestream.example/chat/pg-chat-past")
        val player = playing(main, "/streams/pg-chat-past.m3u8")
        val bar = main.findViewById<PlayerSeekBarView>(R.id.portraitSeekBar)!!.seekBar
        StandIns.await { true.takeIf { bar.max == 3_600_000 } }
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        bar.progress = 600_000
        drag.onStopTrackingTouch(bar)
        val at = StandIns.await { player.currentPosition.takeIf { it >= 600_000 } }
        assertTrue("seek bar at 600000 left the player at ${player.currentPosition}", at != null && at < 620_000)
        main.playerAction.launch(ControlMode.Hidden)
        mode(main, ControlMode.Hidden)
    }

    /** An archive plays; pause and play, seek ahead and back, minimize; a second program by link plays; close stops it. */
    @Test
    fun anArchivePlaysPausesSeeksMinimizesClosesAndASecondLinkPlaysTheNextProgram() {
        signInWithAdvertisingId()
        val main = open("https://livestream.example/chat/pg-chat-past")
        val player = playing(main, "/streams/pg-chat-past.m3u8")
        assertEquals(3_600_000L, player.duration)
        // The controller shows the archive's length once the playback timer ticks.
        val total = main.findViewById<View>(R.id.controllerView)!!.findViewById<TextView>(R.id.totalTime)!!
        assertTrue(StandIns.await { total.text.toString().takeIf { it.contains("60:00") || it.contains("1:00:00") } } != null)

        click(main, R.id.playPauseButton)
        assertTrue(StandIns.await { true.takeIf { !player.playWhenReady } } != null)
        click(main, R.id.playPauseButton)
        assertTrue(StandIns.await { true.takeIf { player.playWhenReady } } != null)

        // Ten seconds ahead, then back, from the position the timer read.
        val before = player.currentPosition
        shownFrom(main, before)
        click(main, R.id.fastForwardButton)
        val ahead = StandIns.await { player.currentPosition.takeIf { it >= before + 10_000 } }
        assertTrue("fast-forward from $before went to ${player.currentPosition}", ahead != null && ahead < before + 15_000)
        shownFrom(main, ahead!!)
        click(main, R.id.rewindButton)
        val back = StandIns.await { player.currentPosition.takeIf { it < ahead!! - 5_000 } }
        assertTrue("rewind from $ahead went to ${player.currentPosition}", back != null && back >= 0)

        // Back minimizes the player: the controller fades out (its own visibility, no StackOverflowError).
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(ControlMode.Disabled, mode(main, ControlMode.Disabled))

        // A second program by link while one plays: it opens and plays.
        StandIns.dispatch("https://livestream.example/band/pg-band-live")
        val second = playing(main, "/streams/pg-band-live.m3u8")
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))

        // Closed, the player stops playing.
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(main, ControlMode.Hidden))
        assertTrue("still playing after close", StandIns.await { true.takeIf { !second.playWhenReady } } != null)
    }

    /**
     * A double tap on the right half of a playing archive seeks it ten seconds on, and the archive plays on when the
     * seek's run ends; once the controller has gone, a double tap on the video seeks so too, and a tap brings it back.
     */
    @Test
    fun aDoubleTapOnAPlayingArchivesRightHalfSeeksItTenSecondsOn() {
        signInWithAdvertisingId()
        val main = open("https://livestream.example/chat/pg-chat-past")
        val player = playing(main, "/streams/pg-chat-past.m3u8")
        // The playback timer has read the position (a double tap seeks from its reading).
        shownFrom(main, 2_000)
        val controller = main.findViewById<View>(R.id.controllerView)!!
        val seek = main.findViewById<PlaybackControllerView>(R.id.playbackControllerView)!!
        // Each seek's jump from the position the player had at it (positions a frame apart would add what played before it).
        val seeks = ArrayList<Long>()
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(new.positionMs - old.positionMs)
            }
        })
        fun doubleTap() {
            // A double tap acts on a ready archive (after a seek, once it has loaded there).
            StandIns.await { true.takeIf { player.playbackState == Player.STATE_READY } }
            val asked = seeks.size
            tap(main, 2)
            // The position jumps ten seconds on from where the playback timer last read it (a second or so before).
            val jump = StandIns.await { seeks.drop(asked).firstOrNull() }
            assertTrue("a double tap jumped by $jump", jump != null && jump in 8_000..10_000)
            assertTrue("paused when the run ended", StandIns.await { true.takeIf { !seek.isGestureControllerShown() } } != null && player.playWhenReady)
        }
        doubleTap()
        assertTrue("the controller still shown", StandIns.await { true.takeIf { !controller.isShown } } != null)
        doubleTap()
        tap(main, 1)
        assertTrue("no controller after a tap", StandIns.await { true.takeIf { controller.isShown } } != null)
    }

    /**
     * An archive with a pre-roll asks the ad tag the seed names for it, with the device's advertising ID; the
     * program then plays with the ad view gone, and a tap on the video brings the controller back.
     */
    @Test
    fun anArchiveRequestsItsPreRollAdThenPlays() {
        signInWithAdvertisingId()
        val asked = StandIns.api.adTagRequests().size
        val main = open("https://livestream.example/chat/pg-chat-past")
        // Its own request: an earlier test's player may still retry its program's ad (a mid-roll while its stream showed an ad).
        val tag = StandIns.await { StandIns.api.adTagRequests().drop(asked).firstOrNull { "&kv.program=pg-chat-past&" in it } }
        assertTrue(tag.toString(), tag!!.startsWith("/ads/vast.xml?"))
        val adId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).id
        assertTrue(tag, "&uids.gaid=$adId&" in tag)
        // No ad to play: the ad view gives way and the program starts.
        playing(main, "/streams/pg-chat-past.m3u8")
        val ad = main.findViewById<View>(R.id.adVideoView)!!
        assertTrue("the ad view still shown", StandIns.await { true.takeIf { ad.visibility == View.GONE } } != null)
        val controller = main.findViewById<View>(R.id.controllerView)!!
        assertTrue("the controller still shown", StandIns.await { true.takeIf { !controller.isShown } } != null)
        tap(main, 1)
        assertTrue("no controller after a tap", StandIns.await { true.takeIf { controller.isShown } } != null)
    }

    /** An upcoming program's countdown ticks, and the player plays the program once it goes live. */
    @Test
    fun anUpcomingProgramCountsDownAndPlaysWhenItGoesLive() {
        StandIns.api.setProgramStatus("pg-play-next", "upcoming", Instant.now().plus(2, ChronoUnit.HOURS))
        try {
            StandIns.signIn()
            val main = open("https://livestream.example/play/pg-play-next")
            val time = StandIns.await { main.findViewById<TextView>(R.id.upcomingTimeText)?.takeIf { it.isShown && it.text.isNotBlank() } }!!
            val first = time.text.toString()
            assertTrue(first, first.matches(Regex("0?1:59:\\d\\d|02:00:00|2:00:00")))
            val next = StandIns.await { time.text.toString().takeIf { it != first } }
            assertTrue("the countdown stayed at $first", next != null)

            StandIns.api.setProgramStatus("pg-play-next", "onair")
            StandIns.plasma.setStatus("pg-play-next", "onair")
            playing(main, "/streams/pg-play-next.m3u8")
            assertTrue(!main.findViewById<View>(R.id.upcomingTimeText)!!.isShown)
        } finally {
            StandIns.plasma.setStatus("pg-play-next", "upcoming")
            StandIns.api.setProgramStatus("pg-play-next", "upcoming", Instant.parse("2030-01-11T11:00:00Z"))
        }
    }

    /** Leaving an archive part-way leaves its footprint at the position reached; the next time it plays on from there. */
    @Test
    fun leavingAnArchiveRecordsItsPositionAndItResumesThere() {
        signInWithAdvertisingId()
        val main = open("https://livestream.example/chat/pg-chat-past")
        val player = playing(main, "/streams/pg-chat-past.m3u8")
        // Thirty seconds ahead (the timer reads the position it goes on from), then the player is closed.
        repeat(3) {
            val from = player.currentPosition
            shownFrom(main, from)
            click(main, R.id.fastForwardButton)
            StandIns.await { player.currentPosition.takeIf { it >= from + 10_000 } }
        }
        val left = player.currentPosition
        shownFrom(main, left)
        assertTrue(left.toString(), left >= 30_000)
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(main, ControlMode.Hidden))

        val footprints = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideFootPrintRepository()
        val footprint = StandIns.await {
            footprints.getFootPrints().blockingGet().data.firstOrNull { it.id == "pg-chat-past" }?.footprint
                    ?.takeIf { (it.lastPosition ?: 0L) >= 30L }
        } ?: throw AssertionError("no footprint of pg-chat-past")
        assertTrue(footprint.toString(), footprint.lastPosition!! in (left / 1000 - 3)..(left / 1000 + 3) && footprint.viewingTime > 0)

        // Opened again, it plays on from the footprint.
        StandIns.dispatch("https://livestream.example/chat/pg-chat-past")
        val again = playing(main, "/streams/pg-chat-past.m3u8")
        val resumed = StandIns.await { again.currentPosition.takeIf { it >= footprint.lastPosition!! * 1000 } }
        assertTrue("resumed at ${again.currentPosition}", resumed != null && resumed < footprint.lastPosition!! * 1000 + 10_000)
        main.playerAction.launch(ControlMode.Hidden)
        mode(main, ControlMode.Hidden)
    }

    /** A program that was showing when the app was closed plays again when the app opens it again. */
    @Test
    fun theProgramShownWhenTheAppClosedPlaysAgainInTheReopenedApp() {
        StandIns.signIn()
        val closed = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/chat/pg-chat-past")).setup()
        playing(closed.get(), "/streams/pg-chat-past.m3u8")
        closed.pause().stop().destroy()

        val main = open("https://livestream.example/chat/pg-chat-past")
        playing(main, "/streams/pg-chat-past.m3u8")
        main.playerAction.launch(ControlMode.Hidden)
        mode(main, ControlMode.Hidden)
    }

    /** A program playing when the app went to the background plays again when it comes back. */
    @Test
    fun theProgramPlayingWhenTheAppWentToTheBackgroundPlaysAgainWhenItComesBack() {
        StandIns.signIn()
        val app = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/chat/pg-chat-past")).setup()
        val player = playing(app.get(), "/streams/pg-chat-past.m3u8")
        app.pause().stop()
        StandIns.await { true.takeIf { player.playbackState == Player.STATE_IDLE } }
        app.start().resume()
        playing(app.get(), "/streams/pg-chat-past.m3u8")
        app.get().playerAction.launch(ControlMode.Hidden)
        mode(app.get(), ControlMode.Hidden)
    }

    /**
     * From the start no player is drawn and back pops a pushed screen; two programs opened from Discover
     * with a minimize between both play (the second, on air, after the open player's program updated the
     * feed); a closed player stays closed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun noPlayerUntilAProgramOpensBackPopsAScreenAndDiscoverOpensTwoProgramsAroundAMinimize() {
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        val layout = main.findViewById<View>(R.id.playerLayout)!!
        fun top() = main.supportFragmentManager.findFragmentById(R.id.container)
        fun back() = main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        val home = StandIns.await { top()?.takeIf { it is HomeFragment }?.view?.takeIf { texts(StandIns.tall(it)).contains("音楽") } }!!
        assertFalse("a player is drawn at the start", layout.isShown)

        assertTrue(clickRow(StandIns.tall(home), "音楽"))
        assertTrue(StandIns.await { top() as? CategoryFragment } != null)
        back()
        assertTrue("one back did not return Home", StandIns.await { top() as? HomeFragment } != null)
        assertEquals(ControlMode.Hidden, main.playerAction.playerState.statusSubject.blockingFirst())

        main.bottomBar.getTabWithId(R.id.bottomBarDiscover)!!.performClick()
        val list = StandIns.await { (top() as? DiscoverFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { texts(StandIns.tall(it)).contains("Morning Talk") } }!!
        /** Taps the row of the feed's current rows (the replaced ones fade out without a listener) showing [title]. */
        fun tap(title: String) = assertTrue(title, StandIns.await {
            StandIns.tall(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.hasOnClickListeners() && title in texts(it) }
        }!!.performClick())
        tap("Morning Talk")
        playing(main, "/streams/pg-chat-past.m3u8")
        assertTrue(layout.isShown)
        back()
        assertEquals(ControlMode.Disabled, mode(main, ControlMode.Disabled))
        tap("Midnight Talk")
        playing(main, "/streams/pg-chat-live.m3u8", ready = false)
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))

        // Closed, it stays closed (portrait brought Hidden back to Normal).
        main.playerAction.launch(ControlMode.Hidden)
        mode(main, ControlMode.Hidden)
        repeat(30) { StandIns.frame() }
        assertEquals(ControlMode.Hidden, main.playerAction.playerState.statusSubject.blockingFirst())
        assertFalse("the closed player is drawn", layout.isShown)
    }

    /** A program closed during its entrance stays closed (not drawn, not playing); the next one opened plays. */
    @Test
    fun aProgramClosedDuringItsEntranceStaysClosedAndTheNextOnePlays() {
        StandIns.signIn()
        val main = open("https://livestream.example/chat/pg-chat-past")
        val layout = main.findViewById<View>(R.id.playerLayout)!!
        StandIns.await { true.takeIf { layout.isShown } }
        main.playerAction.launch(ControlMode.Hidden)
        repeat(30) { StandIns.frame() }
        assertEquals(ControlMode.Hidden, main.playerAction.playerState.statusSubject.blockingFirst())
        assertFalse("the closed player is drawn", layout.isShown)
        assertFalse("the closed player plays", layout.findViewById<PlayerView>(R.id.playerView)!!.player?.playWhenReady == true)
        StandIns.dispatch("https://livestream.example/band/pg-band-live")
        playing(main, "/streams/pg-band-live.m3u8")
    }
}
