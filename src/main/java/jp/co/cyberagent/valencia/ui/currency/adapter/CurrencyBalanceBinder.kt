/*
 * Binds a single currency balance row: the total balance is animated from an optional preview
 * balance, a paid versus free breakdown and divider appear only when the balance is positive and
 * other platforms are not excluded, and a purchase button appears only if a click callback was
 * passed. The binder itself holds detailExpanded, which the animation's completion callback sets
 * so that later binds skip the preview start value.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import java.text.NumberFormat
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.ui.util.extensions.animateTextToNumber
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class CurrencyBalanceBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val previewBalance: CurrencyBalance?,
        private val balance: CurrencyBalance,
        private val excludeOtherPlatform: Boolean,
        private val onClickPurchase: (() -> Unit)? = null
) : RecyclerBinder<V>(context, viewType) {

    /**
     * Lives on the binder rather than the holder, so it persists when the same binder is bound
     * again after scrolling; once true, animateTextToNumber receives null as its start value.
     */
    var detailExpanded: Boolean = false

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.currency_balance_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always builds this ViewHolder type, so the cast holds for holders
        // created by this binder.
        holder as ViewHolder
        // Animates from the previous balance only until the animation has finished once
        holder.balanceText.animateTextToNumber(balance.balance(),
                if (detailExpanded) null else previewBalance?.balance()) {
            detailExpanded = true
        }
        // For example paid 100, free 20 and limited 30 show 100 as paid and 50 as the other
        // figure, each formatted with the default locale's grouping; a balance of zero or less
        // hides both the divider and the detail line.
        if (!excludeOtherPlatform && balance.balance() > 0) {
            holder.balanceDetailText.text = context.getString(R.string.currency_balance_detail,
                    NumberFormat.getNumberInstance().format(balance.paid),
                    NumberFormat.getNumberInstance().format(balance.free + balance.limited))
            holder.divider.show()
            holder.balanceDetailText.show()
        } else {
            holder.divider.hide()
            holder.balanceDetailText.hide()
        }

        // The listener is set again on every bind, replacing the one left on a recycled button.
        if (onClickPurchase != null) {
            holder.purchaseButton.show()
            holder.purchaseButton.setThrottledClickListener {
                onClickPurchase.invoke()
            }
        } else {
            holder.purchaseButton.hide()
        }

        holder.cautionText.text = if (excludeOtherPlatform)
            context.getString(R.string.currency_exclude_other_platform)
            else context.getString(R.string.currency_exclude_other_platform)
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val balanceText: TextView by bindView(R.id.balanceText)
        val balanceDetailText: TextView by bindView(R.id.balanceDetailText)
        val cautionText: TextView by bindView(R.id.cautinoText)
        val divider: View by bindView(R.id.divider)
        val purchaseButton: TextView by bindView(R.id.purchaseButton)
    }
}
