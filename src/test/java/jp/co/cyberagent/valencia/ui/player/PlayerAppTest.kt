package jp.co.cyberagent.valencia.ui.player

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.AppStartTest
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.view.InformationView
import jp.co.cyberagent.valencia.ui.player.view.binder.ChannelUpcomingBinder
import jp.co.cyberagent.valencia.ui.player.view.binder.ViewSectionType
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Playing and commenting as the app joins them: a program link (DispatchActivity) opens the player in MainActivity,
 * which plays the program's stream URL through ExoPlayer; a comment typed in the player goes out on
 * the comment socket and comes back from the room into the comment list. The player's state (the
 * control mode the app reads) follows: hidden, open, minimized by back, hidden when closed. The
 * information page lists the channel's next program and the recommendations; an upcoming program
 * shows its countdown; an archive left part-way plays on from its footprint.
 */
class PlayerAppTest : WholeAppTest() {

    /** The app's ExoPlayer once it holds the opened program's stream (the first start in a JVM is slow). */
    private fun playing(main: MainActivity): Player = StandIns.await(40_000) {
        main.findViewById<ViewGroup>(R.id.playerLayout)!!.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf { it.currentMediaItem != null }
    } ?: throw AssertionError("no stream; player state " + main.playerAction.playerState.statusSubject.blockingFirst())

    @Test
    fun aProgramLinkPlaysItsStreamAndAPostedCommentComesBackIntoTheList() {
        // Signed in by the launcher, as on every start; then a program link from outside the app.
        StandIns.signIn()
        val next = StandIns.dispatch("https://livestream.example/band/pg-band-live")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val playerView = main.findViewById<PlayerView>(R.id.playerView)!!
        val status = main.playerAction.playerState.statusSubject
        fun mode(expected: ControlMode) = StandIns.await { status.blockingFirst().takeIf { it == expected } }
        val seen = mutableListOf<ControlMode>()
        status.subscribe { synchronized(seen) { seen += it } }
        val uri = playing(main).currentMediaItem?.playbackProperties?.uri?.toString()
        assertTrue(uri, uri!!.startsWith("http://127.0.0.1:") && uri.endsWith("/streams/pg-band-live.m3u8?version=2"))
        assertTrue(playerView.player!!.playWhenReady)
        assertEquals(ControlMode.Normal(), mode(ControlMode.Normal()))
        assertEquals(ControlMode.Hidden, synchronized(seen) { seen.first() })

        // The controller shows as the program opens; a user's tap on the video hides it, the next shows it again
        // with its top row (the share icon), though a live program has no play buttons.
        val controller = main.findViewById<View>(R.id.controllerView)!!
        fun tap() {
            val at = IntArray(2).also { playerView.getLocationInWindow(it) }
            val start = SystemClock.uptimeMillis()
            listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP).forEach { (t, action) ->
                main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, start + t, action, at[0] + playerView.width * 0.25f, at[1] + playerView.height / 2f, 0))
            }
        }
        StandIns.await { true.takeIf { main.findViewById<View>(R.id.playerLayout)!!.translationY == 0f && controller.isShown } }
        tap()
        StandIns.await { true.takeIf { !controller.isShown } }
        tap()
        assertTrue(StandIns.await { true.takeIf { controller.findViewById<View>(R.id.shareIcon)!!.isShown } } != null)

        // The information page lists what the player stored for the program when it opened: the next
        // program of its channel and the programs recommended with it.
        val information = StandIns.await { main.findViewById<ViewGroup>(R.id.informationView)?.findViewById<RecyclerView>(R.id.recyclerView) }!!
        @Suppress("UNCHECKED_CAST")
        val sections = information.adapter as RecyclerBinderAdapter<InformationView.Section, ViewSectionType>
        assertEquals(listOf("pg-band-next"), StandIns.await {
            sections.getSectionBinders(InformationView.Section.CHANNEL_UPCOMING_PROGRAM)
                    .map { (it as ChannelUpcomingBinder).program.id }.takeIf { it.isNotEmpty() }
        })
        val recommended = StandIns.await {
            sections.getSectionBinders(InformationView.Section.RECOMMEND_PROGRAMS)
                    .map { (it as ProgramBinder<*>).program.id }.takeIf { it.isNotEmpty() }
        }
        assertTrue(recommended.toString(), recommended!!.contains("pg-chat-live"))

        // The comment preview opens the input; send posts on the comment socket (refused until the
        // socket has joined the program's room, so it is sent again), and the room sends it back to the list.
        val commentView = StandIns.await { main.findViewById<ViewGroup>(R.id.commentView) }!!
        commentView.findViewById<TextView>(R.id.commentPreviewText)!!.performClick()
        val input = StandIns.await { main.findViewById<EditText>(R.id.commentEditText) }!!
        val posted = StandIns.await {
            input.setText("great set")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            StandIns.comments.comments("room-pg-band-live").lastOrNull()?.get("comment")
        }
        assertEquals("great set", posted)
        val listed = StandIns.await { AppStartTest.texts(commentView).takeIf { "great set" in it } }
        assertTrue(listed != null)

        // Back while the player is open minimizes it; closing it hides it.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(ControlMode.Disabled, mode(ControlMode.Disabled))
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(ControlMode.Hidden))
    }

    /** An archive the user left part-way plays on from the footprint the app keeps for it. */
    @Test
    fun anArchiveLeftPartWayResumesWhereItsFootprintLeftIt() {
        StandIns.signIn()
        // 20 of the archive's 60 minutes watched: the footprint the player records when it is released.
        FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideFootPrintRepository()
                .postFootPrint("pg-chat-past", 1200, 1200).blockingAwait()
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/chat/pg-chat-past")).setup().get()
        val player = playing(main)
        // It plays on from there (the stream's segments load and its clock runs).
        val resumed = StandIns.await { player.currentPosition.takeIf { it >= 1_200_000L } } ?: player.currentPosition
        assertTrue(resumed.toString(), resumed in 1_200_000L..1_260_000L)
    }

    /** An upcoming program's link opens the player on the countdown to its start. */
    @Test
    fun anUpcomingProgramLinkShowsTheCountdownToItsStart() {
        StandIns.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/band/pg-band-next")).setup().get()
        val shown = StandIns.await { main.findViewById<TextView>(R.id.upcomingText)?.takeIf { it.isShown && it.text.isNotBlank() } }
        // More than a day ahead (the seed's start is in 2030) it shows the start's date and hours, not the hours left.
        assertTrue(shown?.text.toString(), shown!!.text.contains("2030") && shown.text.contains(":00 - "))
        assertTrue(!main.findViewById<TextView>(R.id.upcomingTimeText)!!.isShown)
    }
}
