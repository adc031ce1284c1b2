package jp.co.cyberagent.valencia.ui.currency

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.data.model.CurrencyBalance

// Keeps the previous balance next to the newest one
internal val BalanceReducer = BiFunction<Pair<CurrencyBalance?, CurrencyBalance?>, CurrencyBalance,
  Pair<CurrencyBalance?, CurrencyBalance?>> { old, new ->
  old.second to new
}
