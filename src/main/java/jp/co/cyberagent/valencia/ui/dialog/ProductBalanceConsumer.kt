/*
 * Takes a confirmed purchase with its isOld flag, the product list and the latest balance, finds
 * the product whose code matches the purchase's sku, and reports it for tracking.
 */
package jp.co.cyberagent.valencia.ui.dialog

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.AppTracking

object ProductBalanceConsumer : Consumer<Triple<Pair<Purchase, Boolean>, List<Pair<CurrencyProduct, SkuDetails>>, CurrencyBalance>> {
    override fun accept(t: Triple<Pair<Purchase, Boolean>, List<Pair<CurrencyProduct, SkuDetails>>, CurrencyBalance>) {
        val (processedPurchase, allProducts, currentBalance) = t

        val (purchase, isOld) = processedPurchase
        // A purchase whose sku matches no product code is skipped without tracking.
        val (product) = allProducts.find { it.first.productCode == purchase.sku } ?: return

        AppTracking.trackCoinPurchase(product, currentBalance, isOld)
    }
}
