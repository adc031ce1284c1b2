package jp.co.cyberagent.valencia.data.model

import currency.common.Platform
import currency.protobuf.common.model.TradeType

/**
 * One coin history entry; dates are epoch seconds.
 */
data class CurrencyHistory(
        val paidCoin: Int,
        val platform: Platform,
        val tradeType: TradeType,
        val id: Int,
        val title: String,
        val description: String?,
        val freeCoin: Int,
        val sequence: Int,
        val version: Int,
        val code: Int,
        val index: Int,
        val limitedCoin: Int,
        val expiryDate: Long,
        val createdAt: Long
)
