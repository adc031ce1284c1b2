/*
 * RxJava BiFunction that ignores its Unit trigger and returns the second argument, the
 * ControlMode.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.ui.player.state.ControlMode

class SecondValueSelector : BiFunction<Unit, ControlMode, ControlMode> {
    override fun apply(p1: Unit, p2: ControlMode): ControlMode {
        return p2
    }
}
