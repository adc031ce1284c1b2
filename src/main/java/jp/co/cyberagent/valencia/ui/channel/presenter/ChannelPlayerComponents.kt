/*
 * Builds the channel player pieces: provider must be assigned before initialize, which creates one
 * PlaybackEvents shared by a new PlayerController and ChannelPickupStore; both stay null until
 * then.
 */
package jp.co.cyberagent.valencia.ui.channel.presenter

import android.content.Context
import jp.co.cyberagent.valencia.ui.app.AppModule

class ChannelPlayerComponents {

    lateinit var provider: AppModule
    var store: ChannelPickupStore? = null
        private set
    var playerController: PlayerController? = null
        private set

    fun initialize(context: Context) {
        val events = PlaybackEvents(provider)
        playerController = PlayerController(context, events)
        store = ChannelPickupStore(events)
    }
}
