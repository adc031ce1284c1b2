/*
 * Widens a Triple with the latest ControlMode into a four-element tuple through toQuadruple. The
 * first argument must be a Triple and the second a ControlMode, or the cast throws.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.extensions.toQuadruple

@Suppress("UNCHECKED_CAST")
class TripleWithMessageCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any {
        val mode = t2 as ControlMode
        val triple = t1 as Triple<Any?, Any?, Any?>
        return triple.toQuadruple(mode)
    }
}
