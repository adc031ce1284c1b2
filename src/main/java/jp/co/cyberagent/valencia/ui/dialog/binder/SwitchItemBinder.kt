/*
 * Binds a settings row with a label, an optional subtext and a switch, always under the
 * ITEM_WITH_SWITCH view type. Tapping anywhere on the row flips the switch and reports the new
 * state to the callback.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView

import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class SwitchItemBinder(
  context: Context,
  private val text: String,
  private val subText: String?,
  private val isSwitchChecked: Boolean,
  val onClickListenerFunc: ((isChecked: Boolean) -> Unit)
) : RecyclerBinder<SettingItemType>(context, SettingItemType.ITEM_WITH_SWITCH) {
  override fun layoutResId(): Int = R.layout.player_setting_item_switch_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    val viewHolder = holder as ViewHolder
    viewHolder.textView.text = text
    // Set on every bind because a recycled holder carries the previous row's switch state. The
    // value always comes from construction time.
    viewHolder.switch.isChecked = isSwitchChecked
    // A null subText hides the subtext view. A non-null one, even an empty one, shows it.
    if (subText != null) {
      viewHolder.subTextView.show()
      viewHolder.subTextView.text = subText
    } else {
      viewHolder.subTextView.hide()
    }
    holder.itemView.setOnClickListener {
      // The toggle runs first so the callback gets the state after the tap. For example, a switch
      // that was off reports true.
      viewHolder.switch.toggle()
      onClickListenerFunc.invoke(viewHolder.switch.isChecked)
    }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView by bindView(R.id.textView)
    val switch: SwitchCompat by bindView(R.id.settingsSwitch)
    val subTextView: TextView by bindView(R.id.subTextView)
  }
}
