/*
 * Zips any two values into a Pair, first argument first.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction

val PairCreator = BiFunction<Any, Any, Pair<Any, Any>> { t, u -> t to u }
