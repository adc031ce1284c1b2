/*
 * Appends a Channel to a Triple of program list, Int and program list, giving a Quartet (imported
 * as Quadruple) with the Channel last.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.util.extensions.Quartet as Quadruple
import jp.co.cyberagent.valencia.util.extensions.toQuadruple

internal class ChannelProgramsCombiner() : BiFunction<Triple<List<Program>, Int, List<Program>>, Channel, Quadruple<List<Program>, Int, List<Program>, Channel>> {
    override fun apply(t1: Triple<List<Program>, Int, List<Program>>, any: Channel): Quadruple<List<Program>, Int, List<Program>, Channel> = t1.toQuadruple(any)

}
