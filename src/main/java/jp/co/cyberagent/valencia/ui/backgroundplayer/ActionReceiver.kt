/*
 * Turns broadcasts that carry an action-type ordinal into an RxJava stream of action/extras pairs.
 * createStopIntent builds an intent with the action string this receiver filters on, plus the STOP
 * ordinal and a playback position. onReceive maps the ordinal back to ActionType and publishes it
 * with the intent's extras through actions(). register and unregister share a flag so that
 * repeated calls do nothing.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class ActionReceiver : BroadcastReceiver() {

    companion object {

        /**
         * The action type travels as an ordinal and is decoded with values(), so reordering
         * ActionType changes the meaning of intents already built. The position is read by
         * subscribers from the Bundle under "current_position".
         */
        fun createStopIntent(position: Long) = Intent().apply {
            action = "background_player_action_receiver"
            putExtra("action_type", ActionType.STOP.ordinal)
            putExtra("current_position", position)
        }
    }

    enum class ActionType {
        STOP
    }

    /**
     * Guards register/unregister, because unregisterReceiver on a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private var registered = false

    private val actionsProcessor = PublishProcessor.create<Pair<ActionType, Bundle?>>()

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, a missing extra (default -1) or an ordinal past the enum's end makes
        // getOrNull return null, so nothing is emitted.
        val actionType = intent?.getIntExtra("action_type", -1)
                ?.let { ActionReceiver.ActionType.values().getOrNull(it) } ?: return
        actionsProcessor.onNext(actionType to intent.extras)
    }

    fun register(context: Context) {
        if (!registered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(this, IntentFilter("background_player_action_receiver"), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, IntentFilter("background_player_action_receiver"))
            }
            registered = true
        }
    }

    fun unregister(context: Context) {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    /**
     * A PublishProcessor does not replay, so a subscriber sees only broadcasts received after it
     * subscribes.
     */
    fun actions(): Flowable<Pair<ActionType, Bundle?>> = actionsProcessor
}
