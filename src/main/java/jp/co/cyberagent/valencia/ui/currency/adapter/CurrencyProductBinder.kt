/*
 * Renders one purchasable coin product as a list row with a total coin count, a description, an
 * optional bonus line and a price button whose taps call the supplied callback. Each binder holds
 * its own product and billing details, and the view holder caches the four text views that
 * onBindViewHolder writes to.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.SkuDetails
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import java.text.NumberFormat
import kotterknife.bindView

class CurrencyProductBinder<V : ViewType>(
    context: Context,
    viewType: V,
    private val product: CurrencyProduct,
    private val skuDetails: SkuDetails,
    val onClickPurchase: () -> Unit
) : RecyclerBinder<V>(context, viewType) {

    // item layout
    override fun layoutResId() = R.layout.currency_product_binder

    // creates the view holder for the item view
    override fun onCreateViewHolder(v: View) = ProductViewHolder(v)

    // binds the product to the view holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ProductViewHolder) {
            // Paid and free coins are shown as one locale-formatted total; for example, 1000 paid
            // plus 200 free displays as 1,200 in locales that group thousands with commas.
            coinText.text = NumberFormat.getNumberInstance().format(product.paidCoin + product.freeCoin)
            productText.text = context.getString(R.string.currency_product, product.description)
            // The bonus line is written only when free coins are positive; otherwise bonusText is
            // not touched here.
            if (product.freeCoin > 0)
                bonusText.text = context.getString(R.string.currency_product_bonus, NumberFormat.getNumberInstance().format(product.freeCoin))
            // The button label is the price string from the billing details, not a value derived
            // from the product.
            purchaseButton.text = skuDetails.price
            purchaseButton.setThrottledClickListener { onClickPurchase.invoke() }
        }
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val coinText: TextView by bindView(R.id.coinText)
        val productText: TextView by bindView(R.id.productText)
        val bonusText: TextView by bindView(R.id.bonusText)
        val purchaseButton: TextView by bindView(R.id.purchaseButton)
    }
}
