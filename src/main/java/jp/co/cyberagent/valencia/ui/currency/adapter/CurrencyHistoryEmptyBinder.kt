/*
 * Shows a fixed placeholder layout for an empty currency history; the binder carries no data and
 * only supplies its layout and a plain holder.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class CurrencyHistoryEmptyBinder<V : ViewType>(
        context: Context,
        viewType: V
) : RecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.currency_history_empty_binder
    }

    /**
     * Left empty because the binder has no data to put into the view.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder?, position: Int) {
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
