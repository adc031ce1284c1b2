/*
 * Identical to PairCreator: zips two values into a Pair in order.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction

val PairCreatorAlt = BiFunction<Any, Any, Pair<Any, Any>> { t, u -> t to u }
