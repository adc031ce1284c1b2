package jp.co.cyberagent.valencia.ui.player

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import java.time.Duration
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.data.prefs.isCommentEnabled
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * C1/C3 as the app joins them: a program link (DispatchActivity) opens the player in MainActivity,
 * which plays the program's stream URL through ExoPlayer; a comment typed in the player goes out on
 * the comment socket and comes back from the room into the comment list. The player's state (the
 * control mode the app reads) follows: hidden, open, minimized by back, hidden when closed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PlayerAppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    @After
    fun reset() = StandIns.reset()

    /** Runs the main looper a frame at a time until [what] gives a value (up to 20 s). */
    private fun <T> await(what: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 20_000
        var value = what()
        while (value == null && System.currentTimeMillis() < deadline) {
            // The main screen's choreographer is paused (it runs endless animations): one frame per turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(30)
            value = what()
        }
        return value
    }

    private fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun aProgramLinkPlaysItsStreamAndAPostedCommentComesBackIntoTheList() {
        // Signed in by the launcher, as on every start.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        await { shadowOf(launch.get()).nextStartedActivity }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://livestream.example/band/pg-band-live"))
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, link).setup()
        val next = await { shadowOf(dispatch.get()).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next?.component?.className)

        // The portrait comment list runs only while the comment setting is on (util shouldHideComments).
        RuntimeEnvironment.getApplication().isCommentEnabled.set(true)
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val playerView = main.findViewById<PlayerView>(R.id.playerView)!!
        val status = main.playerAction.playerState.statusSubject
        fun mode(expected: ControlMode) = await { status.blockingFirst().takeIf { it == expected } }
        val seen = mutableListOf<ControlMode>()
        status.subscribe { synchronized(seen) { seen += it } }
        val uri = await { playerView.player?.currentMediaItem?.playbackProperties?.uri?.toString() }
        assertTrue(uri, uri!!.startsWith("http://127.0.0.1:") && uri.endsWith("/streams/pg-band-live.m3u8?version=2"))
        assertTrue(playerView.player!!.playWhenReady)
        assertEquals(ControlMode.Normal(), mode(ControlMode.Normal()))
        assertEquals(ControlMode.Hidden, synchronized(seen) { seen.first() })

        // C3: the comment preview opens the input; send posts on the comment socket (refused until the
        // socket has joined the program's room, so it is sent again), and the room sends it back to the list.
        val commentView = main.findViewById<ViewGroup>(R.id.commentView)!!
        commentView.findViewById<TextView>(R.id.commentPreviewText)!!.performClick()
        val input = await { main.findViewById<EditText>(R.id.commentEditText) }!!
        val posted = await {
            input.setText("great set")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            StandIns.comments.comments("room-pg-band-live").lastOrNull()?.get("comment")
        }
        assertEquals("great set", posted)
        assertTrue(await { texts(commentView).takeIf { "great set" in it } } != null)

        // Back while the player is open minimizes it; closing it hides it.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(ControlMode.Disabled, mode(ControlMode.Disabled))
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(ControlMode.Hidden))
    }
}
