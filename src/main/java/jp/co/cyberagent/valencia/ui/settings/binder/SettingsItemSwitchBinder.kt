/*
 * Builds a settings row with a title, an optional sub text and a switch, where a tap anywhere on
 * the row flips the switch and reports the new state. The starting state comes from the
 * constructor and is written on every bind, and the click listener is replaced each time.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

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

class ItemWithSwitchBinder(
        context: Context,
        private val text: String,
        private val subText: String?,
        private val isSwitchChecked: Boolean,
        val onClickListenerFunc: (Boolean) -> Unit
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.ITEM_WITH_SWITCH) {

    override fun layoutResId() = R.layout.settings_item_switch_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            // Each bind sets the switch from isSwitchChecked, the value given at construction,
            // whatever state the switch was toggled to before.
            switch.isChecked = isSwitchChecked

            // Shown first because a recycled holder may have hidden it; a null subText hides it
            // instead.
            subText?.let {
                subTextView.show()
                subTextView.text = it
            } ?: subTextView.hide()

            // Tapping the row toggles the switch and reports the new state
            itemView.setOnClickListener {
                switch.toggle()
                // The switch is read after toggle, so a switch that was off reports true.
                onClickListenerFunc(switch.isChecked)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
        val switch by bindView<SwitchCompat>(R.id.settingsSwitch)
        val subTextView by bindView<TextView>(R.id.subTextView)
    }
}
