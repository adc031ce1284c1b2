/*
 * Returns the Program argument unchanged and discards the Unit trigger, so each trigger yields the
 * program.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Program

class UnitToProgramSelector : BiFunction<Unit, Program, Program> {
    override fun apply(t1: Unit, t2: Program): Program {
        return t2
    }
}
