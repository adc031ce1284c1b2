/*
 * Flattens a Program-and-list pair plus three more values into a Quintet: the pair's Program and
 * list fill the first two slots, then the Optional<Int>, the VideoQualityClass and the Boolean
 * follow in argument order.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function4
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityClass
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.Quintet

class PlayerCombiner2 : Function4<Pair<Program, List<Pair<Boolean, Int>>>, Optional<Int>, VideoQualityClass, Boolean, Quintet<Program, List<Pair<Boolean, Int>>, Optional<Int>, VideoQualityClass, Boolean>> {
    override fun apply(t1: Pair<Program, List<Pair<Boolean, Int>>>, t2: Optional<Int>, t3: VideoQualityClass, t4: Boolean): Quintet<Program, List<Pair<Boolean, Int>>, Optional<Int>, VideoQualityClass, Boolean>
            = Quintet(t1.first, t1.second, t2, t3, t4)
}
