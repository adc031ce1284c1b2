package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * A text-only row with no click listener.
 */
class SettingsLabelBinder(
        context: Context,
        private val text: String
) : b_2<SettingsItemType>(context, SettingsItemType.LABEL) {

    override fun a() = R.layout.settings_label_binder

    override fun a(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    /**
     * A null holder or one not created above throws ClassCastException, and only the text is
     * rebound.
     */
    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by b.a_2.a<TextView>(this, R.id.textView)
    }
}
