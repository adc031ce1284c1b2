package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import b.a_2
import com.android.billingclient.api.SkuDetails
import jp.a.a.d_2
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import java.text.NumberFormat

/**
 * Binds one CurrencyProduct and its SkuDetails to a row. The purchase itself is left to
 * onClickPurchase.
 */
class CurrencyProductBinder<V : d_2>(
    context: Context,
    viewType: V,
    private val product: CurrencyProduct,
    private val skuDetails: SkuDetails,
    val onClickPurchase: () -> Unit
) : b_2<V>(context, viewType) {

    // item layout
    override fun a() = R.layout.currency_product_binder

    // creates the view holder for the item view
    override fun a(v: View) = ProductViewHolder(v)

    // binds the product to the view holder
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because the holder comes from a(v) above; a holder of any other type
        // throws ClassCastException.
        with(holder as ProductViewHolder) {
            // Shows the total in default-locale grouping, e.g. paid 1000 plus free 200 gives
            // "1,200" in English.
            coinText.text = NumberFormat.getNumberInstance().format(product.paidCoin + product.freeCoin)
            productText.text = g().getString(R.string.currency_product, product.description)
            // The bonus line is written only when free coins are granted; zero leaves bonusText as
            // it was.
            if (product.freeCoin > 0)
                bonusText.text = g().getString(R.string.currency_product_bonus, NumberFormat.getNumberInstance().format(product.freeCoin))
            purchaseButton.text = skuDetails.b()
            purchaseButton.setThrottledClickListener { onClickPurchase.invoke() }
        }
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val coinText: TextView by a_2.a(this, R.id.coinText)
        val productText: TextView by a_2.a(this, R.id.productText)
        val bonusText: TextView by a_2.a(this, R.id.bonusText)
        val purchaseButton: TextView by a_2.a(this, R.id.purchaseButton)
    }
}
