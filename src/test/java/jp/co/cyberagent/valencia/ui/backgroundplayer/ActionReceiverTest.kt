/*
 * Tests ActionReceiver's broadcast path under Robolectric: the receiver is registered on the
 * application, intents are broadcast, the main looper is idled so delivery runs, and actions() is
 * watched through a test observer. One test checks that a stop intent arrives as STOP with its
 * position while receiver export-flag validation is on. The other checks that an unknown or
 * missing action type is dropped, that a second unregister does not throw, and that nothing
 * arrives after unregistering.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionReceiverTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun stopFromTheBackgroundPlayerReachesTheRegisteredReceiverWithThePosition() {
        val receiver = ActionReceiver()
        val actions = receiver.actions().test()
        // As on Android 14 for an app that targets it: a receiver registered with neither RECEIVER_EXPORTED nor RECEIVER_NOT_EXPORTED throws.
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        // The finally block clears the property even if register throws, so later tests run
        // without the validation.
        try { receiver.register(app) } finally { System.clearProperty("robolectric.validateReceiverExportFlags") }

        app.sendBroadcast(ActionReceiver.createStopIntent(90_000L))
        // Broadcasts are delivered on the main looper; idling it runs the delivery before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        actions.assertValueCount(1)
        val (type, extras) = actions.values()[0]
        assertEquals(ActionReceiver.ActionType.STOP, type)
        assertEquals(90_000L, extras?.getLong("current_position"))
    }

    @Test
    fun anUnknownActionTypeIsDroppedAndNothingArrivesAfterUnregister() {
        val receiver = ActionReceiver()
        val actions = receiver.actions().test()
        receiver.register(app)

        app.sendBroadcast(Intent("background_player_action_receiver").putExtra("action_type", 7))
        // The same action with no action_type extra at all.
        app.sendBroadcast(Intent("background_player_action_receiver"))
        shadowOf(Looper.getMainLooper()).idle()
        actions.assertNoValues()

        receiver.unregister(app)
        // A second unregister must not throw: the receiver remembers it is no longer registered.
        receiver.unregister(app)
        app.sendBroadcast(ActionReceiver.createStopIntent(1L))
        shadowOf(Looper.getMainLooper()).idle()
        // The stop intent sent after unregister must not reach the stream.
        assertTrue(actions.values().isEmpty())
    }
}
