/*
 * Holds the five processors that connect CurrencyPresenter, which writes to them, with
 * CurrencyViewModel, which hands them to the UI. Only the balance stream replays its latest value
 * to new subscribers. The other four are PublishProcessors, so a subscriber sees only what is
 * emitted after it subscribes.
 */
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
    /**
     * Because this is a BehaviorProcessor, a screen that subscribes late still gets the last
     * loaded or charged balance.
     */
    val balanceSubject: io.reactivex.processors.BehaviorProcessor<CurrencyBalance> = io.reactivex.processors.BehaviorProcessor.create()
    val limitedBalancesSubject: io.reactivex.processors.PublishProcessor<List<CurrencyLimitedBalance>> = io.reactivex.processors.PublishProcessor.create()
    /**
     * Each item pairs a history page with true when it was loaded without an offset.
     */
    val historySubject: io.reactivex.processors.PublishProcessor<Pair<List<CurrencyHistory>, Boolean>> = io.reactivex.processors.PublishProcessor.create()
    val productsSubject: io.reactivex.processors.PublishProcessor<List<CurrencyProduct>> = io.reactivex.processors.PublishProcessor.create()
    /**
     * The Boolean is the flag from a successful charge, or true for error code "400_004".
     */
    val purchaseSubject: io.reactivex.processors.PublishProcessor<Pair<Purchase, Boolean>> = io.reactivex.processors.PublishProcessor.create()
}
