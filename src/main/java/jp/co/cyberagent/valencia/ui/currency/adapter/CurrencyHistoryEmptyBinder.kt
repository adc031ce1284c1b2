package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.a.a.d_2
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * Placeholder row for an empty history; its layout is fixed, so there is nothing to bind.
 */
class CurrencyHistoryEmptyBinder<V : d_2>(
        context: Context,
        viewType: V
) : b_2<V>(context, viewType) {

    override fun a(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun a(): Int {
        return R.layout.currency_history_empty_binder
    }

    /**
     * Does nothing, so the nullable holder is never read.
     */
    override fun a(vh: RecyclerView.ViewHolder?, position: Int) {
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
