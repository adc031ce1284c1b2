/*
 * Fills one row with a LimitedBalanceView per limited balance entry inside a LinearLayout, reusing
 * child views already present in a recycled holder instead of rebuilding them. After binding, any
 * children beyond the list length are removed so the row matches the list.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.ui.currency.balance.LimitedBalanceView
import kotterknife.bindView

class CurrencyLimitedBalanceBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val currencyLimitedBalanceList: List<CurrencyLimitedBalance>
) : RecyclerBinder<V>(context, viewType) {
    
    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.currency_limited_balance_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        // Reuses existing child views and adds new ones when there are not enough
        currencyLimitedBalanceList.forEachIndexed { index, balance ->
            val balanceView = holder.limitedBalanceLayout.getChildAt(index) as? LimitedBalanceView
                    ?: LimitedBalanceView(context).also {
                        holder.limitedBalanceLayout.addView(it)
                    }
            balanceView.bind(balance)
        }
        // For example a recycled layout with 5 children bound to a 3-entry list gives surplus 2,
        // removing the children at indices 3 and 4; an empty list removes every child.
        val surplus = holder.limitedBalanceLayout.childCount - currencyLimitedBalanceList.size
        if (surplus > 0) {
            holder.limitedBalanceLayout.removeViews(currencyLimitedBalanceList.size, surplus)
        }
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val limitedBalanceLayout: LinearLayout by bindView(R.id.limitedBalanceLayout)
    }
}
