/*
 * Binds one currency history entry: its title, an optional description, the creation time, an
 * expiry date for entries that carry limited coins, and the combined coin amount. Times come in as
 * epoch seconds and are turned into zoned date-times before formatting.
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
import jp.co.cyberagent.valencia.data.model.CurrencyHistory
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZonedDateTimeFromEpochSec
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class CurrencyHistoryBinder<V : ViewType>(
        context: Context,
        viewType: V,
        val history: CurrencyHistory
) : RecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return newViewHolder(v)
    }

    override fun layoutResId(): Int {
        return R.layout.currency_history_binder
    }

    /**
     * Each optional view is explicitly shown or hidden in both branches because RecyclerView
     * reuses holders, and a view hidden for one entry would otherwise stay hidden for the next.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.titleText.text = history.title
        // isNullOrBlank treats null, empty and whitespace-only descriptions alike, so all three
        // hide the view.
        if (!history.description.isNullOrBlank()) {
            holder.descriptionText.text = history.description
            holder.descriptionText.show()
        } else {
            holder.descriptionText.hide()
        }
        holder.dateText.text = history.createdAt.toZonedDateTimeFromEpochSec().toDtoForDateTime().toDateTimeText()
        // Only the limited coin count decides whether the expiry date is shown; an entry with paid
        // or free coins but zero limited coins shows no expiry.
        if (history.limitedCoin > 0) {
            holder.expiryDateText.text = context.getString(R.string.currency_expiry_date,
                    history.expiryDate.toZonedDateTimeFromEpochSec().toDtoForDateTime().toDateText())
            holder.expiryDateText.show()
        } else {
            holder.expiryDateText.hide()
        }
        // For example 1000 paid, 0 limited and 200 free display as 1,200 in a locale that groups
        // digits with commas.
        holder.currencyText.text = NumberFormat.getNumberInstance().format(history.paidCoin + history.limitedCoin + history.freeCoin)
    }

    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val currencyText: TextView by bindView(R.id.currencyText)
        val dateText: TextView by bindView(R.id.dateText)
        val descriptionText: TextView by bindView(R.id.descriptionText)
        val expiryDateText: TextView by bindView(R.id.expiryDateText)
        val titleText: TextView by bindView(R.id.titleText)
    }
}
