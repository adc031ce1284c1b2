/*
 * Binds one row of a chooser list: it shows the given text and shows a check icon only on the
 * selected row. A tap passes the row's bind-time position to the optional callback through a
 * throttled click listener.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class ChooserBinder<V : ViewType>(
  context: Context,
  viewType: V,
  private val text: String,
  private val selected: Boolean,
  val onClick: ((position: Int) -> Unit)?
) : RecyclerBinder<V>(context, viewType) {
  override fun layoutResId(): Int = R.layout.chooser_bottom_sheet_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as ViewHolder
    viewHolder.textView.text = text
    // Both branches are needed because a recycled holder keeps the icon state of the row it last
    // showed.
    if (selected) viewHolder.chosenIcon.show() else viewHolder.chosenIcon.makeInvisible()
    // If the callback is null, the tap does nothing.
    holder.itemView.setThrottledClickListener { onClick?.invoke(position) }
  }

  /**
   * Kotterknife delegates look each view up by id on first access.
   */
  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val chosenIcon: ImageView by bindView(R.id.chosen_icon)
    val textView: TextView by bindView(R.id.text)
  }
}
