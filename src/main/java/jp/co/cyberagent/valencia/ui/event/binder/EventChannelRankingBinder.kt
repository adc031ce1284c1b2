/*
 * Draws one channel's row in an event ranking, with its rank, locale-formatted points, icon and
 * title. The view type is chosen by the caller, so the same row can be used in different lists. A
 * throttled tap on the row passes the icon ImageView to onClick. Each icon gets a transition name
 * built from the channel id, which the caller can use for a shared-element transition.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import java.text.NumberFormat
import jp.rx.lifecycle.LifecyclePresenter
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener

class EventChannelRankingBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val eventRanking: EventRanking,
        val onClick: (ImageView) -> Unit
) : LifecyclePresenter<V>(context, viewType) {
    override fun onCreateViewHolder(v: View): ViewHolder =
            ViewHolder(v)

    override fun layoutResId(): Int {
        return R.layout.event_channel_ranking_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        holder.apply {
            // The name includes channelId so that it stays unique among the icons on screen, for
            // example "thumbnail_42".
            ViewCompat.setTransitionName(channelIcon, "thumbnail_${eventRanking.channelId}")
            itemView.setThrottledClickListener { onClick(channelIcon) }

            // A channel without points shows "-" instead of its rank, so rank 3 with totalPoint 0
            // shows "-", while rank 3 with 150 points shows "3".
            rankingText.text = if (eventRanking.totalPoint > 0) {
                eventRanking.rank.toString()
            } else {
                "-"
            }
            // This uses the default locale's grouping, so 12345 points show as "12,345" under a US
            // locale.
            pointText.text = NumberFormat.getNumberInstance().format(eventRanking.totalPoint)
            eventRanking.channelImageUrl.loadImage(channelIcon, 2)
            channelTitleText.text = eventRanking.channelTitle
        }
    }

    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val rankingText: TextView by bindView(R.id.rankingText)
        val channelIcon: ImageView by bindView(R.id.channelIcon)
        val channelTitleText: TextView by bindView(R.id.channelTitleText)
        val pointText: CompoundIconTextView by bindView(R.id.pointText)
    }
}
