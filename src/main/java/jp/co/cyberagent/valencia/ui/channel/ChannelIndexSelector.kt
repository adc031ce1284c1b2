/*
 * RxJava BiFunction that discards the Int argument and returns the given Channel.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal class ChannelIndexSelector() : BiFunction<Int, Channel, Channel> {
    override fun apply(t1: Int, any: Channel): Channel = any
}
