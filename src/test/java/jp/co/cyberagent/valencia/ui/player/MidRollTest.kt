package jp.co.cyberagent.valencia.ui.player

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.Instant

/** Mid-roll ads on air: a live program asks for its mid-roll when its stream marks an ad break, and plays on. */
class MidRollTest : WholeAppTest() {

    @Test
    fun aLiveProgramRequestsItsMidRollAtTheStreamsAdBreakThenPlaysOn() {
        // A program that goes on air for this test: its live stream is its own (the break stays out of other tests).
        StandIns.api.setProgramStatus("pg-play-next", "onair")
        StandIns.plasma.setStatus("pg-play-next", "onair")
        try {
            // Signed in, with the device ID the ad request carries (as the pre-roll's test).
            StandIns.signIn()
            val app = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication())
            assertTrue("no device ID", StandIns.await { ParrotBase.to()?.deviceId } != null)
            assertTrue("no signed-in user", StandIns.await { app.provideAccountStreams().currentUser().blockingFirst().getOrNull() } != null)
            val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/play/pg-play-next")).setup().get()
            val playing = {
                main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf {
                    it.currentMediaItem?.playbackProperties?.uri?.path == "/streams/pg-play-next.m3u8" && it.isPlaying
                }
            }
            assertTrue("the live program does not play", StandIns.await(40_000, playing) != null)
            // No ad break in the stream, no mid-roll.
            val asked = StandIns.api.adTagRequests().size
            StandIns.await(3_000) { null }
            assertEquals(asked, StandIns.api.adTagRequests().size)

            StandIns.api.adBreak("pg-play-next")
            val tag = StandIns.await(40_000) { StandIns.api.adTagRequests().drop(asked).firstOrNull() }
            assertTrue("mid-roll request: $tag", tag != null && tag.startsWith("/ads/vast.xml?") && "kv.program=pg-play-next" in tag)
            // No ad to play: the ad view gives way and the program plays on.
            assertTrue(StandIns.await { true.takeIf { !main.findViewById<View>(R.id.adVideoView)!!.isShown } } != null)
            assertTrue("the program stopped after the mid-roll", StandIns.await(what = playing) != null)
        } finally {
            StandIns.plasma.setStatus("pg-play-next", "upcoming")
            StandIns.api.setProgramStatus("pg-play-next", "upcoming", Instant.parse("2030-01-11T11:00:00Z"))
        }
    }
}
