/*
 * Reports a program's isPlayable flag wherever a (Program) -> Boolean is expected.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.data.model.Program

object ProgramIsPlayableFunction : (Program) -> Boolean {
    override fun invoke(p1: Program): Boolean {
        return p1.isPlayable
    }
}
