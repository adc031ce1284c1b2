/*
 * RxJava BiFunction that ignores the Unit and maps a Channel to its id.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel

internal fun ChannelIdMapper() = BiFunction<Unit, Channel, String> { any, channel -> channel.id }
