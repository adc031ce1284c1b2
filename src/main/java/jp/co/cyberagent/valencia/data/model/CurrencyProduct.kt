package jp.co.cyberagent.valencia.data.model

/**
 * A coin pack sold in the store: productCode is the billing SKU, paidCoin the bought coins and
 * freeCoin the bonus.
 */
data class CurrencyProduct(
        val id: Int,
        val productCode: String,
        val price: Int,
        val freeCoin: Int,
        val paidCoin: Int,
        val description: String
)
