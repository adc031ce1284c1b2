/*
 * Binds a description row holding three text links, each wired on bind to one of the callbacks
 * passed to the constructor; the binder does no navigation itself and leaves what each tap does to
 * the caller.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import kotterknife.bindView

class CurrencyDescriptionBinder<V : ViewType>(
        context: Context,
        viewType: V,
        val onClickSpecifiedCommercialTransaction: () -> Unit,
        val onClickSettlement: () -> Unit,
        val onClickCurrencyGuideLine: () -> Unit
) : RecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.currency_description_binder
    }

    /**
     * Listeners are reattached on every bind so a recycled holder always calls this binder's
     * callbacks; the first two go through setThrottledClickListener while the guideline link uses
     * the standard View listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.specifiedCommercialTransactionsText.setThrottledClickListener {
            onClickSpecifiedCommercialTransaction()
        }
        holder.settlementText.setThrottledClickListener {
            onClickSettlement()
        }
        holder.currencyGuideLineText.setOnClickListener {
            onClickCurrencyGuideLine()
        }
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val specifiedCommercialTransactionsText: TextView by bindView(R.id.specifiedCommercialTransactionsText)
        val settlementText: TextView by bindView(R.id.settlementText)
        val currencyGuideLineText: TextView by bindView(R.id.currencyGuideLineText)
    }
}
