/*
 * Pairs the Program's isLowLatencyForbidden flag, as first, with the incoming Boolean, as second,
 * so a two-source combine emits both flags together.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Program

class LowLatencyPairMapper : BiFunction<Program, Boolean, Pair<Boolean, Boolean>> {
    override fun apply(t1: Program, t2: Boolean): Pair<Boolean, Boolean> = t1.isLowLatencyForbidden to t2
}
