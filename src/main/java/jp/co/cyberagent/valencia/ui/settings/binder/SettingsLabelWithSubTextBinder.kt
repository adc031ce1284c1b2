package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * Both texts are required and no click listener is set.
 */
class SettingsLabelWithSubTextBinder(
        context: Context,
        private val text: String,
        private val subText: String
) : b_2<SettingsItemType>(context, SettingsItemType.LABEL_WITH_SUB_TEXT) {

    override fun a() = R.layout.settings_label_with_sub_text_binder

    override fun a(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    /**
     * A null holder or one not created above throws ClassCastException, and both texts are
     * rewritten on each bind, so reuse leaves nothing stale.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            subTextView.text = subText
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by b.a_2.a<TextView>(this, R.id.textView)
        val subTextView by b.a_2.a<TextView>(this, R.id.subTextView)
    }
}
