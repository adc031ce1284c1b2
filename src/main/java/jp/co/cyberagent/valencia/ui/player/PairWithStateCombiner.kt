/*
 * Widens an incoming Pair with a VideoState into a triple through toTriple. A first argument that
 * is not a Pair, or a second that is not a VideoState, throws ClassCastException.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.state.VideoState
import jp.co.cyberagent.valencia.util.extensions.toTriple

class PairWithStateCombiner<T1, T2, R>: BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        return (t1 as Pair<*, *>).toTriple(t2 as VideoState) as R
    }
}
