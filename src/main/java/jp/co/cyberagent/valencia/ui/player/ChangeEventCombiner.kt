/*
 * Combines five stream values into one six-element tuple: the incoming Pair is widened with the
 * player event, control mode, has-next flag and optional player time. Each argument is cast first,
 * so a wrong type throws ClassCastException.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function5
import jp.co.cyberagent.valencia.ui.player.event.PlayerStateChangedEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.toQuadruple
import jp.co.cyberagent.valencia.util.extensions.toQuintuple
import jp.co.cyberagent.valencia.util.extensions.toSextuple
import jp.co.cyberagent.valencia.util.extensions.toTriple

@Suppress("UNCHECKED_CAST")
class ChangeEventCombiner : Function5<Any, Any, Any, Any, Any, Any> {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any, t5: Any): Any {
        val playerTime = t5 as Optional<*>
        val hasNext = t4 as Boolean
        val mode = t3 as ControlMode
        val event = t2 as PlayerStateChangedEvent
        val changedEvent = t1 as Pair<Any?, Any?>
        // The order of the extension calls fixes the order of the tuple's elements: t2, then t3,
        // t4 and t5.
        return changedEvent
            .toTriple(event)
            .toQuadruple(mode)
            .toQuintuple(hasNext)
            .toSextuple(playerTime)
    }

}
