/*
 * Tests NetworkStateProvider's default helpers on a provider built the way MainActivity builds its
 * own. After registering the receiver the test sends connectivity broadcasts and counts what the
 * stored observable emits. It then checks that nothing more arrives once the receiver is
 * unregistered.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class NetworkStateProviderTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Made the way MainActivity makes its own: the stored observable and the receiver feeding it. */
    private val provider = object : NetworkStateProvider {
        // Created once and kept, so the test's subscription and the receiver use the same
        // observable.
        override val networkObservable = createNetworkObservable()
        override val networkReceiver = createNetworkReceiver()
    }

    private fun broadcastConnectivityChange() {
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Robolectric delivers broadcasts on the main looper, so it must be idled before the
        // emissions are counted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun changesAfterTheReplayedFirstOneReachTheStoredObservableWhileRegistered() {
        // Subscribed before registering so every change the receiver forwards is recorded.
        val seen = provider.networkObservable.test()
        with(provider) { app.registerNetworkReceiver() }

        broadcastConnectivityChange() // taken as the sticky replay of registering: dropped
        broadcastConnectivityChange()
        broadcastConnectivityChange()
        // Three broadcasts minus the dropped first one gives two values.
        seen.assertValueCount(2)
        // The first reported change has no earlier network.
        seen.assertValueAt(0) { it.second == null }

        with(provider) { app.unregisterNetworkReceiver() }
        broadcastConnectivityChange()
        // Still two after the fourth broadcast: once unregistered, the receiver no longer feeds
        // the observable.
        seen.assertValueCount(2)
    }
}
