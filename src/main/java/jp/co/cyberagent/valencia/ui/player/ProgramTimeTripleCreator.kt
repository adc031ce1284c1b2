/*
 * Bundles two Longs around a Program into a Triple; ArchiveTripleFilter accepts this exact shape.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.Program

class ProgramTimeTripleCreator : Function3<Long, Program, Long, Triple<Long, Program, Long>> {
    override fun apply(
            t1: Long,
            t2: Program,
            t3: Long
    ): Triple<Long, Program, Long> = Triple(t1, t2, t3)
}
