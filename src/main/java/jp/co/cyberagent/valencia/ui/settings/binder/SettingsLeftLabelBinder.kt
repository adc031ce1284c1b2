package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * This binds the same way as SettingsLabelBinder but has its own layout and the LEFT_LABEL type.
 */
class SettingsLeftLabelBinder(
        context: Context,
        private val text: String
) : b_2<SettingsItemType>(context, SettingsItemType.LEFT_LABEL) {

    override fun a() = R.layout.settings_left_label_binder

    override fun a(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    /**
     * A null holder or one not created above throws ClassCastException.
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
