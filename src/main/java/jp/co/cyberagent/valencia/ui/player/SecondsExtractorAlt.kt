/*
 * Same conversion as SecondsExtractor: milliseconds to whole seconds, truncated.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

val SecondsExtractorAlt = Function<Long, Long> { TimeUnit.MILLISECONDS.toSeconds(it) }
