/*
 * Immutable holder of coin balances, used-coin counts, points, bonuses and a supporter ranking;
 * each field defaults to null, so all may be omitted.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.Bonus

data class ApiCheeredBalance(
  val bonuses: List<Bonus>? = null,
  val freeBalance: Int? = null,
  val limitedBalance: Int? = null,
  val paidBalance: Int? = null,
  val supporterRanking: ApiSupporterRanking? = null,
  val receiveBonusIds: List<String>? = null,
  val totalPoint: Int? = null,
  val usedFreeCoin: Int? = null,
  val usedLimitedCoin: Int? = null,
  val usedPaidCoin: Int? = null
)
