/*
 * Packs three lists into a Triple through toTriple, then casts that Triple unchecked to R.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.util.extensions.toTriple

internal class ChannelListCombiner<T1, T2, T3, R> : Function3<List<T1>, List<T2>, List<T3>, R> {
    override fun apply(t1: List<T1>, t2: List<T2>, t3: List<T3>): R = (t1 to t2).toTriple(t3) as R
}
