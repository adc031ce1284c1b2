/*
 * Base receiver whose subclass lists its actions. register builds the IntentFilter from that list,
 * and onReceive forwards only intents with a listed action to onIntentReceived. Calls to register
 * and unregister must be paired.
 */
package jp.co.cyberagent.valencia.util.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

abstract class FilteredBroadcastReceiver : BroadcastReceiver() {
    protected abstract val actions: Array<String>

    override fun onReceive(context: Context, intent: Intent) {
        // A null action never matches, so such intents are ignored.
        if (actions.contains(intent.action)) {
            onIntentReceived(context, intent)
        }
    }

    open fun register(context: Context) {
        val filter = IntentFilter()
        actions.forEach(filter::addAction)
        context.registerReceiver(this, filter)
    }

    open fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    protected abstract fun onIntentReceived(context: Context, intent: Intent)
}
