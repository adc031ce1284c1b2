/*
 * RxJava BiFunction that drops the Int index and returns the Channel as given.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal class ChannelIndexCombiner() : BiFunction<Int, Channel, Channel> {
    override fun apply(t1: Int, any: Channel): Channel = any
}
