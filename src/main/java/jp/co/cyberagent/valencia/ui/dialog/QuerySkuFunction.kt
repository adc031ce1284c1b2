/*
 * A callback that passes a product list to the billing wrapper, which fetches in-app product
 * details for it.
 */
package jp.co.cyberagent.valencia.ui.dialog

import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper

class QuerySkuFunction(val receiver: BillingClientWrapper) : (List<CurrencyProduct>) -> Unit {
    override fun invoke(p1: List<CurrencyProduct>) {
        receiver.fetchInAppProductDetails(p1)
    }
}
