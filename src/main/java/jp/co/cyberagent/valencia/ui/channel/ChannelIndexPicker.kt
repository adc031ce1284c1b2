/*
 * RxJava BiFunction that ignores the Int and passes the Channel through unchanged.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal class ChannelIndexPicker() : BiFunction<Int, Channel, Channel> {
    override fun apply(t1: Int, any: Channel): Channel = any
}
