package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class SettingsItemBinder(
        context: Context,
        private val text: String,
        private val subText: String? = null,
        val onClickListenerFunc: () -> Unit
) : b_2<SettingsItemType>(context, SettingsItemType.ITEM_WITH_SUB_TEXT) {

    override fun a() = R.layout.settings_item_binder

    override fun a(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    /**
     * The holder must be the ViewHolder created above; a null or any other holder type throws
     * ClassCastException.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text

            // Holders are reused, so a null subText must hide the view explicitly or it keeps the
            // previous row's text.
            subText?.let {
                subTextView.show()
                subTextView.text = it
            } ?: subTextView.hide()

            // Rebinding replaces any listener left from the row's previous use.
            itemView.setOnClickListener { onClickListenerFunc() }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by b.a_2.a<TextView>(this, R.id.textView)
        val subTextView by b.a_2.a<TextView>(this, R.id.subTextView)
    }
}
