package jp.co.cyberagent.valencia.data.model

/**
 * Coins that expire; dates are epoch seconds.
 */
data class CurrencyLimitedBalance(
        val id: Int,
        val type: Int,
        val limit: Int,
        val used: Int,
        val balanceCoin: Int,
        val expiryDate: Long,
        val createdAt: Long
)
