/*
 * Converts milliseconds to whole seconds, truncating toward zero, so 1999 gives 1.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

val SecondsExtractor = Function<Long, Long> {
    TimeUnit.MILLISECONDS.toSeconds(it)
}
