/*
 * RxJava BiFunction that combines an Int and a Float into a Pair.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction

internal fun zip() = BiFunction<Int, Float, Pair<Int, Float>> { f, s -> f to s }
