/*
 * Of four combined values, keeps only the second and third as an event-and-program Pair; the first
 * and fourth are ignored.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent

class PlayerStateCombiner<T1, T2, T3, T4, R>: Function4<T1, T2, T3, T4, R> {
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        return Pair(t2 as PlayerStateChangedEvent, t3 as Program) as R
    }
}
