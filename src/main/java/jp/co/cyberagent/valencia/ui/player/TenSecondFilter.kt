/*
 * Passes positive whole-second multiples of ten: 10999 ms passes, while 9999 ms and 0 do not.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

val TenSecondFilter = Predicate<Long> {
    TimeUnit.MILLISECONDS.toSeconds(it).let { seconds -> seconds > 0 && seconds % 10 == 0L }
}
