package jp.co.cyberagent.valencia.ui.player

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The player's menus on a playing archive, from the launcher's sign-in and a program link: the
 * playback speed, the video quality, the program's information and sharing the program.
 */
class PlayerMenuJobsTest : WholeAppTest() {

    private lateinit var main: MainActivity

    private fun open(link: String): MainActivity {
        StandIns.signIn()
        main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup().get()
        return main
    }

    @After
    fun closePlayer() {
        if (::main.isInitialized) main.playerAction.launch(ControlMode.Hidden)
    }

    /** The app's ExoPlayer once it plays the stream ending in [stream] and has loaded it (READY). */
    private fun playing(stream: String): Player = StandIns.await(40_000) {
        main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf {
            it.currentMediaItem?.playbackProperties?.uri?.path?.endsWith(stream) == true &&
                    it.playbackState == Player.STATE_READY && it.playWhenReady
        }
    } ?: throw AssertionError("not playing $stream; player state " + main.playerAction.playerState.statusSubject.blockingFirst())

    /** A tap on the controller's [id] once it is shown and the app's click throttle lets taps through. */
    private fun tap(id: Int) {
        val view = StandIns.await {
            main.findViewById<View>(R.id.controllerView)!!.findViewById<View>(id)?.takeIf { it.isEnabled && !ClickThrottle.isBlocked() }
        } ?: throw AssertionError("no enabled controller view $id")
        view.performClick()
        StandIns.frame()
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of the dialog under [tag] that reads [label] (row [position] of its list, scrolled to), tapped as a user would. */
    private fun choose(tag: String, label: String, position: Int? = null) {
        val row = StandIns.await {
            val decor = (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView
            if (position != null) decor?.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view)?.scrollToPosition(position)
            decor?.let { texts(it) }?.firstOrNull { it.text.toString() == label }?.takeIf { !ClickThrottle.isBlocked() }
        } ?: throw AssertionError("no '$label' in dialog $tag; fragments " + main.supportFragmentManager.fragments.map {
            "${it.tag} ${(it as? DialogFragment)?.dialog?.isShowing} ${(it as? DialogFragment)?.dialog?.window?.decorView?.let { v -> texts(v).map { t -> t.text } }}"
        })
        var item: View = row
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        StandIns.frame()
    }

    /** Speed: the speed button's sheet, 1.5x chosen: the player plays at 1.5. */
    @Test
    fun theChosenSpeedReachesThePlayer() {
        open("https://livestream.example/chat/pg-chat-past")
        val player = playing("/streams/pg-chat-past.m3u8")
        assertEquals(1f, player.playbackParameters.speed)
        tap(R.id.playBackSpeedIcon)
        // The sheet marks the speed playing (the seek bar's position is no speed).
        assertTrue("1x not marked", StandIns.await {
            (main.supportFragmentManager.findFragmentByTag("dialog_chooser_bottom_sheet") as? DialogFragment)?.dialog?.window?.decorView
                    ?.let { texts(it) }?.firstOrNull { it.text.toString() == main.getString(R.string.player_play_back_speed_x1) }
                    ?.let { (it.parent as View).findViewById<View>(R.id.chosen_icon) }?.takeIf { it.visibility == View.VISIBLE }
        } != null)
        choose("dialog_chooser_bottom_sheet", main.getString(R.string.player_play_back_speed_x15), PlaybackSpeed.X1_50.ordinal)
        val speed = StandIns.await { player.playbackParameters.speed.takeIf { it == 1.5f } }
        assertEquals("speed ${player.playbackParameters.speed}", 1.5f, speed)
    }

    /**
     * Quality: in the settings sheet, eco off (it caps a mobile connection at 240p whatever the choice), then
     * "low" chosen: the player's track selection caps the video bitrate at 240p's.
     */
    @Test
    fun theChosenQualityReachesTheTrackSelection() {
        open("https://livestream.example/chat/pg-chat-past")
        val player = playing("/streams/pg-chat-past.m3u8") as SimpleExoPlayer
        val selector = player.trackSelector as DefaultTrackSelector
        tap(R.id.settingIcon)
        choose("dialog_tag_view_setting", main.getString(R.string.settings_video_eco))
        val uncapped = StandIns.await { selector.parameters.maxVideoBitrate.takeIf { it > 500_000 } }
        assertTrue("eco off left the cap at ${selector.parameters.maxVideoBitrate}", uncapped != null)
        choose("dialog_tag_view_setting", main.getString(R.string.settings_video_quality_low))
        val capped = StandIns.await { selector.parameters.maxVideoBitrate.takeIf { it == 500_000 } }
        assertEquals("max video bitrate ${selector.parameters.maxVideoBitrate}", 500_000, capped)
    }

    /** Info: the player's information page shows the program's title; a tap on it opens its description. */
    @Test
    fun theInformationPageShowsTheProgram() {
        open("https://livestream.example/chat/pg-chat-past")
        playing("/streams/pg-chat-past.m3u8")
        val info = StandIns.await { main.findViewById<View>(R.id.informationView) }!!
        StandIns.await { info.findViewById<TextView>(R.id.programTitle)?.takeIf { it.isShown && it.text.toString() == "Morning Talk" } }
                ?: throw AssertionError("no program title; shows " + texts(info).filter { it.isShown }.map { it.text })
        val description = info.findViewById<TextView>(R.id.informationText)!!
        assertTrue("an archive's description opens closed", !description.isShown)
        info.findViewById<View>(R.id.programInfoLayout)!!.performClick()
        assertTrue(StandIns.await { description.takeIf { it.isShown && it.text.toString() == "Yesterday's talk" } } != null)
    }

    /** Share: the share button opens the chooser with the program's title and link for the device's share app. */
    @Test
    fun theShareButtonSharesTheProgramsLink() {
        // A device has an app that takes shared text.
        val shareApp = ComponentName("com.example.notes", "com.example.notes.ShareActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(shareApp)
            addIntentFilterForActivity(shareApp, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        }
        open("https://livestream.example/chat/pg-chat-past")
        playing("/streams/pg-chat-past.m3u8")
        tap(R.id.shareIcon)
        val chooser = StandIns.await { shadowOf(main).nextStartedActivity }
                ?: throw AssertionError("no share started")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(shareApp, share.component)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Morning Talk") && text.trim().endsWith("https://livestream.example/chat/pg-chat-past"))
    }
}
