package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
class SettingsItemWithRightSubTextBinder(
        context: Context,
        private val text: String,
        private val subText: String,
        val onClickListenerFunc: () -> Unit
) : b_2<SettingsItemType>(context, SettingsItemType.ITEM_WITH_RIGHT_SUB_TEXT) {

    override fun a() = R.layout.settings_item_with_right_sub_text_binder

    override fun a(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    /**
     * A null holder or one not created above throws ClassCastException.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            // subText is non-null, so this view is always set and never hidden, unlike the
            // optional subtext rows.
            subTextView.text = subText

            // Rebinding replaces any listener from the row's previous use.
            itemView.setOnClickListener { onClickListenerFunc() }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by b.a_2.a<TextView>(this, R.id.textView)
        val subTextView by b.a_2.a<TextView>(this, R.id.subTextView)
    }
}
