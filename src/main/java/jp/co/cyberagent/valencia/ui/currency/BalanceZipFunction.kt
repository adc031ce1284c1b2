/*
 * Discards the three zipped values and returns Unit, so Flowable.zip in CurrencyManagementFragment
 * emits once each time balance, limited balance and history have all emitted again.
 */
package jp.co.cyberagent.valencia.ui.currency

import io.reactivex.functions.Function3
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyHistory
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance

internal class BalanceZipFunction : Function3<CurrencyBalance,
  List<CurrencyLimitedBalance>, Pair<List<CurrencyHistory>, Boolean>, Unit> {
  override fun apply(t1: CurrencyBalance, t2: List<CurrencyLimitedBalance>,
      t3: Pair<List<CurrencyHistory>, Boolean>) {
    return Unit
  }
}
