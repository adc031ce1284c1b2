/*
 * Same as SecondsExtractor: truncates milliseconds to whole seconds, so -1500 gives -1.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

val SecondsExtractorThird = Function<Long, Long> { TimeUnit.MILLISECONDS.toSeconds(it) }
