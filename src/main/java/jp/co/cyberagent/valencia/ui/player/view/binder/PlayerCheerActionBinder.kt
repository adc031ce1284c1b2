/*
 * Shows one cheer action as a single line of text in a RecyclerView row, built from the sender's
 * name, the cheered items and the cheer points. CheerActionItem and PortraitCheerActionBinder
 * subclass it and change only the row's background and text colour.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import kotterknife.bindView
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.toCheerHistoryText

open class PlayerCheerActionBinder<V : ViewType>(
    context: Context, viewType: V, private val cheerAction: CheerAction) :
    RecyclerBinder<V>(context, viewType) {
  // Layout resource of this binder
  override fun layoutResId(): Int = R.layout.player_cheer_action_binder

  // Creates the view holder for the inflated item view
  override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = CheerActionViewHolder(v)

  // Binds the cheer action to the view holder
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    val cheerActionHolder = holder as CheerActionViewHolder
    // A null userDisplayName falls back to the project_supporter_guest string, so a name is always
    // passed to the text builder.
    val userDisplayName = cheerAction.userDisplayName ?:
        context.getString(R.string.project_supporter_guest)
    val cheerHistoryText = cheerAction.cheerItems.toCheerHistoryText(
        context, userDisplayName, cheerAction.cheerPoint)
    cheerActionHolder.text.text = cheerHistoryText
  }

  /**
   * This holder is protected so that subclasses can cast to it and restyle the same TextView.
   */
  protected class CheerActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView by bindView(R.id.text)
  }

}
