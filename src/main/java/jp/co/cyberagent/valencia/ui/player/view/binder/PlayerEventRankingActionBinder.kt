/*
 * Binds one event ranking entry to a RecyclerView row. The row has an arrow turned up or down by
 * arrowUp, the rank, and, when points remain to the next rank, a second line with that number.
 * Whether that second line is shown also decides if the rank text is centred vertically in its
 * RelativeLayout.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import kotterknife.bindView
import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

open class PlayerEventRankingActionBinder<V : ViewType>(
    context: Context, viewType: V, private val eventRanking: EventRanking
    , private val arrowUp: Boolean)
  : RecyclerBinder<V>(context, viewType) {
  // Layout resource of this binder
  override fun layoutResId(): Int = R.layout.player_event_ranking_action_binder

  // Creates the view holder for the inflated item view
  override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = EventRankingViewHolder(v)

  // Binds the event ranking to the view holder
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    val eventRankingHolder = holder as EventRankingViewHolder

    // Rotation is set in both branches because recycled rows keep the old value; 0f leaves the
    // arrow as drawn and 180f turns it upside down.
    if (arrowUp) {
      eventRankingHolder.thickArrow.rotation = 0f
    } else {
      eventRankingHolder.thickArrow.rotation = 180f
    }

    eventRankingHolder.rank.text = context.getString(
        R.string.event_ranking_history_rank,
        eventRanking.rank)

    // Zero or negative points hide the line; for example, a nextRankPoint of 0 shows only the
    // centred rank.
    if (eventRanking.nextRankPoint > 0) {
      eventRankingHolder.nextRankPoint.show()
      eventRankingHolder.nextRankPoint.text = context.getString(
          R.string.event_ranking_history_next_rank_point,
          NumberFormat.getNumberInstance().format(eventRanking.nextRankPoint))

      val param = eventRankingHolder.rank.layoutParams as RelativeLayout.LayoutParams
      // A value of 0 removes the CENTER_VERTICAL rule that a recycled row may still carry from the
      // else branch.
      param.addRule(RelativeLayout.CENTER_VERTICAL, 0)
    } else {
      eventRankingHolder.nextRankPoint.hide()
      val param = eventRankingHolder.rank.layoutParams as RelativeLayout.LayoutParams
      // The one-argument addRule sets the rule to true, which centres the single rank line
      // vertically.
      param.addRule(RelativeLayout.CENTER_VERTICAL)
    }
  }

  protected class EventRankingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thickArrow: AppCompatImageView by bindView(R.id.thickArrow)
    val rank: TextView by bindView(R.id.rank)
    val nextRankPoint: TextView by bindView(R.id.nextRankPoint)
  }
}
