/*
 * Passes connectivity and airplane-mode broadcasts to a callback as the current and the previous
 * active network info. The first broadcast after registration is dropped. unregister resets that
 * flag, so after registering again the first broadcast is dropped again.
 */
package jp.co.cyberagent.valencia.util.receiver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

class ConnectivityChangeReceiver(
    private val onStateChanged: (NetworkInfo?, NetworkInfo?) -> Unit
) : FilteredBroadcastReceiver() {
    private var lastNetworkInfo: NetworkInfo? = null
    private var initialized = false

    override val actions: Array<String>
        get() = arrayOf(ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_AIRPLANE_MODE_CHANGED)

    override fun onIntentReceived(context: Context, intent: Intent) {
        // Connectivity broadcasts are sticky and one arrives on registration; this skips the first
        // intent of either action.
        if (!initialized) {
            initialized = true
            return
        }
        val connectionManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetworkInfo = connectionManager.activeNetworkInfo
        // previous is null on the first reported change, and unregister does not clear
        // lastNetworkInfo.
        onStateChanged(currentNetworkInfo, lastNetworkInfo)
        lastNetworkInfo = currentNetworkInfo
    }

    override fun unregister(context: Context) {
        initialized = false
        super.unregister(context)
    }
}
