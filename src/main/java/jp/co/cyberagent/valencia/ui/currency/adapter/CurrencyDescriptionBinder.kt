package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.d_2
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener

/**
 * Static row of three links; each tap only forwards to the matching callback passed in, and the
 * binder keeps no state.
 */
class CurrencyDescriptionBinder<V : d_2>(
        context: Context,
        viewType: V,
        val onClickSpecifiedCommercialTransaction: () -> Unit,
        val onClickSettlement: () -> Unit,
        val onClickCurrencyGuideLine: () -> Unit
) : b_2<V>(context, viewType) {

    override fun a(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun a(): Int {
        return R.layout.currency_description_binder
    }

    /**
     * Listeners are attached on every bind so a reused holder is wired to this binder's callbacks.
     */
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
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
        val specifiedCommercialTransactionsText: TextView by b.a_2.a(this, R.id.specifiedCommercialTransactionsText)
        val settlementText: TextView by b.a_2.a(this, R.id.settlementText)
        val currencyGuideLineText: TextView by b.a_2.a(this, R.id.currencyGuideLineText)
    }
}
