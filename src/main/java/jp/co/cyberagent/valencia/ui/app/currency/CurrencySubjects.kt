package jp.co.cyberagent.valencia.ui.app.currency

import com.android.billingclient.api.Purchase
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyHistory
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct

/**
 * Currency streams shared by [CurrencyPresenter] and [CurrencyViewModel].
 */
class CurrencySubjects {
    val balanceSubject: io.reactivex.i.a<CurrencyBalance> = io.reactivex.i.a.m()
    val limitedBalancesSubject: io.reactivex.i.c<List<CurrencyLimitedBalance>> = io.reactivex.i.c.m()
    /**
     * The Boolean is true only when the page was loaded without an offset, that is, the first
     * page.
     */
    val historySubject: io.reactivex.i.c<Pair<List<CurrencyHistory>, Boolean>> = io.reactivex.i.c.m()
    val productsSubject: io.reactivex.i.c<List<CurrencyProduct>> = io.reactivex.i.c.m()
    /**
     * The Boolean comes from the purchase response, or is true when the server answers with error
     * code 400_004.
     */
    val purchaseSubject: io.reactivex.i.c<Pair<Purchase, Boolean>> = io.reactivex.i.c.m()
}
