/*
 * Binds a date header for upcoming programs. Depending on the scheduled start string, it shows a
 * today label, a formatted date or an unfixed label.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.util.extensions.isSameDate
import org.threeten.bp.ZonedDateTime

class UpcomingDateBinder<V : ViewType> constructor(
    context: Context,
    viewType: V,
    val scheduledStartAt: String?
) : DiffRecyclerBinder<V>(context, viewType) {

    override fun layoutResId(): Int {
        return R.layout.upcoming_date_binder
    }

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        // A null start shows the unfixed label. Otherwise the string is parsed and compared with
        // the current time, which is read on each bind. A row bound before midnight and rebound
        // after it can therefore switch between the today label and a date.
        if (scheduledStartAt != null) {
            val scheduledStartAtDateTime = scheduledStartAt.toZoneOffsetZonedDateTime()
            val nowTime = ZonedDateTime.now()

            if (scheduledStartAtDateTime.isSameDate(nowTime)) {
                holder.dateText.text = context.getString(R.string.date_util_today)
            } else {
                holder.dateText.text = scheduledStartAtDateTime.toDtoForDateTime().toSimpleDateDayText()
            }
        } else {
            holder.dateText.text = context.getString(R.string.date_util_unfixed)
        }
    }

    override fun getSuffix(): Any? {
        // The suffix is the start's calendar date, so two programs starting at different times on
        // the same day give equal suffixes, while the extra keeps the full string. Both are null
        // when no start is set.
        return scheduledStartAt?.toZoneOffsetZonedDateTime()?.toLocalDate()
    }

    override fun getExtra(): Any? {
        return scheduledStartAt
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateText: TextView by bindView(R.id.dateText)
    }

}
