package jp.co.cyberagent.valencia.ui.main

import android.annotation.TargetApi
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.R
/**
 * This broadcast receiver captures PiP Remote Action button presses.
 *
 * Call [register] to start receiving them and [unregister] to stop.
 */
@TargetApi(26)
class PictureInPictureReceiver : BroadcastReceiver() {
    /**
     * The ordinal is sent in the broadcast and decoded with values(). Reordering entries changes
     * which action an already created PendingIntent maps to.
     */
    enum class PipAction(private val iconRes: Int) {
        PLAY(R.drawable.ic_play),
        PAUSE(R.drawable.ic_pause),
        SYNC(R.drawable.ic_refresh),
        REPLAY(R.drawable.ic_replay),
        SOUND_ONLY(R.drawable.ic_movie_on),
        ;

        fun createRemoteAction(context: Context): RemoteAction =
            RemoteAction(
                Icon.createWithResource(context, iconRes),
                "",
                "",
                PendingIntent.getBroadcast(
                    context,
                    ordinal,
                    Intent(PIP_INTENT_ACTION).putExtra(EXTRA_PIP_ACTION, ordinal),
                    PendingIntent.FLAG_IMMUTABLE))

        val isPlay: Boolean
            get() = this == PLAY

        val isPause: Boolean
            get() = this == PAUSE

        val isSync: Boolean
            get() = this == SYNC

        val isReplay: Boolean
            get() = this == REPLAY

        val isSoundOnly: Boolean
            get() = this == SOUND_ONLY
    }

    private var registered = false
    private val actionsProcessor = PublishProcessor.create<PipAction>()

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.run {
            // A missing extra (-1) or an out-of-range value becomes null here.
            PipAction.values().getOrNull(intent.getIntExtra(EXTRA_PIP_ACTION, -1))?.let { actionsProcessor.onNext(it) }
        }
    }

    /**
     * Registers the receiver with [context] unless it is already registered.
     */
    fun register(context: Context) {
        // The flag prevents a double registration. It also prevents unregisterReceiver on a
        // receiver that isn't registered, which throws.
        if (registered) return
        context.registerReceiver(this, IntentFilter(PIP_INTENT_ACTION), Context.RECEIVER_NOT_EXPORTED)
        registered = true
    }

    /**
     * Unregisters the receiver from [context] if it is registered.
     */
    fun unregister(context: Context) {
        if (!registered) return
        context.unregisterReceiver(this)
        registered = false
    }

    /**
     * Exposes the button presses that occur, which subscribers can use to react to the triggered user action.
     */
    val pipActions: Flowable<PipAction>
        get() = actionsProcessor

    companion object {
        /**
         * The same action string builds both the PendingIntent and the IntentFilter, so the two
         * must match.
         */
        private const val PIP_INTENT_ACTION = "picture_in_picture"
        private const val EXTRA_PIP_ACTION = "action_type"
    }
}
