package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.Program

// Pairs the latest program with the current playback position; the click value is ignored.
class ProgramPositionCombiner : Function3<Unit, Program, Long, Pair<Program?, Long>> {
    /**
     * Called only once both a program and a position have emitted.
     */
    override fun apply(click: Unit, program: Program, position: Long): Pair<Program?, Long> {
        return program to position
    }
}
