/*
 * Sends the install referrer broadcast to the app's own package and waits for the receiver to
 * start a service. It then runs InstallReferrerService by hand with that intent and waits until
 * the stored referrer matches the broadcast extra.
 */
package jp.co.cyberagent.valencia.ui.receiver

import android.content.Intent
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.prefs.getInstallReferrer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The install referrer as the app joins it: the store's install broadcast reaches the receiver, whose service stores the referrer. */
class InstallReferrerReceiverTest : WholeAppTest() {

    @Test
    fun theInstallBroadcastStoresItsReferrer() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
                .putExtra("referrer", "utm_source=test&utm_medium=banner"))
        val started = StandIns.await { shadowOf(app).nextStartedService }!!
        assertEquals(InstallReferrerService::class.java.name, started.component?.className)
        // Robolectric records started services without running them, so the service is created and
        // given a start command here.
        Robolectric.buildIntentService(InstallReferrerService::class.java, started).create().startCommand(0, 1)
        assertEquals("utm_source=test&utm_medium=banner", StandIns.await { app.getInstallReferrer().get()?.takeIf { it.isNotEmpty() } })
    }
}
