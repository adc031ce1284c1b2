package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.a.a.d_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerAction
import jp.co.cyberagent.valencia.data.model.toCheerHistoryText

/**
 * Base binder for a cheer action row. Subclasses call super first, then only restyle the
 * background and text color.
 */
open class CheerAction2<V : d_2>(
    context: Context, viewType: V, private val cheerAction: CheerAction) :
    b_2<V>(context, viewType) {
  // Layout resource of this binder
  override fun a(): Int = R.layout.player_cheer_action_binder

  // Creates the view holder for the inflated item view
  override fun a(v: View): RecyclerView.ViewHolder = CheerActionViewHolder(v)

  // Binds the cheer action to the view holder
  override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
    // A null holder or one of another type throws here, so holders must come from a(v).
    val cheerActionHolder = holder as CheerActionViewHolder
    // A null display name falls back to the guest label rather than an empty name.
    val userDisplayName = cheerAction.userDisplayName ?:
        g().getString(R.string.project_supporter_guest)
    val cheerHistoryText = cheerAction.cheerItems.toCheerHistoryText(
        g(), userDisplayName, cheerAction.cheerPoint)
    cheerActionHolder.text.text = cheerHistoryText
  }

  protected class CheerActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView by b.a_2.a(this, R.id.text)
  }

}
