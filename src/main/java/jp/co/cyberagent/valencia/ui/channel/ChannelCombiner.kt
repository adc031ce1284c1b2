/*
 * RxJava BiFunction that discards the Boolean and returns the Channel unchanged.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal fun ChannelCombiner() = BiFunction<Boolean, Channel, Channel> { any, channel -> channel }
