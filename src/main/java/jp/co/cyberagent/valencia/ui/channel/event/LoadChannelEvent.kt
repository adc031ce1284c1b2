/*
 * Event pairing a loaded Channel with a View that may be null.
 */
package jp.co.cyberagent.valencia.ui.channel.event

import android.view.View
import jp.co.cyberagent.valencia.data.model.Channel

data class LoadChannelEvent(val channel: Channel, val sharedElement: View?)
