/*
 * Used as a scan accumulator, it keeps the last two balances: from (a, b) and a new c it returns
 * (b, c), so seed (null, null) first gives (null, c).
 */
package jp.co.cyberagent.valencia.ui.dialog

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.CurrencyBalance

object BalancePairCombiner : BiFunction<Pair<CurrencyBalance?, CurrencyBalance?>, CurrencyBalance, Pair<CurrencyBalance?, CurrencyBalance?>> {
    override fun apply(t1: Pair<CurrencyBalance?, CurrencyBalance?>, t2: CurrencyBalance): Pair<CurrencyBalance?, CurrencyBalance?> = t1.advanceBalances(t2)
    private fun Pair<CurrencyBalance?, CurrencyBalance?>.advanceBalances(balance: CurrencyBalance): Pair<CurrencyBalance?, CurrencyBalance?> = Pair(second, balance)
}
