package jp.co.cyberagent.valencia.util.extensions

import jp.a.a.a.c_2
import jp.a.a.b_2
import jp.a.a.d_2

/**
 * Both range arguments are computed from the section itself, so callers pass only the section.
 */
fun <S : b_2, V : d_2> c_2<S, V>.notifySectionChanged(section: S) {
    notifyItemRangeChanged(a(section), b(section))
}
