/*
 * RxJava BiFunction that pairs the Boolean with the Channel, with the Boolean first.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal fun ChannelPairCombiner() = BiFunction<Boolean, Channel, Pair<Boolean, Channel>> { any, channel -> any to channel }
