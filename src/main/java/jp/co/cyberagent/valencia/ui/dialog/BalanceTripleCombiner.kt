/*
 * Packs a confirmed purchase with its flag, the product and detail pairs, and a balance into one
 * Triple, so a single downstream consumer receives all three values.
 */
package jp.co.cyberagent.valencia.ui.dialog

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct

class BalanceTripleCombiner : Function3<Pair<Purchase, Boolean>, List<Pair<CurrencyProduct, SkuDetails>>, CurrencyBalance, Triple<Pair<Purchase, Boolean>, List<Pair<CurrencyProduct, SkuDetails>>, CurrencyBalance>> {
    override fun apply(t1: Pair<Purchase, Boolean>, t2: List<Pair<CurrencyProduct, SkuDetails>>, t3: CurrencyBalance) = Triple(t1, t2, t3)
}
