/*
 * Joins a tab position and its FragmentTag into a Pair, leaving both values unchanged.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.ui.FragmentTag

class TabTagPairer : io.reactivex.functions.BiFunction<Int, FragmentTag, Pair<Int, FragmentTag>> {

    override fun apply(position: Int, tag: FragmentTag): Pair<Int, FragmentTag> = Pair(position, tag)
}
